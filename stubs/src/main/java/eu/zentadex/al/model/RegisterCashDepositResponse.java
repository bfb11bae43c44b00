// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the answer to a cash deposit: its FCDC,
// or the error as "code: text".
package eu.zentadex.al.model;

public class RegisterCashDepositResponse {
    private final String fcdc;
    private final String error;

    public RegisterCashDepositResponse(String fcdc, String error) {
        this.fcdc = fcdc;
        this.error = error;
    }

    public String getFcdc() { return fcdc; }

    /** Null when the deposit was accepted. */
    public String getError() { return error; }
}
