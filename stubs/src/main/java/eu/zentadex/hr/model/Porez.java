// Stand-in for the eu.zentadex fiscalization library (no registry serves it): one tax line: rate, base and amount.
package eu.zentadex.hr.model;

import eu.zentadex.utils.XmlNode;

public class Porez extends XmlNode {
    public Porez(double stopa, double osnovica, double iznos) {
        put("Stopa", stopa);
        put("Osnovica", osnovica);
        put("Iznos", iznos);
    }

    public double getOsnovica() { return num("Osnovica"); }
    public void setOsnovica(double v) { put("Osnovica", v); }
    public double getIznos() { return num("Iznos"); }
    public void setIznos(double v) { put("Iznos", v); }
}
