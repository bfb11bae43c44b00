/*
 * An immutable per-resource entry of a recapitulation, fixed at construction.
 */
package hr.fenmera.adeoposlib.calculator;

/**
 * One resource sold in a period: the summed quantity and amount.
 */
public class ResourceRecapDataHoder {

    private final String resourceName;
    private final double qty;
    private final double total;

    public ResourceRecapDataHoder(String resourceName, double qty, double total) {
        this.resourceName = resourceName;
        this.qty = qty;
        this.total = total;
    }

    public String getResourceName() {
        return resourceName;
    }

    public double getQty() {
        return qty;
    }

    /**
     * The value that ResourcesRecapitulation.getTotal adds up across its entries.
     */
    public double getTotal() {
        return total;
    }
}
