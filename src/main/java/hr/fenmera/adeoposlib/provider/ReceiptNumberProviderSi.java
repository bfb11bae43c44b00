/*
 * Puts the number last and uses dashes: org unit PP1, POS 2 and number 15 give "PP1-2-15". The
 * two-argument form always returns null, whatever withYear is.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.model.BasicData;

public class ReceiptNumberProviderSi implements IReceiptNumberProvider {
    private BasicData basicData;

    public ReceiptNumberProviderSi(BasicData basicData) {
        this.basicData = basicData;
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed) {

        return String.format("%s-%s-%s", basicData.getOrgUnitCode(), basicData.getPosNumber(), lastNumberUsed);
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed, boolean withYear) {
        return null;
    }
}
