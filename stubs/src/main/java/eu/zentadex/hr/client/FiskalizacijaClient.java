// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the Croatian service (CIS) in-process. A
// receipt with the required elements whose ZastKod equals the ZKI recomputed from the message gets a new JIR; otherwise
// ServiceException is thrown (s001 malformed or incomplete, s002 no or unusable key, s004 ZastKod mismatch).
package eu.zentadex.hr.client;

import java.security.PrivateKey;
import java.util.UUID;

import org.w3c.dom.Element;

import eu.zentadex.exceptions.ServiceException;
import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.ServiceClient;
import eu.zentadex.utils.SignatureCredentials;

public class FiskalizacijaClient extends ServiceClient {
    public static final String TEST_URL = "https://cistest.apis-it.hr:8449/FiskalizacijaServiceTest";
    public static final String PRODUCTION_URL = "https://cis.porezna-uprava.hr:8449/FiskalizacijaService";

    public FiskalizacijaClient(String url, SecurityParameters securityParameters) {
        super(url, securityParameters, "s001", "s002");
    }

    public RacunOdgovor racuni(RacunZahtjev zahtjev, SignatureCredentials credentials) throws ServiceException {
        try {
            PrivateKey key = key(credentials);
            Element request = receive(zahtjev.getSoapString(), "RacunZahtjev");
            require(request, "Zaglavlje", "IdPoruke", "DatumVrijeme");
            Element racun = require(request, "Racun", "Oib", "USustPdv", "DatVrijeme", "OznSlijed", "BrRac",
                    "IznosUkupno", "NacinPlac", "OibOper", "ZastKod", "NakDost");
            Element brRac = require(racun, "BrRac", "BrOznRac", "OznPosPr", "OznNapUr");
            if (!text(racun, "Oib").matches("\\d{11}")) {
                throw new Rejection("s001", "Oib must have 11 digits");
            }
            BrojRacuna broj = new BrojRacuna();
            broj.setBrOznRac(text(brRac, "BrOznRac"));
            broj.setOznPosPr(text(brRac, "OznPosPr"));
            broj.setOznNapUr(text(brRac, "OznNapUr"));
            String zki = ZKGenerator.zastitniKod(key, text(racun, "Oib"), date(racun, "DatVrijeme", Codes.HR_DATE),
                    broj, amount(racun, "IznosUkupno"));
            if (!zki.equalsIgnoreCase(text(racun, "ZastKod"))) {
                throw new Rejection("s004", "ZastKod does not match the receipt data");
            }
            return new RacunOdgovor(UUID.randomUUID().toString());
        } catch (Exception e) {
            throw rejected(e).toServiceException(null, null);
        }
    }

    public String echo(String message) {
        return message;
    }
}
