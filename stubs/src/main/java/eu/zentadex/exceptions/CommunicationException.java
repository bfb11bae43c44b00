// Stand-in for the eu.zentadex fiscalization library (no registry serves it): a failed exchange with the tax service,
// named by its error code.
package eu.zentadex.exceptions;

import java.io.IOException;

public class CommunicationException extends ServiceException {
    public CommunicationException(String errorCode, IOException cause) {
        super(errorCode, null, null, null);
        initCause(cause);
    }
}
