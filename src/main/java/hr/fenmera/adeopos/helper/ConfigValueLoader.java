/*
 * Looks up localized strings in the app's string resources, either by a resource name built at
 * runtime or by a resource id. Each label helper builds a name from a fixed prefix and its input,
 * then falls back when the lookup throws. A receipt state falls back to the raw state, a payment
 * type to an empty string, and a card error to the given definition. Failures are logged through
 * LoggingUtil rather than thrown.
 */
package hr.fenmera.adeopos.helper;

import android.content.Context;
import android.content.res.Resources;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.util.LoggingUtil;

public class ConfigValueLoader {

    private static String TAG = "ConfigValueLoader";

    public static String getStringResourceValue(Context context, String paramName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource has this name. getString(0) then throws
        // Resources.NotFoundException, which the label helpers catch.
        int id = resources.getIdentifier(paramName, "string",
                context.getPackageName());
        return context.getString(id);
    }
    public static String getStringResourceValue(Context context, Integer resourceId) {
        String result="";
        // A null id, or an id with no matching resource, yields an empty string.
        if(resourceId!=null){
            try {
                result = context.getString(resourceId);
            }catch (Resources.NotFoundException e){
                LoggingUtil.e(TAG, "Unable to find resource with id=" + resourceId, e);
            }
        }
        return result;
    }

    public static String getReceiptStateLabelLocalized(AdeoPOSApplication application, String state){
        String localizedLabel = state;
        String prefix;
        // For example, state IN-PROGRESS with isRsRegistrationEnabled false looks up
        // fiscal_off_receipt_state_in_progress. A null state throws inside the try, so it is
        // caught and returned unchanged.
        if (application.getBasicData().isRsRegistrationEnabled()){
            // fiscal on
            prefix = "fiscal_on_receipt_state_";
        }else {
            // fiscal off
            prefix = "fiscal_off_receipt_state_";
        }
        try {
            localizedLabel = getStringResourceValue(application.getApplicationContext(),
                    prefix + state.toLowerCase().replace("-","_"));
        }catch (Exception e){
            LoggingUtil.e(TAG,"Unable to load receipt state localization label",e);
        }
        return localizedLabel;
    }

    public static String getPaymentTypeLabelLocalized(Context context, String paymentTypeLabel){
        String localizedLabel = "";
        try {
            // A null label throws inside the try and leaves the empty string as the result.
            localizedLabel = getStringResourceValue(context,"payment_type_" + paymentTypeLabel.toLowerCase().replace("-","_"));
        }catch (Exception e){
            LoggingUtil.e(TAG,"Unable to load payment type localization label for" + paymentTypeLabel,e);
        }
        return localizedLabel;
    }

    public static String getCardPaymentErrorTypeLocalized(Context context, String code, String definition){
        String localizedDescription = definition;
        try {
            // The code is appended exactly as given, without lowercasing or replacing hyphens.
            localizedDescription = getStringResourceValue(context,"msg_card_integration_payment_error_" + code);
        }catch (Exception e){
            LoggingUtil.e(TAG,"Unable to load card payment error type for id=" + code,e);
        }
        return localizedDescription;
    }


}
