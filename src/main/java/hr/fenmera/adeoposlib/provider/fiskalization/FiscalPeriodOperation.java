/*
 * Names the four fiscal period operations, each carrying a localized label that toString returns
 * and getEnumByString matches back to a constant.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;

public enum  FiscalPeriodOperation {

    /**
     * Labels are read once when the enum is first loaded, so the application context must exist by
     * then and later language changes are not picked up.
     */
    Deposit(AdeoPOSApplication.getContext().getString(R.string.fiscal_period_operation_deposit)),
    Credit(AdeoPOSApplication.getContext().getString(R.string.fiscal_period_operation_credit)),
    Initial(AdeoPOSApplication.getContext().getString(R.string.fiscal_period_operation_initial)),
    State(AdeoPOSApplication.getContext().getString(R.string.fiscal_period_operation_state));

    private final String name;

    FiscalPeriodOperation(String s) {
        this.name = s;
    }

    /**
     * Exact, case-sensitive match on the label; returns null for an unknown or null string.
     */
    public static FiscalPeriodOperation getEnumByString(String desc) {
        for (FiscalPeriodOperation item: values()) {
            if (item.toString().equals(desc)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
