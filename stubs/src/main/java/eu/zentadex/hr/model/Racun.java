// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the receipt data of a RacunZahtjev.
package eu.zentadex.hr.model;

import java.util.Date;

import eu.zentadex.utils.XmlNode;

public class Racun extends XmlNode {
    /** Attaches this receipt to the request. */
    public Racun(RacunZahtjev zahtjev) {
        zahtjev.setRacun(this);
        put("NakDost", false);
    }

    public void setOib(String v) { put("Oib", v); }
    public void setUSustPdv(boolean v) { put("USustPdv", v); }
    public void setDatVrijeme(Date v) { put("DatVrijeme", v); }
    public void setOznSlijed(OznakaSlijednosti v) { put("OznSlijed", v); }
    public void setBrRac(BrojRacuna v) { put("BrRac", v); }
    public void setPdv(Pdv v) { put("Pdv", v); }
    public void setPnp(PorezNaPotrosnju v) { put("Pnp", v); }
    public void setOstaliPor(OstaliPorezi v) { put("OstaliPor", v); }
    public void setIznosOslobPdv(double v) { put("IznosOslobPdv", v); }
    public void setNaknade(Naknade v) { put("Naknade", v); }
    public void setIznosUkupno(Double v) { put("IznosUkupno", v); }
    public void setNacinPlac(NacinPlacanja v) { put("NacinPlac", v); }
    public void setOibOper(String v) { put("OibOper", v); }
    public void setZastKod(String v) { put("ZastKod", v); }
    public void setNakDost(boolean v) { put("NakDost", v); }
    public void setParagonBrRac(String v) { put("ParagonBrRac", v); }
}
