package hr.fenmera.adeoposlib.repository;

import de.greenrobot.dao.Property;

/**
 * Sort order of a query: the direction and the column.
 */
public class ResultOrder {

    private final OrderType orderType;
    private final Property property;

    public ResultOrder(OrderType orderType, Property property) {
        this.orderType = orderType;
        this.property = property;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public Property getProperty() {
        return property;
    }
}
