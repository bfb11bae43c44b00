/*
 * Holds one receipt: numbering, dates, amounts, cash figures, fiscal codes, links to state,
 * payment type, cashier, partner and location, and its item and payment lists. recalculate is the
 * only method that derives amounts. It asks each ReceiptItem to recompute with a chosen discount
 * percent, sums the items, and writes total, netAmountWithDiscount and vatTax. setPartner keeps
 * partnerId in step with partner.
 */
package hr.fenmera.adeoposlib.dao.generated;

import hr.fenmera.adeoposlib.util.MathUtil;
import hr.fenmera.adeoposlib.util.NumberUtil;
import java.util.Date;
import java.util.List;

/**
 * Entity Receipt. zk is the protection code, sigCodeFull its signature where the country has one, jir the id the tax service gave.
 */
public class Receipt {

    private Long id;
    private String integrationId;
    /**
     * Integer rather than int, so it can be null; nothing in this class assigns it except its
     * setter.
     */
    private Integer receiptOrder;
    private String receiptNumber;
    private String paperInvoiceNumber;
    /**
     * date and time are two separate Date fields with separate setters, and this class never
     * combines them.
     */
    private Date date;
    private Date time;
    private Date lastFiscalizationAttemptDate;
    private Double total;
    /**
     * This field and vatTax have no setters and are written only by recalculate, so they stay null
     * on a new receipt until that method runs.
     */
    private Double netAmountWithDiscount;
    private Double vatTax;
    private Double reverseCharge;
    /**
     * Primitive, so it is 0 unless set; recalculate reads it only when its flag is true.
     */
    private double additionalDiscountPercent;
    private Double cashReceived;
    private Double cashChange;
    /**
     * Boolean rather than boolean, so callers must allow for null as well as true and false.
     */
    private Boolean isPayed;
    private Integer copyNumber;
    private String printRemark;
    private String zk;
    private String sigCodeFull;
    private String jir;
    private ReceiptState receiptState;
    private PaymentType paymentType;
    private PosUser posUser;
    /**
     * Has no setter of its own. setPartner writes it, so after that call it matches the partner's
     * id, or is null when the partner is null.
     */
    private Long partnerId;
    private Partner partner;
    private OrderLocation orderLocation;
    /**
     * recalculate iterates this list directly, so it must be set before that call, even if only to
     * an empty list. An empty list gives a zero item sum.
     */
    private List<ReceiptItem> receiptItemList;
    private List<Payment> paymentList;

    public Receipt() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public Integer getReceiptOrder() {
        return receiptOrder;
    }

    public void setReceiptOrder(Integer receiptOrder) {
        this.receiptOrder = receiptOrder;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getPaperInvoiceNumber() {
        return paperInvoiceNumber;
    }

    public void setPaperInvoiceNumber(String paperInvoiceNumber) {
        this.paperInvoiceNumber = paperInvoiceNumber;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getLastFiscalizationAttemptDate() {
        return lastFiscalizationAttemptDate;
    }

    public void setLastFiscalizationAttemptDate(Date lastFiscalizationAttemptDate) {
        this.lastFiscalizationAttemptDate = lastFiscalizationAttemptDate;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getNetAmountWithDiscount() {
        return netAmountWithDiscount;
    }

    public Double getVatTax() {
        return vatTax;
    }

    public Double getReverseCharge() {
        return reverseCharge;
    }

    public void setReverseCharge(Double reverseCharge) {
        this.reverseCharge = reverseCharge;
    }

    public double getAdditionalDiscountPercent() {
        return additionalDiscountPercent;
    }

    public void setAdditionalDiscountPercent(double additionalDiscountPercent) {
        this.additionalDiscountPercent = additionalDiscountPercent;
    }

    public Double getCashReceived() {
        return cashReceived;
    }

    public void setCashReceived(Double cashReceived) {
        this.cashReceived = cashReceived;
    }

    public Double getCashChange() {
        return cashChange;
    }

    public void setCashChange(Double cashChange) {
        this.cashChange = cashChange;
    }

    public Boolean getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(Boolean isPayed) {
        this.isPayed = isPayed;
    }

    public Integer getCopyNumber() {
        return copyNumber;
    }

    public void setCopyNumber(Integer copyNumber) {
        this.copyNumber = copyNumber;
    }

    public String getPrintRemark() {
        return printRemark;
    }

    public void setPrintRemark(String printRemark) {
        this.printRemark = printRemark;
    }

    public String getZk() {
        return zk;
    }

    public void setZk(String zk) {
        this.zk = zk;
    }

    public String getSigCodeFull() {
        return sigCodeFull;
    }

    public void setSigCodeFull(String sigCodeFull) {
        this.sigCodeFull = sigCodeFull;
    }

    public String getJir() {
        return jir;
    }

    public void setJir(String jir) {
        this.jir = jir;
    }

    public ReceiptState getReceiptState() {
        return receiptState;
    }

    public void setReceiptState(ReceiptState receiptState) {
        this.receiptState = receiptState;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public PosUser getPosUser() {
        return posUser;
    }

    public void setPosUser(PosUser posUser) {
        this.posUser = posUser;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public Partner getPartner() {
        return partner;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
        // Deriving the id from the object keeps both fields consistent, and passing null clears
        // both.
        this.partnerId = partner == null ? null : partner.getId();
    }

    public OrderLocation getOrderLocation() {
        return orderLocation;
    }

    public void setOrderLocation(OrderLocation orderLocation) {
        this.orderLocation = orderLocation;
    }

    public List<ReceiptItem> getReceiptItemList() {
        return receiptItemList;
    }

    public void setReceiptItemList(List<ReceiptItem> receiptItemList) {
        this.receiptItemList = receiptItemList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * Recomputes every item and then the receipt's amounts from them: total is the items' totals
     * less the additional discount; the net and VAT amounts are the items' sums. Without
     * withAdditionalDiscount the additional discount is left out.
     */
    public void recalculate(boolean withAdditionalDiscount) {
        // With the flag false, each item is recalculated with a 0 percent additional discount and
        // nothing is subtracted from the total below. The receipt then carries item amounts with
        // only their own discounts.
        double discountPercent = withAdditionalDiscount ? additionalDiscountPercent : 0;
        double itemsTotal = 0;
        double net = 0;
        double vat = 0;
        // Items are recomputed before their amounts are summed and before this receipt is passed
        // to MathUtil.getAdditionalRetailDiscount below, so anything that helper reads from the
        // items is current.
        for (ReceiptItem item : receiptItemList) {
            item.recalculate(discountPercent);
            // An item's total depends only on its own discount, not on the percent passed in, so
            // itemsTotal is the same with or without the additional discount. For example, items
            // of 10.00 and 5.50 sum to 15.50 either way, and only the amount subtracted below
            // changes.
            itemsTotal += item.getTotal();
            net += item.getNetAmountWithDiscount();
            vat += item.getVatTax();
        }
        // The discount amount is the one the printers show, so total plus discount gives the items' totals.
        total = NumberUtil.round2(itemsTotal - (withAdditionalDiscount ? MathUtil.getAdditionalRetailDiscount(this) : 0));
        // The sum of already rounded item values goes through NumberUtil.round2 again, because
        // adding doubles such as 0.10 and 0.20 gives 0.30000000000000004.
        netAmountWithDiscount = NumberUtil.round2(net);
        vatTax = NumberUtil.round2(vat);
    }
}
