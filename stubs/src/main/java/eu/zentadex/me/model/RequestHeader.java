// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the message header: message id, send time
// and the reason for a late delivery.
package eu.zentadex.me.model;

import java.util.Date;
import java.util.UUID;

import eu.zentadex.utils.XmlNode;

public class RequestHeader extends XmlNode {
    public RequestHeader(UUID uuid) {
        put("UUID", uuid);
    }

    public void setSendDateTime(Date v) { put("SendDateTime", v); }
    public void setSubseqDelivType(SubseqDelivType v) { put("SubseqDelivType", v); }

    public enum SubseqDelivType {
        SERVICE
    }
}
