package hr.fenmera.adeoposlib.provider;

import android.content.Context;

import hr.fenmera.adeopos.integration.payment.card.m2pay.SlipReceiptData;
import hr.fenmera.adeoposlib.calculator.FinancialRecapitulation;
import hr.fenmera.adeoposlib.calculator.ResourcesRecapitulation;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.model.ResourceWithWarehouseBalance;

import java.util.Date;
import java.util.List;

/**
 * The texts sent to the printer, laid out for the printer's column count. The receipt texts cast
 * the context to AdeoPOSApplication, so callers pass the application.
 */
public interface IPrintTextProvider {

    /**
     * isOrder selects the order slip instead of the receipt.
     */
    ReceiptPrintTextData getReceiptPrintText(Context context, Receipt receipt, boolean isOrder);

    String getResourceRecapitulationPrintText(Context context, ResourcesRecapitulation resourcesRecapitulation, Date dateFrom, Date dateTo, PosUser posUser);

    String getHandpointSlipPrintText(Context context, SlipReceiptData receiptData, boolean isMerchantSlip, boolean printCut);

    String getMobilePaymentFailedTxSlipPrintText(Context context, Receipt receipt, String transactionNumber);

    /**
     * skipDepositDetails leaves out the State transactions; considerFiscalPeriod prints plain
     * totals instead of the fiscal period's transactions; isDepositIncluded prints the deposit
     * line instead of the last-deposit line.
     */
    String getFinancialRecapitulationPrintText(Context context, FinancialRecapitulation financialRecapitulation, Date dateFrom, Date dateTo, Double deposit, PosUser posUser, boolean skipDepositDetails, boolean considerFiscalPeriod, boolean isDepositIncluded);

    /**
     * Only Montenegro has a daily report; the generic provider returns null. reportNumber is
     * printed at the end.
     */
    String getDailyReportPrintText(Context context, FinancialRecapitulation financialRecapitulation, Date dateFrom, Date dateTo, Double deposit, PosUser posUser, boolean withoutWithdraw, boolean skipState, boolean totalReport, Integer reportNumber);

    String getTestPrinterPrintText(Context context);

    String getWarehouseBalancePrintText(Context context, List<ResourceWithWarehouseBalance> resourcesWithBalance);
}
