// Stand-in for the eu.zentadex fiscalization library (no registry serves it): a code from the service's list of errors.
package eu.zentadex.me.model;

public class ServiceError {
    private final String code;

    public ServiceError(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
