package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity TaxExemption: a reason for a VAT exemption.
 */
public class TaxExemption {

    private Long id;
    private String code;
    private String name;

    public TaxExemption() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
