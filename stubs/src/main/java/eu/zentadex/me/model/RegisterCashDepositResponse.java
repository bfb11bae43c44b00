// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the answer to a cash deposit: its FCDC,
// or the error.
package eu.zentadex.me.model;

public class RegisterCashDepositResponse {
    private final String fcdc;
    private final Error error;

    public RegisterCashDepositResponse(String fcdc, Error error) {
        this.fcdc = fcdc;
        this.error = error;
    }

    public String getFcdc() { return fcdc; }

    /** Null when the deposit was accepted. */
    public Error getError() { return error; }
}
