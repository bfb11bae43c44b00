// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the receipt number: sequence number,
// business premises and device.
package eu.zentadex.hr.model;

import eu.zentadex.utils.XmlNode;

public class BrojRacuna extends XmlNode {
    public BrojRacuna() {
    }

    /** Parses a full receipt number "BrOznRac/OznPosPr/OznNapUr"; missing parts stay unset. */
    public BrojRacuna(String brojRacuna) {
        String[] parts = brojRacuna == null ? new String[0] : brojRacuna.split("/", 3);
        setBrOznRac(parts.length > 0 ? parts[0] : null);
        setOznPosPr(parts.length > 1 ? parts[1] : null);
        setOznNapUr(parts.length > 2 ? parts[2] : null);
    }

    public String getBrOznRac() { return (String) get("BrOznRac"); }
    public void setBrOznRac(String v) { put("BrOznRac", v); }
    public String getOznPosPr() { return (String) get("OznPosPr"); }
    public void setOznPosPr(String v) { put("OznPosPr", v); }
    public String getOznNapUr() { return (String) get("OznNapUr"); }
    public void setOznNapUr(String v) { put("OznNapUr", v); }
}
