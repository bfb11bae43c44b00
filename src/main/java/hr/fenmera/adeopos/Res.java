package hr.fenmera.adeopos;

/**
 * String resources for code that has no Context, read through the application context.
 */
public class Res {

    public static String getString(int resId) {
        return AdeoPOSApplication.getContext().getString(resId);
    }
}
