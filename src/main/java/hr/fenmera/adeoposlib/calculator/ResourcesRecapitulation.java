package hr.fenmera.adeoposlib.calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods sold in a period, one entry per resource.
 */
public class ResourcesRecapitulation {

    private final List<ResourceRecapDataHoder> resourceRecapDataHoderList = new ArrayList<>();

    public List<ResourceRecapDataHoder> getResourceRecapDataHoderList() {
        return resourceRecapDataHoderList;
    }

    /**
     * The sum of the entries' totals.
     */
    public double getTotal() {
        double total = 0;
        for (ResourceRecapDataHoder resourceRecapDataHoder : resourceRecapDataHoderList) {
            total += resourceRecapDataHoder.getTotal();
        }
        return total;
    }
}
