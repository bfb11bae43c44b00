/*
 * Holds the company, organizational unit and POS settings as one flat object. It covers names,
 * addresses, header and footer texts, tax and registration ids, a certificate with its password,
 * printer and quantity formatting, and boolean switches for printing, registration, device payment
 * integration and five mobile payments. Every field has a getter and setter that store and return
 * it unchanged; only the country checks derive anything. They all read companyCountryAlpha3Code,
 * so every country decision made through this object rests on that one field.
 */
package hr.fenmera.adeoposlib.model;

/**
 * The company's and the POS's settings. The country checks follow from the company's ISO 3166 alpha-3 country code; hrOib is the company's tax number.
 */
public class BasicData {

    /**
     * Company-level identity and print texts. The org unit fields further down hold the same kind
     * of data for one unit, and this class does not fall back from one set to the other.
     */
    private String companyName;
    private String address;
    private String companyCity;
    private String companyZip;
    /**
     * Every isCompanyIn method reads this field, so setting it changes all country checks at once.
     * It is null on a new object, which makes every check false.
     */
    private String companyCountryAlpha3Code;
    /**
     * Kept apart from vatId; nothing here derives one from the other.
     */
    private String hrOib;
    private String vatId;
    /**
     * A free String; no code here checks it against a list of currencies.
     */
    private String companyCurrency;
    private String companyHeaderText;
    private String companyFooterText;
    /**
     * orgUnitDbaName and orgUnitAddress are stored whatever the print visibility flags say; those
     * flags are separate booleans for callers to read.
     */
    private String orgUnitName;
    private String orgUnitDbaName;
    private String orgUnitAddress;
    private String orgUnitCity;
    private String orgUnitCode;
    /**
     * Fields ending in RsId hold ids as strings, with no format check here.
     */
    private String orgUnitRsId;
    /**
     * Header and footer texts exist at both company and org unit level; this class does not decide
     * which is printed or in what order.
     */
    private String orgUnitHeaderText;
    private String orgUnitFooterText;
    /**
     * Stored as a String, so a number with leading zeros keeps them.
     */
    private String posNumber;
    private String posRsId;
    private String softwareRsId;
    /**
     * Certificate content as Base64 text plus its password, both kept as Strings; nothing here
     * decodes or loads them.
     */
    private String certificateBase64;
    private String certificatePassword;
    /**
     * Primitive ints, so both are 0 until set; this class does not check that they are positive.
     */
    private int printerNumOfColumns;
    private int quantityDecimals;
    /**
     * Every boolean setting below starts false on a new object, since the constructor sets
     * nothing.
     */
    private boolean inVatSystem;
    private boolean rsRegistrationEnabled;
    /**
     * advancedPosPeriodEnabled and rsRegistrationEnabled are plain switches; no check here makes
     * one depend on the other or on the country.
     */
    private boolean advancedPosPeriodEnabled;
    /**
     * Its getter is named getPrintNumberOfCopiesInfo, not in the is form the other flags use, so
     * code that finds accessors by name must use that form.
     */
    private boolean printNumberOfCopiesInfo;
    private boolean printOrgUnitDbaNameVisible;
    private boolean printOrgUnitAddressVisible;
    /**
     * These print flags only record choices; this class does not apply them to any output.
     */
    private boolean printAdditionalDiscountVisible;
    private boolean printDiscountVisible;
    /**
     * Stored separately from the five mobile payment flags below, and this class does not link
     * them.
     */
    private boolean posPaymentIntegrationForDeviceEnabled;
    /**
     * The five mobile payment flags are independent of each other; no method here combines them.
     */
    private boolean keksPaymentEnabled;
    private boolean settlePaymentEnabled;
    private boolean fimaPaymentEnabled;
    private boolean paycekPaymentEnabled;
    private boolean aircashPaymentEnabled;

    /**
     * Leaves every reference field null and every number and flag at its Java default.
     */
    public BasicData() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public String getCompanyZip() {
        return companyZip;
    }

    public void setCompanyZip(String companyZip) {
        this.companyZip = companyZip;
    }

    public String getCompanyCountryAlpha3Code() {
        return companyCountryAlpha3Code;
    }

    public void setCompanyCountryAlpha3Code(String companyCountryAlpha3Code) {
        this.companyCountryAlpha3Code = companyCountryAlpha3Code;
    }

    public String getHrOib() {
        return hrOib;
    }

    public void setHrOib(String hrOib) {
        this.hrOib = hrOib;
    }

    public String getVatId() {
        return vatId;
    }

    public void setVatId(String vatId) {
        this.vatId = vatId;
    }

    public String getCompanyCurrency() {
        return companyCurrency;
    }

    public void setCompanyCurrency(String companyCurrency) {
        this.companyCurrency = companyCurrency;
    }

    public String getCompanyHeaderText() {
        return companyHeaderText;
    }

    public void setCompanyHeaderText(String companyHeaderText) {
        this.companyHeaderText = companyHeaderText;
    }

    public String getCompanyFooterText() {
        return companyFooterText;
    }

    public void setCompanyFooterText(String companyFooterText) {
        this.companyFooterText = companyFooterText;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

    public String getOrgUnitDbaName() {
        return orgUnitDbaName;
    }

    public void setOrgUnitDbaName(String orgUnitDbaName) {
        this.orgUnitDbaName = orgUnitDbaName;
    }

    public String getOrgUnitAddress() {
        return orgUnitAddress;
    }

    public void setOrgUnitAddress(String orgUnitAddress) {
        this.orgUnitAddress = orgUnitAddress;
    }

    public String getOrgUnitCity() {
        return orgUnitCity;
    }

    public void setOrgUnitCity(String orgUnitCity) {
        this.orgUnitCity = orgUnitCity;
    }

    public String getOrgUnitCode() {
        return orgUnitCode;
    }

    public void setOrgUnitCode(String orgUnitCode) {
        this.orgUnitCode = orgUnitCode;
    }

    public String getOrgUnitRsId() {
        return orgUnitRsId;
    }

    public void setOrgUnitRsId(String orgUnitRsId) {
        this.orgUnitRsId = orgUnitRsId;
    }

    public String getOrgUnitHeaderText() {
        return orgUnitHeaderText;
    }

    public void setOrgUnitHeaderText(String orgUnitHeaderText) {
        this.orgUnitHeaderText = orgUnitHeaderText;
    }

    public String getOrgUnitFooterText() {
        return orgUnitFooterText;
    }

    public void setOrgUnitFooterText(String orgUnitFooterText) {
        this.orgUnitFooterText = orgUnitFooterText;
    }

    public String getPosNumber() {
        return posNumber;
    }

    public void setPosNumber(String posNumber) {
        this.posNumber = posNumber;
    }

    public String getPosRsId() {
        return posRsId;
    }

    public void setPosRsId(String posRsId) {
        this.posRsId = posRsId;
    }

    public String getSoftwareRsId() {
        return softwareRsId;
    }

    public void setSoftwareRsId(String softwareRsId) {
        this.softwareRsId = softwareRsId;
    }

    public String getCertificateBase64() {
        return certificateBase64;
    }

    public void setCertificateBase64(String certificateBase64) {
        this.certificateBase64 = certificateBase64;
    }

    public String getCertificatePassword() {
        return certificatePassword;
    }

    public void setCertificatePassword(String certificatePassword) {
        this.certificatePassword = certificatePassword;
    }

    public int getPrinterNumOfColumns() {
        return printerNumOfColumns;
    }

    public void setPrinterNumOfColumns(int printerNumOfColumns) {
        this.printerNumOfColumns = printerNumOfColumns;
    }

    public int getQuantityDecimals() {
        return quantityDecimals;
    }

    public void setQuantityDecimals(int quantityDecimals) {
        this.quantityDecimals = quantityDecimals;
    }

    public boolean isInVatSystem() {
        return inVatSystem;
    }

    public void setInVatSystem(boolean inVatSystem) {
        this.inVatSystem = inVatSystem;
    }

    public boolean isRsRegistrationEnabled() {
        return rsRegistrationEnabled;
    }

    public void setRsRegistrationEnabled(boolean rsRegistrationEnabled) {
        this.rsRegistrationEnabled = rsRegistrationEnabled;
    }

    public boolean isAdvancedPosPeriodEnabled() {
        return advancedPosPeriodEnabled;
    }

    public void setAdvancedPosPeriodEnabled(boolean advancedPosPeriodEnabled) {
        this.advancedPosPeriodEnabled = advancedPosPeriodEnabled;
    }

    public boolean getPrintNumberOfCopiesInfo() {
        return printNumberOfCopiesInfo;
    }

    public void setPrintNumberOfCopiesInfo(boolean printNumberOfCopiesInfo) {
        this.printNumberOfCopiesInfo = printNumberOfCopiesInfo;
    }

    public boolean isPrintOrgUnitDbaNameVisible() {
        return printOrgUnitDbaNameVisible;
    }

    public void setPrintOrgUnitDbaNameVisible(boolean printOrgUnitDbaNameVisible) {
        this.printOrgUnitDbaNameVisible = printOrgUnitDbaNameVisible;
    }

    public boolean isPrintOrgUnitAddressVisible() {
        return printOrgUnitAddressVisible;
    }

    public void setPrintOrgUnitAddressVisible(boolean printOrgUnitAddressVisible) {
        this.printOrgUnitAddressVisible = printOrgUnitAddressVisible;
    }

    public boolean isPrintAdditionalDiscountVisible() {
        return printAdditionalDiscountVisible;
    }

    public void setPrintAdditionalDiscountVisible(boolean printAdditionalDiscountVisible) {
        this.printAdditionalDiscountVisible = printAdditionalDiscountVisible;
    }

    public boolean isPrintDiscountVisible() {
        return printDiscountVisible;
    }

    public void setPrintDiscountVisible(boolean printDiscountVisible) {
        this.printDiscountVisible = printDiscountVisible;
    }

    public boolean isPosPaymentIntegrationForDeviceEnabled() {
        return posPaymentIntegrationForDeviceEnabled;
    }

    public void setPosPaymentIntegrationForDeviceEnabled(boolean posPaymentIntegrationForDeviceEnabled) {
        this.posPaymentIntegrationForDeviceEnabled = posPaymentIntegrationForDeviceEnabled;
    }

    public boolean isKeksPaymentEnabled() {
        return keksPaymentEnabled;
    }

    public void setKeksPaymentEnabled(boolean keksPaymentEnabled) {
        this.keksPaymentEnabled = keksPaymentEnabled;
    }

    public boolean isSettlePaymentEnabled() {
        return settlePaymentEnabled;
    }

    public void setSettlePaymentEnabled(boolean settlePaymentEnabled) {
        this.settlePaymentEnabled = settlePaymentEnabled;
    }

    public boolean isFimaPaymentEnabled() {
        return fimaPaymentEnabled;
    }

    public void setFimaPaymentEnabled(boolean fimaPaymentEnabled) {
        this.fimaPaymentEnabled = fimaPaymentEnabled;
    }

    public boolean isPaycekPaymentEnabled() {
        return paycekPaymentEnabled;
    }

    public void setPaycekPaymentEnabled(boolean paycekPaymentEnabled) {
        this.paycekPaymentEnabled = paycekPaymentEnabled;
    }

    public boolean isAircashPaymentEnabled() {
        return aircashPaymentEnabled;
    }

    public void setAircashPaymentEnabled(boolean aircashPaymentEnabled) {
        this.aircashPaymentEnabled = aircashPaymentEnabled;
    }

    /**
     * Each country check calls equalsIgnoreCase on a literal with the field as argument. A null
     * code therefore gives false instead of an exception, and lower-case codes such as hrv still
     * match.
     */
    public boolean isCompanyInCroatia() {
        return "HRV".equalsIgnoreCase(companyCountryAlpha3Code);
    }

    public boolean isCompanyInSlovenia() {
        return "SVN".equalsIgnoreCase(companyCountryAlpha3Code);
    }

    public boolean isCompanyInCzech() {
        return "CZE".equalsIgnoreCase(companyCountryAlpha3Code);
    }

    public boolean isCompanyInAlbania() {
        return "ALB".equalsIgnoreCase(companyCountryAlpha3Code);
    }

    /**
     * Montenegro has its own check and is also part of isCompanyInALOrME, so callers can use
     * either.
     */
    public boolean isCompanyInMontenegro() {
        return "MNE".equalsIgnoreCase(companyCountryAlpha3Code);
    }

    public boolean isCompanyInSerbia() {
        return "SRB".equalsIgnoreCase(companyCountryAlpha3Code);
    }

    /**
     * True for an Albanian or Montenegrin company; for any other code, or null, it is false.
     */
    public boolean isCompanyInALOrME() {
        return isCompanyInAlbania() || isCompanyInMontenegro();
    }
}
