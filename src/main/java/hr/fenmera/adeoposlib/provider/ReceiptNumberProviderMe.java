/*
 * The one-argument form gives number/orgUnitCode/posNumber, like the other providers. The
 * two-argument form uses the RS ids and the current year instead, in a different order.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;

public class ReceiptNumberProviderMe implements IReceiptNumberProvider {
    private BasicData basicData;

    public ReceiptNumberProviderMe(BasicData basicData) {
        this.basicData = basicData;
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed) {

        return String.format("%s/%s/%s", lastNumberUsed, basicData.getOrgUnitCode(), basicData.getPosNumber());
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed, boolean withYear) { // PoslovniProstor/RedniBrojRačuna/Godina/OznakaNaplatnogUređaja

        // withYear is ignored, and the number comes second: org unit RS id 1, number 15 and POS RS
        // id 3 give "1/15/<current year>/3".
        return  String.format("%s/%s/%s/%s", basicData.getOrgUnitRsId(),lastNumberUsed, DateTimeUtil.getCurrentYear(), basicData.getPosRsId());
    }
}
