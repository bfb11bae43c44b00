// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the other tax lines of a receipt.
package eu.zentadex.hr.model;

import java.util.List;

import eu.zentadex.utils.XmlNode;

public class OstaliPorezi extends XmlNode {
    public List<PorezOstalo> getPorez() { return list("Porez"); }
}
