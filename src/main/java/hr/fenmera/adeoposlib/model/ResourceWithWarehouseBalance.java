/*
 * Pairs a resource with a warehouse quantity. Both fields are final, set once by the constructor
 * and only read afterwards. The warehouse balance print text takes a list of these pairs.
 */
package hr.fenmera.adeoposlib.model;

import hr.fenmera.adeoposlib.dao.generated.Resource;

/**
 * A resource and its quantity in the warehouse.
 */
public class ResourceWithWarehouseBalance {

    private final Resource resource;
    private final double warehouseBalance;

    public ResourceWithWarehouseBalance(Resource resource, double warehouseBalance) {
        this.resource = resource;
        this.warehouseBalance = warehouseBalance;
    }

    public Resource getResource() {
        return resource;
    }

    public double getWarehouseBalance() {
        return warehouseBalance;
    }
}
