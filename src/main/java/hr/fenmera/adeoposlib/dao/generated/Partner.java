/*
 * A business customer record held as plain fields. Setters store values as given, including null,
 * with no checks, and the country is a linked Country object.
 */
package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity Partner: a business customer.
 */
public class Partner {

    /**
     * Boxed Long, so the id can be null until one is assigned.
     */
    private Long id;
    private String partnerName;
    private String address;
    /**
     * Kept as text, so a postal code keeps any leading zeros.
     */
    private String zip;
    private String city;
    private String hrOib;
    /**
     * A Country object rather than a code; its alpha-3 code is read through getAlpha3Code.
     */
    private Country country;

    public Partner() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHrOib() {
        return hrOib;
    }

    public void setHrOib(String hrOib) {
        this.hrOib = hrOib;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
}
