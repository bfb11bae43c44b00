// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the sequence mark (N: numbered per
// device).
package eu.zentadex.hr.model;

public enum OznakaSlijednosti {
    N
}
