/*
 * Fallback numbering that builds number/orgUnitCode/posNumber, so 15, PP1 and 2 give "15/PP1/2".
 * The two-argument form always returns null, whatever withYear is.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.model.BasicData;

public class ReceiptNumberProviderDefault implements IReceiptNumberProvider {
    private BasicData basicData;

    public ReceiptNumberProviderDefault(BasicData basicData) {
        this.basicData = basicData;
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed) {

        return String.format("%s/%s/%s", lastNumberUsed, basicData.getOrgUnitCode(), basicData.getPosNumber());
    }

    @Override
    public String getReceiptNumberNext(int lastNumberUsed, boolean withYear) {
        return null;
    }
}
