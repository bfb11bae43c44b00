// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the PKP and BKP codes of a sale.
package eu.zentadex.cz.model;

public class ValidationCode {
    private final Code pkp;
    private final Code bkp;

    public ValidationCode(String pkp, String bkp) {
        this.pkp = new Code(pkp);
        this.bkp = new Code(bkp);
    }

    public Code getPkp() { return pkp; }
    public Code getBkp() { return bkp; }

    public static class Code {
        private final String value;

        Code(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
