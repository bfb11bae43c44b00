// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the answer to an accepted invoice: its
// FIC.
package eu.zentadex.al.model;

public class RegisterInvoiceResponse {
    private final String fic;

    public RegisterInvoiceResponse(String fic) {
        this.fic = fic;
    }

    public String getFic() {
        return fic;
    }
}
