// Stand-in for the eu.zentadex fiscalization library (no registry serves it): how invoice numbers are assigned (B: per
// electronic device).
package eu.zentadex.si.model;

public enum NumberingStructure {
    B
}
