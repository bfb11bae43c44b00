// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the message header: message id and time
// made.
package eu.zentadex.hr.model;

import java.util.Date;
import java.util.UUID;

import eu.zentadex.utils.XmlNode;

public class Zaglavlje extends XmlNode {
    public Zaglavlje(UUID idPoruke) {
        put("IdPoruke", idPoruke);
        put("DatumVrijeme", new Date());
    }
}
