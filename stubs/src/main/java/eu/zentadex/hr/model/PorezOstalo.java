// Stand-in for the eu.zentadex fiscalization library (no registry serves it): one other-tax line: name, rate, base and
// amount.
package eu.zentadex.hr.model;

import eu.zentadex.utils.XmlNode;

public class PorezOstalo extends XmlNode {
    public PorezOstalo(String naziv, double stopa, double osnovica) {
        put("Naziv", naziv);
        put("Stopa", stopa);
        put("Osnovica", osnovica);
    }

    public double getOsnovica() { return num("Osnovica"); }
    public void setOsnovica(double v) { put("Osnovica", v); }
    public double getIznos() { return num("Iznos"); }
    public void setIznos(double v) { put("Iznos", v); }
}
