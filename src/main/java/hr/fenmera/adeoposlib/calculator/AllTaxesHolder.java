package hr.fenmera.adeoposlib.calculator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tax recapitulation: the taxed amounts per tax rate, the per-unit charges and the VAT-exempt
 * amounts per exemption. The maps keep the order in which their entries were added and are never
 * null.
 */
public class AllTaxesHolder {

    private final Map<String, TaxHolder> taxHolderMap = new LinkedHashMap<>();
    private final Map<String, ReverseChargeHolder> reverseChargeHolderMap = new LinkedHashMap<>();
    private final Map<String, TaxExemptionHolder> taxExemptionHolderMap = new LinkedHashMap<>();

    public Map<String, TaxHolder> getTaxHolderMap() {
        return taxHolderMap;
    }

    public Map<String, ReverseChargeHolder> getReverseChargeHolderMap() {
        return reverseChargeHolderMap;
    }

    public Map<String, TaxExemptionHolder> getTaxExemptionHolderMap() {
        return taxExemptionHolderMap;
    }
}
