// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the fees of a receipt.
package eu.zentadex.hr.model;

import java.util.List;

import eu.zentadex.utils.XmlNode;

public class Naknade extends XmlNode {
    public List<Naknada> getNaknada() { return list("Naknada"); }
}
