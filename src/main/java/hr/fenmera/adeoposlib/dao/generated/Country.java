/*
 * Holds only an alpha-3 code, and the class offers no setter for it.
 */
package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity Country.
 */
public class Country {

    private String alpha3Code;

    public Country() {
    }

    public String getAlpha3Code() {
        return alpha3Code;
    }
}
