package hr.fenmera.adeoposlib.calculator;

import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The turnover of a period, for the financial recapitulation and the daily report. The printers
 * read the cash sum and, in the daily report, every payment type's sum without a check, so the
 * payment-type map should hold an entry (0 if nothing) for each type.
 */
public class FinancialRecapitulation {

    /**
     * Payment type integration id to turnover.
     */
    private final Map<String, Double> paymentTypeSumMap = new LinkedHashMap<>();
    /**
     * PosUser integration id to that user's cash.
     */
    private final Map<String, Double> userCashSumMap = new LinkedHashMap<>();
    private AllTaxesHolder taxRecapitulation = new AllTaxesHolder();
    /**
     * The period's Initial, Deposit, Credit and State transactions in print order; the daily
     * report needs it, the recapitulation may go without.
     */
    private List<FiscalPeriodTransaction> fiscalPeriodTransactions;
    private int correctiveInvoiceCount;
    private double correctiveInvoiceTotal;
    private double correctiveInvoiceTax;
    private int offlineInvoiceCount;
    private double offlineInvoiceTotal;
    private double offlineInvoiceTax;

    public Map<String, Double> getPaymentTypeSumMap() {
        return paymentTypeSumMap;
    }

    public double getTotalPaymentTypesSum() {
        double sum = 0;
        for (Double value : paymentTypeSumMap.values()) {
            sum += value;
        }
        return sum;
    }

    public Map<String, Double> getUserCashSumMap() {
        return userCashSumMap;
    }

    public AllTaxesHolder getTaxRecapitulation() {
        return taxRecapitulation;
    }

    public void setTaxRecapitulation(AllTaxesHolder taxRecapitulation) {
        this.taxRecapitulation = taxRecapitulation;
    }

    public List<FiscalPeriodTransaction> getFiscalPeriodTransactions() {
        return fiscalPeriodTransactions;
    }

    public void setFiscalPeriodTransactions(List<FiscalPeriodTransaction> fiscalPeriodTransactions) {
        this.fiscalPeriodTransactions = fiscalPeriodTransactions;
    }

    public int getCorrectiveInvoiceCount() {
        return correctiveInvoiceCount;
    }

    public void setCorrectiveInvoiceCount(int correctiveInvoiceCount) {
        this.correctiveInvoiceCount = correctiveInvoiceCount;
    }

    public double getCorrectiveInvoiceTotal() {
        return correctiveInvoiceTotal;
    }

    public void setCorrectiveInvoiceTotal(double correctiveInvoiceTotal) {
        this.correctiveInvoiceTotal = correctiveInvoiceTotal;
    }

    public double getCorrectiveInvoiceTax() {
        return correctiveInvoiceTax;
    }

    public void setCorrectiveInvoiceTax(double correctiveInvoiceTax) {
        this.correctiveInvoiceTax = correctiveInvoiceTax;
    }

    public int getOfflineInvoiceCount() {
        return offlineInvoiceCount;
    }

    public void setOfflineInvoiceCount(int offlineInvoiceCount) {
        this.offlineInvoiceCount = offlineInvoiceCount;
    }

    public double getOfflineInvoiceTotal() {
        return offlineInvoiceTotal;
    }

    public void setOfflineInvoiceTotal(double offlineInvoiceTotal) {
        this.offlineInvoiceTotal = offlineInvoiceTotal;
    }

    public double getOfflineInvoiceTax() {
        return offlineInvoiceTax;
    }

    public void setOfflineInvoiceTax(double offlineInvoiceTax) {
        this.offlineInvoiceTax = offlineInvoiceTax;
    }
}
