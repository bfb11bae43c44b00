/*
 * Picks the receipt number format from the company country flags, checked in the order Slovenia,
 * Croatia, Czech, Albania, Montenegro. The first flag that is true decides, so a company with
 * several flags set gets the earliest match. A company with none set falls back to
 * ReceiptNumberProviderDefault.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.model.BasicData;

public class ReceiptNumberProviderFactory {

    public static IReceiptNumberProvider getReceiptNumberProvider(BasicData basicData) {

        if(basicData.isCompanyInSlovenia()){
            return new ReceiptNumberProviderSi(basicData);
        } else if(basicData.isCompanyInCroatia()){
            return new ReceiptNumberProviderHr(basicData);
        } else if(basicData.isCompanyInCzech()){
            return new ReceiptNumberProviderCz(basicData);
        } else if(basicData.isCompanyInAlbania()){
            return new ReceiptNumberProviderAl(basicData);
        } else if(basicData.isCompanyInMontenegro()){
            return new ReceiptNumberProviderMe(basicData);
        }
        else {
            return new ReceiptNumberProviderDefault(basicData);
        }
    }
}
