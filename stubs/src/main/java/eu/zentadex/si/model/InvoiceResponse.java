// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the answer to an invoice: its EOR, or an
// error.
package eu.zentadex.si.model;

public class InvoiceResponse {
    private final String uniqueInvoiceID;
    private final Error error;

    public InvoiceResponse(String uniqueInvoiceID, Error error) {
        this.uniqueInvoiceID = uniqueInvoiceID;
        this.error = error;
    }

    public String getUniqueInvoiceID() { return uniqueInvoiceID; }

    /** Null when the invoice was accepted. */
    public Error getError() { return error; }

    public static class Error {
        private final String errorCode;

        public Error(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
