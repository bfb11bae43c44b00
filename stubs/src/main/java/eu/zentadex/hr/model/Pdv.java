// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the VAT lines of a receipt.
package eu.zentadex.hr.model;

import java.util.List;

import eu.zentadex.utils.XmlNode;

public class Pdv extends XmlNode {
    public List<Porez> getPorez() { return list("Porez"); }
}
