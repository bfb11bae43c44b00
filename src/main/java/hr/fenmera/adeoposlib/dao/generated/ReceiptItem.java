/*
 * Holds one receipt line: the taxed unit price, quantity, its own discount percent, VAT rate and
 * exemption, optional consumption and other taxes, and the amounts derived from them. getUPA
 * applies a discount coefficient to the taxed price, getTaxPercentSum feeds getUPB, and getUPB
 * divides the taxes back out. recalculate calls getUPB once without discounts and once with the
 * combined coefficient, then writes every amount. Receipt.recalculate calls it for each item
 * before summing.
 */
package hr.fenmera.adeoposlib.dao.generated;

import hr.fenmera.adeoposlib.util.MathUtil;
import hr.fenmera.adeoposlib.util.NumberUtil;

/**
 * Entity ReceiptItem. resourcePrice is the unit price with taxes; the amounts are set by recalculate.
 */
public class ReceiptItem {

    private String resourceName;
    private double resourcePrice;
    private double qty;
    /**
     * This is the item's own discount; unlike the receipt's additional discount, it is also
     * applied to total.
     */
    private double discountPercent;
    /**
     * getTaxPercentSum and the VAT amount use this rate, not resourceVatTaxFull.
     */
    private double vatTaxPercent;
    private boolean isResourceExemptOfVat;
    private String exemptOfVatCode;
    /**
     * total, netAmount, consumptionTax and otherTax have no setters and change only in
     * recalculate. netAmountWithDiscount and vatTax also have setters, so a value set by hand
     * lasts until the next recalculate.
     */
    private double total;
    private double netAmount;
    private double netAmountWithDiscount;
    private double vatTax;
    private double consumptionTax;
    private double otherTax;
    private Tax resourceVatTaxFull;
    private Tax resourceConsumptionTaxFull;
    private Tax resourceOtherTaxFull;
    private ReverseCharge resourceReverseCharge;
    private MeasurementUnit resourceMeasurementUnit;
    private Resource resource;

    public ReceiptItem() {
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public double getResourcePrice() {
        return resourcePrice;
    }

    public void setResourcePrice(double resourcePrice) {
        this.resourcePrice = resourcePrice;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public double getVatTaxPercent() {
        return vatTaxPercent;
    }

    public void setVatTaxPercent(double vatTaxPercent) {
        this.vatTaxPercent = vatTaxPercent;
    }

    public boolean getIsResourceExemptOfVat() {
        return isResourceExemptOfVat;
    }

    public void setIsResourceExemptOfVat(boolean isResourceExemptOfVat) {
        this.isResourceExemptOfVat = isResourceExemptOfVat;
    }

    public String getExemptOfVatCode() {
        return exemptOfVatCode;
    }

    public void setExemptOfVatCode(String exemptOfVatCode) {
        this.exemptOfVatCode = exemptOfVatCode;
    }

    public double getTotal() {
        return total;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public double getNetAmountWithDiscount() {
        return netAmountWithDiscount;
    }

    public void setNetAmountWithDiscount(double netAmountWithDiscount) {
        this.netAmountWithDiscount = netAmountWithDiscount;
    }

    public double getVatTax() {
        return vatTax;
    }

    public void setVatTax(double vatTax) {
        this.vatTax = vatTax;
    }

    public double getConsumptionTax() {
        return consumptionTax;
    }

    public double getOtherTax() {
        return otherTax;
    }

    public Tax getResourceVatTaxFull() {
        return resourceVatTaxFull;
    }

    public void setResourceVatTaxFull(Tax resourceVatTaxFull) {
        this.resourceVatTaxFull = resourceVatTaxFull;
    }

    public Tax getResourceConsumptionTaxFull() {
        return resourceConsumptionTaxFull;
    }

    public void setResourceConsumptionTaxFull(Tax resourceConsumptionTaxFull) {
        this.resourceConsumptionTaxFull = resourceConsumptionTaxFull;
    }

    public Tax getResourceOtherTaxFull() {
        return resourceOtherTaxFull;
    }

    public void setResourceOtherTaxFull(Tax resourceOtherTaxFull) {
        this.resourceOtherTaxFull = resourceOtherTaxFull;
    }

    public ReverseCharge getResourceReverseCharge() {
        return resourceReverseCharge;
    }

    public void setResourceReverseCharge(ReverseCharge resourceReverseCharge) {
        this.resourceReverseCharge = resourceReverseCharge;
    }

    public MeasurementUnit getResourceMeasurementUnit() {
        return resourceMeasurementUnit;
    }

    public void setResourceMeasurementUnit(MeasurementUnit resourceMeasurementUnit) {
        this.resourceMeasurementUnit = resourceMeasurementUnit;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    /**
     * Sum of the percentage taxes on this item: VAT (unless exempt), consumption and other tax.
     */
    private double getTaxPercentSum() {
        // An exempt item drops VAT from the sum but still counts consumption and other tax. For
        // example, VAT 25 plus consumption 3 gives 28, or only 3 if the item is exempt.
        double percent = isResourceExemptOfVat ? 0 : vatTaxPercent;
        // A null tax object adds nothing, so a missing tax needs no placeholder Tax.
        if (resourceConsumptionTaxFull != null) {
            percent += resourceConsumptionTaxFull.getPercent();
        }
        if (resourceOtherTaxFull != null) {
            percent += resourceOtherTaxFull.getPercent();
        }
        return percent;
    }

    /**
     * Unit price with taxes after the discounts that discountCoeff stands for.
     */
    public double getUPA(double discountCoeff) {
        return resourcePrice * discountCoeff;
    }

    /**
     * Unit price before taxes after the discounts that discountCoeff stands for.
     */
    public double getUPB(double discountCoeff) {
        // Removes all percentage taxes in one division: price 12.80 with a 28 percent sum and
        // coefficient 1 gives 12.80 / 1.28 = 10.00.
        return getUPA(discountCoeff) / (1 + getTaxPercentSum() / 100);
    }

    /**
     * Recomputes the amounts from price, quantity, discounts and tax rates. total carries only
     * the item's own discount; the net and tax amounts also carry the receipt's additional
     * discount, so that they add up to the receipt's total.
     */
    public void recalculate(double additionalDiscountPercent) {
        // MathUtil.getUniqueDiscountCoeff builds one coefficient covering both discounts. It is
        // used only for the discounted net and the taxes below, not for total.
        double coeff = MathUtil.getUniqueDiscountCoeff(discountPercent, additionalDiscountPercent);
        total = NumberUtil.round2(resourcePrice * qty - MathUtil.getRetailDiscount(resourcePrice, qty, discountPercent));
        // Coefficient 1 leaves out every discount, so netAmount is the pre-tax amount before any
        // discount.
        netAmount = NumberUtil.round2(getUPB(1) * qty);
        // Kept unrounded so each tax is computed from the exact net. For example, price 12.50,
        // quantity 2, VAT 25 and coefficient 0.9 give UPA 11.25, UPB 9.00, net 18.00 and vatTax
        // 4.50.
        double net = getUPB(coeff) * qty;
        netAmountWithDiscount = NumberUtil.round2(net);
        // An exempt item gets 0 VAT even when vatTaxPercent is set, matching the removal of VAT in
        // getTaxPercentSum.
        vatTax = isResourceExemptOfVat ? 0 : NumberUtil.round2(net * vatTaxPercent / 100);
        // Consumption and other tax each use their Tax object's percent, and each is 0 when that
        // object is null.
        consumptionTax = resourceConsumptionTaxFull == null ? 0 : NumberUtil.round2(net * resourceConsumptionTaxFull.getPercent() / 100);
        otherTax = resourceOtherTaxFull == null ? 0 : NumberUtil.round2(net * resourceOtherTaxFull.getPercent() / 100);
    }
}
