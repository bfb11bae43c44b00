package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity TaxExemption: a reason for a VAT exemption.
 */
public class TaxExemption {

    private String name;

    public TaxExemption() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
