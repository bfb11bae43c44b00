/*
 * Builds receipt numbers from the last number used. The one-argument form gives
 * number/orgUnitCode/posNumber, for example 15, PP1 and 2 give "15/PP1/2". With withYear set, the
 * two-argument form gives number/currentYear/posRsId; otherwise it gives only number/currentYear.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;

public class ReceiptNumberProviderAl implements IReceiptNumberProvider {
    private BasicData basicData;

    public ReceiptNumberProviderAl(BasicData basicData) {
        this.basicData = basicData;
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed) {

        return String.format("%s/%s/%s", lastNumberUsed, basicData.getOrgUnitCode(), basicData.getPosNumber());
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed, boolean withYear) {

        if(withYear){
            return String.format("%s/%s/%s", lastNumberUsed, DateTimeUtil.getCurrentYear(), basicData.getPosRsId());
        } else {
            return String.format("%s/%s", lastNumberUsed, DateTimeUtil.getCurrentYear());
        }
    }
}
