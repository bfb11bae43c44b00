/*
 * A mutable accumulator for one VAT group on a receipt: item count, summed net amount before VAT,
 * rate, VAT amount and an optional exemption code. SameTaxTempHolder creates one per group key,
 * starts it at zero and adds each matching item to it.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

public class SameTaxTemp {

    private int numOfItems;
    private double priceBefVAT;
    /**
     * Boxed, and null until set. The constructor leaves both the rate and the amount unset, so
     * code that creates one must set them before doing arithmetic.
     */
    private Double vatRate;
    private Double vatAmount;
    /**
     * Set only for exempt groups; in every other group it stays null.
     */
    private String exemptFromVATCode;

    public SameTaxTemp(int numOfItems, double priceBefVAT) {
        super();
        this.numOfItems = numOfItems;
        this.priceBefVAT = priceBefVAT;
    }

    public int getNumOfItems() {
        return numOfItems;
    }

    public void setNumOfItems(int numOfItems) {
        this.numOfItems = numOfItems;
    }

    public double getPriceBefVAT() {
        return priceBefVAT;
    }

    public void setPriceBefVAT(double priceBefVAT) {
        this.priceBefVAT = priceBefVAT;
    }

    public Double getVatRate() {
        return vatRate;
    }

    public void setVatRate(Double vatRate) {
        this.vatRate = vatRate;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Double vatAmount) {
        this.vatAmount = vatAmount;
    }

	public String getExemptFromVATCode() {
		return exemptFromVATCode;
	}

	public void setExemptFromVATCode(String exemptFromVATCode) {
		this.exemptFromVATCode = exemptFromVATCode;
	}

}
