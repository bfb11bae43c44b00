/*
 * Activates the point of sale against the cloud service on a background thread and reports the
 * result to the login screen. doInBackground calls the cloud activation, retrying on exceptions.
 * On error code 1 it sets up the local database and stores the returned data in one transaction,
 * deleting the database file if that fails. The outcome fields are filled in the background and
 * read by onPostExecute, which passes them to LoginActivity.activationCallback on the UI thread.
 */
package hr.fenmera.adeopos.asynctask;

import android.os.AsyncTask;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.activity.LoginActivity;
import hr.fenmera.adeopos.callable.ActivationSaveDataCallable;
import hr.fenmera.adeopos.integration.restful.cloud.model.ActivateResponse;
import hr.fenmera.adeopos.integration.restful.cloud.model.ActivationRequest;
import hr.fenmera.adeopos.integration.restful.cloud.model.CloudParameter;
import hr.fenmera.adeopos.util.AndroidUtil;
import hr.fenmera.adeopos.util.LoggingUtil;
import hr.fenmera.adeoposlib.exception.AdeoPOSException;
import hr.fenmera.adeoposlib.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.TimeZone;

public class ActivateTask extends AsyncTask<Void, Void, Void> {
	
	public static final String TAG = "ActivateTask";

	private boolean mIsDemo;
	private LoginActivity mLoginActivity;
	private String mOtp;
	private String mDatabaseFileFullPath;
	
	/**
	 * Outcome fields are written in doInBackground and read in onPostExecute; mMessage stays empty
	 * when activation succeeds.
	 */
	private boolean mSuccess = false;
	private String mMessage = "";
	private boolean warningExists = false;
	
	public ActivateTask(boolean isDemo, LoginActivity loginActivity, String otp, String databaseFileFullPath){
		mIsDemo = isDemo;
		mLoginActivity = loginActivity;
		mOtp = otp;
		mDatabaseFileFullPath = databaseFileFullPath;
	}

	@Override
	protected Void doInBackground(Void... params) {
		AdeoPOSApplication application = ((AdeoPOSApplication)mLoginActivity.getApplicationContext());
		ActivateResponse activateResponse = null;
		
		// Exceptions are retried: after the third failed call success is forced to true, which
		// ends the loop with activateResponse still null, and only that last exception is logged.
		// A null return is not retried.
		int callError = 0;
		boolean returnedNull = false;
		boolean success = true;
		do{
			try {
				activateResponse = 
						application.getCloudService().Activate(new ActivationRequest(mOtp, mLoginActivity.getString(R.string.culture)));
				success = true;
				if (activateResponse == null){
					returnedNull = true;
				}
			} catch (Exception e) {
				success = false;
				callError++;
				if (callError == 3){
					success = true;
					LoggingUtil.e(TAG, e);
				}
			}
		}while(!success);
		
		if (returnedNull){
			LoggingUtil.e(TAG, "Activate call returned null");
		}
		// A null response covers both three failed attempts and a null return, and is shown as a
		// connection failure, with a separate text when activating the demo.
		if (activateResponse == null){
			mMessage = application.getString(
					(mIsDemo ? R.string.msg_alert_connection_failure_demo : R.string.msg_alert_connection_failure));
		}else{
			
			// Error code 1 is the only case that builds a database; any other code passes the
			// server's error message on to the activity.
			if (activateResponse.getErrorCode() == 1){
				try {
					application.setupDatabase(mIsDemo);
					ActivationSaveDataCallable doActivation = new ActivationSaveDataCallable(application, activateResponse);
					// All activation data is saved inside one DAO session transaction.
					application.getDaoSession().callInTx(doActivation);
					mSuccess = true;
					warningExists = !isWarningAboutTimezoneOrDateTimeNotNeeded(activateResponse);

				} catch (AdeoPOSException memae) {
					mMessage = memae.getMessage();
					// On failure the database file is deleted, so the next attempt does not start
					// from a partly filled database.
					AndroidUtil.deleteDbFile(mDatabaseFileFullPath, application);
					LoggingUtil.e(TAG, memae);
				} catch(Exception e){
					mMessage = application.getString(R.string.msg_act_alert_generic);
					AndroidUtil.deleteDbFile(mDatabaseFileFullPath, application);
					LoggingUtil.e(TAG, e);
				}
			}else{
				mMessage = activateResponse.getErrorMessage();
			}
		}

		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		mLoginActivity.activationCallback(mIsDemo, mSuccess, mMessage, warningExists);
	}
	
	/**
	 * If TimeZone rules are different than default and also there is a given parameter and 
	 * two dateTimes are different for given clock tolerance, warning message should be shown
	 * 
	 * @param activateResponse
	 * @return true if warning is not needed, false otherwise
	 */
	private boolean isWarningAboutTimezoneOrDateTimeNotNeeded(ActivateResponse activateResponse) {
		boolean timeZoneRulesDifferentThanDefault = false;
		boolean dateTimeDiffIsMoreThanAllowedTolerance = false;
		boolean warningNotNeeded = true;
		
		// With a null or empty parameter list the method returns true, so no warning. Each
		// matching key sets its flag, and a later duplicate key overwrites the earlier result.
		if (activateResponse != null && activateResponse.getParameterList() != null && activateResponse.getParameterList().size() > 0){
			Iterator<CloudParameter> parameterIter = activateResponse.getParameterList().iterator();
			while(parameterIter.hasNext()){
				CloudParameter parameter = parameterIter.next();
				if (parameter.getKey().equals("company_timezone")){
					timeZoneRulesDifferentThanDefault = DateTimeUtil.timeZoneRulesDifferentThanDefault(parameter.getValue());
				}else if (parameter.getKey().equals("current_time_utc")){
					SimpleDateFormat cloudDateTimeFormat = DateTimeUtil.cloudDateTimeFormat;
					// The shared cloud formatter is switched to UTC so the server time string is
					// read as UTC. It is then compared with the device's current time against the
					// minute tolerance from resources.
					cloudDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					dateTimeDiffIsMoreThanAllowedTolerance = !DateTimeUtil.dateTimeDiffIsLessThan(
							DateTimeUtil.getCurrentDateTime(), 
							DateTimeUtil.parseDateTime(parameter.getValue(), cloudDateTimeFormat), 
							mLoginActivity.getResources().getInteger(R.integer.clock_tolerance_diff_in_minutes));
				}
			}
			// A warning is needed only when both flags are true. For example, a different time
			// zone with the clock inside tolerance gives !true || !false = true, so no warning.
			warningNotNeeded = !timeZoneRulesDifferentThanDefault || !dateTimeDiffIsMoreThanAllowedTolerance;
		}
		return warningNotNeeded;
	}
}
