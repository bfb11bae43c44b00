// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the answer to a sale: the acknowledgement
// with the FIK, and the PKP and BKP the service computed.
package eu.zentadex.cz.model;

public class InvoiceResponse {
    private final Acknowledgement acknowledgement;
    private final String pkp;
    private final String bkp;

    public InvoiceResponse(Acknowledgement acknowledgement, String pkp, String bkp) {
        this.acknowledgement = acknowledgement;
        this.pkp = pkp;
        this.bkp = bkp;
    }

    /** Null in verification mode. */
    public Acknowledgement getAcknowledgement() { return acknowledgement; }

    public static class Acknowledgement {
        private final String fik;

        public Acknowledgement(String fik) {
            this.fik = fik;
        }

        public String getFik() {
            return fik;
        }
    }
}
