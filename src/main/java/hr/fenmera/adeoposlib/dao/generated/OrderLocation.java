package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity OrderLocation: a table or other place an order is served to.
 */
public class OrderLocation {

    private String name;

    public OrderLocation() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
