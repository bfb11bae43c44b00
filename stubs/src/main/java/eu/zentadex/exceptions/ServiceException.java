// Stand-in for the eu.zentadex fiscalization library (no registry serves it): a refusal by the tax service, with the
// raw fault text and the parsed error objects.
package eu.zentadex.exceptions;

public class ServiceException extends Exception {
    private final String rawResponseString;
    private final Object serviceError;
    private final Object error;

    public ServiceException(String message, String rawResponseString, Object serviceError, Object error) {
        super(message);
        this.rawResponseString = rawResponseString;
        this.serviceError = serviceError;
        this.error = error;
    }

    public String getRawResponseString() {
        return rawResponseString;
    }

    /** The service error (eu.zentadex.me.model.ServiceError for ME), or null. */
    public Object getServiceError() {
        return serviceError;
    }

    /** The error (eu.zentadex.me.model.Error for ME), or null. */
    public Object getError() {
        return error;
    }
}
