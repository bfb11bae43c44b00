package hr.fenmera.adeoposlib.calculator;

import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.Res;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.dao.generated.ReverseCharge;
import hr.fenmera.adeoposlib.dao.generated.Tax;
import hr.fenmera.adeoposlib.provider.IRepositoryProvider;
import hr.fenmera.adeoposlib.util.NumberUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.text.DecimalFormat;

public class TaxRecapitulationCalculator {

    /**
     * Groups the receipt's items. A VAT-exempt item goes to the holder of its exemption code, and
     * an item with a VAT tax to the holder of its rate, labelled e.g. "VAT 25%". Each consumption-tax
     * rate ("PNP 3%") and each other tax (its label and rate) has a holder too. An item with a
     * per-unit charge also goes to the holder of that charge. Holders follow the order in which
     * their first item appears; sums are rounded to 2 decimals. The exemption itself is loaded
     * through the repository provider.
     */
    public static AllTaxesHolder getTaxRecapitulation(Receipt receipt, IRepositoryProvider repositoryProvider) {
        AllTaxesHolder allTaxesHolder = new AllTaxesHolder();

        for (ReceiptItem item : receipt.getReceiptItemList()) {
            if (item.getIsResourceExemptOfVat()) {
                String code = StringUtils.getValue(item.getExemptOfVatCode());
                TaxExemptionHolder exemptionHolder = allTaxesHolder.getTaxExemptionHolderMap().get(code);
                if (exemptionHolder == null) {
                    exemptionHolder = new TaxExemptionHolder(repositoryProvider.getTaxExemptionRepository().findByCode(code));
                    allTaxesHolder.getTaxExemptionHolderMap().put(code, exemptionHolder);
                }
                exemptionHolder.setNetAmountWithDiscount(NumberUtil.round2(exemptionHolder.getNetAmountWithDiscount() + item.getNetAmountWithDiscount()));
                // No VAT is due, so the total is the base plus the item's other taxes.
                exemptionHolder.setTotal(NumberUtil.round2(exemptionHolder.getTotal() + item.getNetAmountWithDiscount() + item.getConsumptionTax() + item.getOtherTax()));
            } else if (item.getResourceVatTaxFull() != null) {
                String percent = formatPercent(NumberUtil.round2(item.getVatTaxPercent()));
                addTax(allTaxesHolder, percent, String.format(Res.getString(R.string.print_receipt_vat_label), percent), item, item.getVatTax());
            }

            Tax consumptionTax = item.getResourceConsumptionTaxFull();
            if (consumptionTax != null) {
                String percent = formatPercent(consumptionTax.getPercent());
                addTax(allTaxesHolder, "consumption|" + percent,
                        String.format(Res.getString(R.string.print_receipt_consumption_tax_label), percent), item, item.getConsumptionTax());
            }

            Tax otherTax = item.getResourceOtherTaxFull();
            if (otherTax != null) {
                String percent = formatPercent(otherTax.getPercent());
                addTax(allTaxesHolder, "other|" + otherTax.getLabel() + "|" + percent,
                        String.format(Res.getString(R.string.print_receipt_other_tax_label), StringUtils.getValue(otherTax.getLabel()), percent), item, item.getOtherTax());
            }

            ReverseCharge reverseCharge = item.getResourceReverseCharge();
            if (reverseCharge != null) {
                String key = reverseCharge.getLabel() + "|" + NumberUtil.formatAsDecimalWithDotSeparator(reverseCharge.getAmount());
                ReverseChargeHolder reverseChargeHolder = allTaxesHolder.getReverseChargeHolderMap().get(key);
                if (reverseChargeHolder == null) {
                    reverseChargeHolder = new ReverseChargeHolder(reverseCharge.getLabel(), reverseCharge.getAmount());
                    allTaxesHolder.getReverseChargeHolderMap().put(key, reverseChargeHolder);
                }
                reverseChargeHolder.setQty(reverseChargeHolder.getQty() + item.getQty());
            }
        }

        return allTaxesHolder;
    }

    /**
     * A rate as a label shows it: at most 2 decimals, none when whole.
     */
    private static String formatPercent(double percent) {
        return new DecimalFormat("0.##").format(percent);
    }

    /**
     * Adds the item's net amount and the given tax to the holder under key, made with label if new.
     */
    private static void addTax(AllTaxesHolder allTaxesHolder, String key, String label, ReceiptItem item, double tax) {
        TaxHolder taxHolder = allTaxesHolder.getTaxHolderMap().get(key);
        if (taxHolder == null) {
            taxHolder = new TaxHolder(label);
            allTaxesHolder.getTaxHolderMap().put(key, taxHolder);
        }
        taxHolder.setNetAmountWithDiscount(NumberUtil.round2(taxHolder.getNetAmountWithDiscount() + item.getNetAmountWithDiscount()));
        taxHolder.setTax(NumberUtil.round2(taxHolder.getTax() + tax));
    }
}
