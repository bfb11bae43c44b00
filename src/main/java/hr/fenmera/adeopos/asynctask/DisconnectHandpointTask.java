/*
 * Disconnects the card payment client in the background, but only when an application and a client
 * are present and the Handpoint integration is on; otherwise it does nothing.
 */
package hr.fenmera.adeopos.asynctask;

import android.os.AsyncTask;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.util.IntegrationUtil;

public class DisconnectHandpointTask extends AsyncTask<AdeoPOSApplication, Void, Void> {
	
	public final static String TAG = "DisconnectHandpointTask";

	@Override
	protected Void doInBackground(AdeoPOSApplication... params) {
		AdeoPOSApplication app = params[0];
		if (app != null && app.getCardPaymentClient() != null && IntegrationUtil.isHandpointIntegrationOn(app)){
			app.getCardPaymentClient().disconnect();
		}
		return null;
	}
}
