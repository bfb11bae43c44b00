/*
 * Connects the card payment client in the background using the application passed as the first
 * execute argument, unless the client is already connected or connecting. The connect call gets
 * the basic data and a timeout in seconds from resources.
 */
package hr.fenmera.adeopos.asynctask;

import android.os.AsyncTask;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.integration.payment.card.ConnectionStatus;

public class ConnectHandointTask extends AsyncTask<AdeoPOSApplication, Void, Void> {
	
	public final static String TAG = "ConnectHandointTask";

	@Override
	protected Void doInBackground(AdeoPOSApplication... params) {
		AdeoPOSApplication app = params[0];
		ConnectionStatus conectionStatus = app.getCardPaymentClient().getConnectionStatus();
		if (conectionStatus != ConnectionStatus.CONNECTED && conectionStatus != ConnectionStatus.CONNECTING){
			app.getCardPaymentClient().connect(
					app.getBasicData(), 
					app.getResources().getInteger(R.integer.handpoint_connect_timeout_in_seconds));
		}
		return null;
	}

}
