// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the message header: a new message id, the
// send time and the first-sending and verification flags.
package eu.zentadex.cz.model;

import java.util.Date;
import java.util.UUID;

import eu.zentadex.utils.XmlNode;

public class RequestHeader extends XmlNode {
    /** Attaches this header to the request. */
    public RequestHeader(InvoiceRequest request) {
        request.attach("Hlavicka", this);
        put("uuid_zpravy", UUID.randomUUID());
        put("dat_odesl", new Date());
    }

    public void setFirstSending(boolean v) { put("prvni_zaslani", v); }
    public void setVerification(boolean v) { put("overeni", v); }
}
