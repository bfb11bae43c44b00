// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the receipt registration request.
package eu.zentadex.hr.model;

import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SoapXml;
import eu.zentadex.utils.XmlNode;

public class RacunZahtjev extends XmlNode {
    public void setZaglavlje(Zaglavlje v) { put("Zaglavlje", v); }

    void setRacun(Racun v) { put("Racun", v); }

    public String getSoapString() {
        return SoapXml.envelope("RacunZahtjev", this, Codes.HR_DATE);
    }
}
