package hr.fenmera.adeoposlib.provider.fiskalization;

/**
 * Result of a registration with the tax service: on success jir holds the id the service gave
 * (JIR, EOR, FIK, FIC or FCDC); on failure serviceErrorMessage may tell why.
 */
public class FiscalizationResponse {

    private boolean success;
    private String jir;
    private String serviceErrorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getJir() {
        return jir;
    }

    public void setJir(String jir) {
        this.jir = jir;
    }

    public String getServiceErrorMessage() {
        return serviceErrorMessage;
    }

    public void setServiceErrorMessage(String serviceErrorMessage) {
        this.serviceErrorMessage = serviceErrorMessage;
    }
}
