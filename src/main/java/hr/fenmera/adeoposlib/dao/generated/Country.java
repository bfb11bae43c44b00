package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity Country.
 */
public class Country {

    private Long id;
    private String alpha3Code;

    public Country() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlpha3Code() {
        return alpha3Code;
    }

    public void setAlpha3Code(String alpha3Code) {
        this.alpha3Code = alpha3Code;
    }
}
