// Stand-in for the eu.zentadex fiscalization library (no registry serves it): one fee: name and amount.
package eu.zentadex.hr.model;

import eu.zentadex.utils.XmlNode;

public class Naknada extends XmlNode {
    public Naknada(String naziv, Double iznos) {
        put("NazivN", naziv);
        put("IznosN", iznos);
    }
}
