/*
 * Decides whether the logged-in user may perform an operation by checking a deny list. Each method
 * returns true unless the user's disabled operations contain that operation's constant, and a null
 * collection allows every operation. Only DELETE_ORDER and CANCEL_RECEIPT are public, so other
 * classes can refer to them; the others are used only here.
 */
package hr.fenmera.adeopos.helper;

import hr.fenmera.adeopos.AdeoPOSApplication;

public class PrivilegeHelper {

    public static final String DELETE_ORDER = "AdeoPOS.DeleteOrder";
    public static final String CANCEL_RECEIPT = "AdeoPOS.CancelReceipt";
    private static final String VIEW_SETTINGS = "AdeoPOS.ViewSettings";
    private static final String VIEW_RECEIPTS_SUM_TOTAL = "AdeoPOS.ViewReceiptsSumTotal";
    private static final String VIEW_SCREEN_REPORTING = "AdeoPOS.ViewScreenReporting";
    private static final String VIEW_SCREEN_ANALYTICS = "AdeoPOS.ViewScreenAnalytics";
    private static final String VIEW_SCREEN_TABLES = "AdeoPOS.ViewScreenTables";

    /**
     * Fiscal period operations are checked the same way as the screen and settings operations
     * above.
     */
    private static final String FISCAL_PERIOD_PRINT_FINANCIAL_RECAPITULATION = "AdeoPOS.FiscalPeriodPrintFinancialRecapitulation";
    private static final String FISCAL_PERIOD_PRINT_GOODS_RECAPITULATION = "AdeoPOS.FiscalPeriodPrintGoodsRecapitulation";
    private static final String FISCAL_PERIOD_CHANGE_DEPOSIT = "AdeoPOS.FiscalPeriodChangeDeposit";
    private static final String FISCAL_PERIOD_REOPEN = "AdeoPOS.FiscalPeriodReopen";

    public static boolean hasDeleteOrderPrivilege(AdeoPOSApplication application) {
        // For example, if the disabled operations hold only AdeoPOS.CancelReceipt, this returns
        // true while hasCancelReceiptPrivilege returns false. getLoggedInUser() must return a user
        // here, since its result is dereferenced up to twice.
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(DELETE_ORDER);
    }

    public static boolean hasCancelReceiptPrivilege(AdeoPOSApplication application) {
        // Returns false only when AdeoPOS.CancelReceipt is listed. An empty collection allows the
        // operation, just as a null one does.
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(CANCEL_RECEIPT);
    }

    public static boolean hasViewSettingsPrivilege(AdeoPOSApplication application) {
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(VIEW_SETTINGS);
    }

    public static boolean hasViewReceiptsSumTotalPrivilege(AdeoPOSApplication application) {
        // Returns true unless AdeoPOS.ViewReceiptsSumTotal is among the disabled operations.
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(VIEW_RECEIPTS_SUM_TOTAL);
    }

    public static boolean hasViewScreenReportingPrivilege(AdeoPOSApplication application) {
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(VIEW_SCREEN_REPORTING);
    }

    public static boolean hasViewScreenAnalyticsPrivilege(AdeoPOSApplication application) {
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(VIEW_SCREEN_ANALYTICS);
    }

    public static boolean hasViewScreenTablesPrivilege(AdeoPOSApplication application) {
        // Each screen check reads the disabled operations again on every call, so a change to the
        // logged-in user applies from the next check.
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(VIEW_SCREEN_TABLES);
    }

    public static boolean hasFiscalPeriodPrintFinancialRecapitulationPrivilege(AdeoPOSApplication application) {
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(FISCAL_PERIOD_PRINT_FINANCIAL_RECAPITULATION);
    }

    public static boolean hasFiscalPeriodPrintGoodsRecapitulationPrivilege(AdeoPOSApplication application) {
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(FISCAL_PERIOD_PRINT_GOODS_RECAPITULATION);
    }

    public static boolean hasFiscalPeriodChangeDepositPrivilege(AdeoPOSApplication application) {
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(FISCAL_PERIOD_CHANGE_DEPOSIT);
    }

    public static boolean hasFiscalPeriodReopenPrivilege(AdeoPOSApplication application) {
        // Reopening a fiscal period is allowed by default and denied only when
        // AdeoPOS.FiscalPeriodReopen is listed.
        return application.getLoggedInUser().getDisabledAuthOperations() == null || !application.getLoggedInUser().getDisabledAuthOperations().contains(FISCAL_PERIOD_REOPEN);
    }


}
