// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the receipt number: sequence number,
// business premises and device.
package eu.zentadex.hr.model;

import eu.zentadex.utils.XmlNode;

public class BrojRacuna extends XmlNode {
    public String getBrOznRac() { return (String) get("BrOznRac"); }
    public void setBrOznRac(String v) { put("BrOznRac", v); }
    public String getOznPosPr() { return (String) get("OznPosPr"); }
    public void setOznPosPr(String v) { put("OznPosPr", v); }
    public String getOznNapUr() { return (String) get("OznNapUr"); }
    public void setOznNapUr(String v) { put("OznNapUr", v); }
}
