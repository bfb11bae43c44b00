/*
 * Groups receipt items by VAT rate and exemption code into SameTaxTemp totals. It then rounds each
 * group to two places and adds the rounded values into overall VAT and net totals. Call
 * recalculate after construction and before reading any getter. Groups and totals are never reset,
 * so each further call adds the same items again.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.util.NumberUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameTaxTempHolder {

    // key: "<VAT rate>|<exemption code>"
    private Map<String, SameTaxTemp> holder = new HashMap<>();
    /**
     * Both totals are sums of the values each group holds after round2, not a rounding of the raw
     * combined sum.
     */
    private double vatAmntTotal = 0;
    private double netAmntTotal = 0;
    /**
     * Becomes true as soon as any item has a nonzero rate or an exemption code.
     */
    private boolean hasVatItems = false;

    private List<ReceiptItem> receiptItems;

    public SameTaxTempHolder(List<ReceiptItem> ris) {
        this.receiptItems = ris;
    }

    public void recalculate() {
        // A null or empty list leaves every total at zero and the map empty.
        if ((receiptItems != null) && (!receiptItems.isEmpty())) {
            for (ReceiptItem ri : receiptItems) {
                double vatPercent = 0;
                if (ri.getResourceVatTaxFull() != null) {
                    // Items without a full VAT resource are grouped at rate 0.
                    vatPercent = ri.getVatTaxPercent();
                }
                // The key uses the rate rounded to two places, so rates that agree after that
                // rounding share one group.
                String vatCodeStr = NumberUtil.formatAsDecimalWithDotSeparator(NumberUtil.round2(vatPercent));
				String exemptFromVATCode = "";
				// An exemption code counts only when the item is flagged exempt; a code on an item
				// that is not exempt is ignored.
				if (ri.getIsResourceExemptOfVat() && StringUtils.isNotEmpty(ri.getExemptOfVatCode())) {
					exemptFromVATCode = ri.getExemptOfVatCode();
				}
				String cmpKey = vatCodeStr + "|" + exemptFromVATCode;
                if(vatPercent!=0 || StringUtils.isNotEmpty(exemptFromVATCode)) {
                	hasVatItems = true;
                }
                if (!holder.containsKey(cmpKey)) {
                    SameTaxTemp stt = new SameTaxTemp(0, 0d);
                    stt.setVatAmount(0d);
					// Exempt groups get rate 0 whatever the item's percent. Other groups store the
					// rate rounded to four places, which is finer than the key's two.
					if(StringUtils.isNotEmpty(exemptFromVATCode)) {
						stt.setExemptFromVATCode(exemptFromVATCode);
						stt.setVatRate(0d);
					} else {
						stt.setVatRate(NumberUtil.round4(vatPercent));
					}
                    holder.put(cmpKey, stt);
                }
                holder.get(cmpKey).setPriceBefVAT(holder.get(cmpKey).getPriceBefVAT() + ri.getNetAmountWithDiscount());
                holder.get(cmpKey).setNumOfItems(holder.get(cmpKey).getNumOfItems() + 1);
                // Exempt groups never add VAT, so their amount stays at the starting 0.
                if(StringUtils.isNullOrEmpty(exemptFromVATCode)) {
                	holder.get(cmpKey).setVatAmount(holder.get(cmpKey).getVatAmount() + ri.getVatTax());
                }
            }
			// The second pass runs only after every item has been added, so rounding is applied
			// once per group total rather than once per item.
			for (String key : holder.keySet()) {
				double vatAmnt = NumberUtil.round2(holder.get(key).getVatAmount());
				double netAmnt = NumberUtil.round2(holder.get(key).getPriceBefVAT());
				holder.get(key).setVatAmount(vatAmnt);
				holder.get(key).setPriceBefVAT(netAmnt);
				vatAmntTotal += vatAmnt;
				netAmntTotal += netAmnt;
			}
        }
    }

    public Map<String, SameTaxTemp> getHolder() {
        return holder;
    }

    public double getVatAmntTotal() {
        return vatAmntTotal;
    }

    public double getNetAmntTotal() {
        return netAmntTotal;
    }

	public boolean isHasVatItems() {
		return hasVatItems;
	}

}
