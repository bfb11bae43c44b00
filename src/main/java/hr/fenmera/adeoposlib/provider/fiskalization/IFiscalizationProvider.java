/*
 * Defines the operations each fiscalization provider built by the factory offers: fiscalizing and
 * cancelling receipts, registering fiscal period transactions, computing signature codes, checking
 * the connection, building a verification URL, and reporting whether it is initialized, in test
 * mode, and which signing credentials it holds.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import eu.zentadex.utils.SignatureCredentials;

import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.model.BasicData;

import java.security.PrivateKey;
import java.util.Date;

public interface IFiscalizationProvider {
    FiscalizationResponse fiscalize(Receipt receipt, boolean subsequentSubmit);

    String checkConnection() throws Exception;

    boolean isInitialized();

    SignatureCode getSignatureCode(Receipt receipt) throws Exception;

    FiscalizationResponse cancel(Receipt receipt, Integer orderNumber, String jir, Date receiptDate, boolean subsequentSubmit);

    boolean isTest();

    SignatureCredentials getSignatureCredentials();

    /**
     * Computes a signature code from an explicit private key and individual receipt fields rather
     * than from a Receipt.
     */
    SignatureCode getSignatureCodeFoCheck(PrivateKey privateKey, String taxId, Date date, String businessSpaceCode, String registerCode, String invoiceNumber, String operatorCode, String invoiceTaxNumber, double totalAmount) throws Exception;

    FiscalizationResponse registerFiscalPeriod(FiscalPeriodTransaction fiscalPeriodTransaction, boolean subsequentSubmit);

    String getVerifyInvoiceUrl(Receipt receipt, BasicData basicData);
}
