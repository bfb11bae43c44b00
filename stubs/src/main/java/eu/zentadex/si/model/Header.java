// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the message header: a new message id and
// the time it is made.
package eu.zentadex.si.model;

import java.util.Date;
import java.util.UUID;

import eu.zentadex.utils.XmlNode;

public class Header extends XmlNode {
    public Header() {
        put("MessageID", UUID.randomUUID());
        put("DateTime", new Date());
    }
}
