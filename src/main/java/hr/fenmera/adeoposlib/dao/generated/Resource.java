/*
 * Plain holder for a sellable item's code, name, price and VAT Tax, each stored and returned
 * unchanged by its accessor.
 */
package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity Resource: an article or service that can be sold.
 */
public class Resource {

    private String code;
    private String name;
    /**
     * Primitive double, so a new Resource has price 0 until setPrice is called.
     */
    private double price;
    private Tax vatTax;

    public Resource() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Tax getVatTax() {
        return vatTax;
    }

    public void setVatTax(Tax vatTax) {
        this.vatTax = vatTax;
    }
}
