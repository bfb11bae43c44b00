/*
 * Lists the three fiscal registration states, each holding a string resource id that toString
 * resolves through the application context on every call, so the label is looked up fresh each
 * time.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;

public enum FiscalState {

    None(R.string.fiscal_state_none),
    WaitingForRegistration(R.string.fiscal_state_waiting_for_registration),
    Registered(R.string.fiscal_state_registered);

    private int mResourceId;

    FiscalState(int resourceId) {
        mResourceId = resourceId;
    }

    @Override
    public String toString() {
        return AdeoPOSApplication.getContext().getString(mResourceId);
    }
}
