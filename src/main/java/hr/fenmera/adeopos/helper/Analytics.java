/*
 * Logs a Firebase Analytics event named AutoUpdateAccepted whose only parameter is the POS
 * integration id from the application's basic data. logCustomEvent copies the string parameters
 * into a Bundle and then logs the event under the given name.
 */
package hr.fenmera.adeopos.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import hr.fenmera.adeopos.AdeoPOSApplication;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * Analytics event when there is a user selection for the AUTOUPDATE options
     * @param context The current context
     */
    public static void logAutoUpdateAcceptedAnalyticsEvent(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // If the cast to AdeoPOSApplication or the basic-data lookup throws, this empty string is
        // sent and the event is still logged.
        String posIntegrationId = "";
        try {
            AdeoPOSApplication application = (AdeoPOSApplication) context.getApplicationContext();
            posIntegrationId = application.getBasicData().getPosIntegrationId();
        }catch (Exception ignored){}

        Map<String, String> parameters;
        parameters = new HashMap<>();
        parameters.put("Pos integration id", posIntegrationId);
        logCustomEvent(firebaseAnalytics, "AutoUpdateAccepted", parameters, null);
    }

    private static void logCustomEvent(FirebaseAnalytics firebaseAnalytics, String eventName, Map<String, String> parameters, Map<String, Number> numericParameters) {
        Bundle bundle = new Bundle();
        if(parameters != null) {
            for (String key : parameters.keySet()) {
                // Entries with a null key or a null value are dropped rather than put into the
                // Bundle.
                if(key != null && parameters.get(key) != null)bundle.putString(key, parameters.get(key));
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }

}
