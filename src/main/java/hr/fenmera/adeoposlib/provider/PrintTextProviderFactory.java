/*
 * Chooses the print text provider from the company's country flag: a company in Montenegro gets
 * PrintTextProviderMe, and every other company gets PrintTextProviderGeneric, both built from the
 * same three dependencies.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeoposlib.manager.IPaymentTypeManager;
import hr.fenmera.adeoposlib.model.BasicData;

public class PrintTextProviderFactory {

    public static IPrintTextProvider getPrintTextProvider(BasicData basicData, IPaymentTypeManager paymentTypeManager, IRepositoryProvider repositoryProvider) {

        return basicData.isCompanyInMontenegro() ? new PrintTextProviderMe(basicData,paymentTypeManager,repositoryProvider): new PrintTextProviderGeneric(basicData,paymentTypeManager,repositoryProvider);

    }
}
