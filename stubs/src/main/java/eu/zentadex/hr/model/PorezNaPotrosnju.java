// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the consumption tax lines of a receipt.
package eu.zentadex.hr.model;

import java.util.List;

import eu.zentadex.utils.XmlNode;

public class PorezNaPotrosnju extends XmlNode {
    public List<Porez> getPorez() { return list("Porez"); }
}
