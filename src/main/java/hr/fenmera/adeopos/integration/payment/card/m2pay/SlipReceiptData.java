/*
 * Plain holder for one card transaction's slip. Every value is text that has already been
 * formatted, so nothing here parses, converts or checks it, and a value that is never set stays
 * null.
 */
package hr.fenmera.adeopos.integration.payment.card.m2pay;

/**
 * The data of a card terminal transaction that its slip prints, as texts ready for printing.
 */
public class SlipReceiptData {

    private String date;
    private String time;
    /**
     * mid and tid are separate identifiers, each kept as a plain string.
     */
    private String mid;
    private String tid;
    private String cardSchemeName;
    private String maskedCardNumber;
    private String entryMode;
    private String referenceNumber;
    private String transactionType;
    private String amount;
    /**
     * aid is kept as text like the rest, with no format or length check.
     */
    private String aid;
    private String financialStatus;
    private String status;

    /**
     * The transaction's date, as the terminal formats it.
     */
    public String getDate() {
        return date;
    }

    /**
     * Like every setter here, this stores the value as given, null included.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Kept separate from getDate; the class never combines the two.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The merchant id.
     */
    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * The terminal id.
     */
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * E.g. VISA.
     */
    public String getCardSchemeName() {
        return cardSchemeName;
    }

    public void setCardSchemeName(String cardSchemeName) {
        this.cardSchemeName = cardSchemeName;
    }

    /**
     * The class applies no masking of its own and returns whatever was set.
     */
    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    /**
     * E.g. contactless or chip.
     */
    public String getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    /**
     * Held as text; this class assumes no format for it.
     */
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * E.g. SALE.
     */
    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * The amount with its currency, formatted for printing.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * A single preformatted string, so the amount and the currency cannot be read separately from
     * here.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The EMV application id.
     */
    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * E.g. APPROVED.
     */
    public String getFinancialStatus() {
        return financialStatus;
    }

    public void setFinancialStatus(String financialStatus) {
        this.financialStatus = financialStatus;
    }

    /**
     * A separate value from getFinancialStatus; the class keeps no link between the two, and
     * either may be set alone.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
