// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the answer to an accepted receipt: its
// JIR.
package eu.zentadex.hr.model;

public class RacunOdgovor {
    private final String jir;

    public RacunOdgovor(String jir) {
        this.jir = jir;
    }

    public String getJir() {
        return jir;
    }
}
