/*
 * Stands in for a real provider without any network call. fiscalize and cancel always report
 * success. Their JIR, like the code from getSignatureCode, is a fresh random UUID when
 * generateDummyCodes is set and an empty string otherwise. isInitialized always returns true,
 * isTest always returns false, and the remaining lookups return null.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import eu.zentadex.utils.SignatureCredentials;

import hr.fenmera.adeopos.util.LoggingUtil;
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.model.BasicData;

import java.security.PrivateKey;
import java.util.Date;
import java.util.UUID;

public class MockFiscalizationProvider implements IFiscalizationProvider {

	private static final String TAG = MockFiscalizationProvider.class.getName();
	private BasicData basicData;
	/**
	 * When false, every generated JIR and signature code is the empty string.
	 */
	private boolean generateDummyCodes;

	public MockFiscalizationProvider(BasicData basicData, boolean generateDummyCodes) {
		this.basicData = basicData;
		this.generateDummyCodes = generateDummyCodes;
	}

	@Override
	public FiscalizationResponse fiscalize(Receipt receipt, boolean subsequentSubmit) {
		FiscalizationResponse response = new FiscalizationResponse();
		// Neither step here is expected to throw, so the catch branch is the only way a failed
		// response could come back.
		try {
			response.setSuccess(true);
			response.setJir(generateDummyCodes ? UUID.randomUUID().toString() : "");
		} catch (Exception e) {
			LoggingUtil.e("MockFiscalizationProvider", e.getMessage(), e);
			response.setSuccess(false);
		}
		return response;
	}

	@Override
	public FiscalizationResponse cancel(Receipt receipt, Integer orderNumber, String jir, Date receiptDate, boolean subsequentSubmit) {
		// The order number, JIR and date are ignored, so a cancellation gives exactly the same
		// result as a fiscalization.
		return fiscalize(receipt, subsequentSubmit);
	}

	@Override
	public SignatureCode getSignatureCode(Receipt receipt) {
		// A new UUID is drawn on every call, so two calls for the same receipt return different
		// codes.
		String zkCode = generateDummyCodes ? UUID.randomUUID().toString() : "";
		return new SignatureCode(zkCode);
	}

	@Override
	public boolean isTest() {
		return false;
	}

	@Override
	public String checkConnection() {
		return null;
	}

	@Override
	public SignatureCode getSignatureCodeFoCheck(PrivateKey privateKey, String taxNumber, Date issueDateTime, String orgUnitCode, String posNumber, String invoiceOrder,
			String operatorCode, String extra, double totalAmount) throws Exception {
		return null;
	}

	@Override
	public SignatureCredentials getSignatureCredentials() {
		return null;
	}

	@Override
	public String getVerifyInvoiceUrl(Receipt receipt, BasicData basicData) {
		return null;
	}

	@Override
	public boolean isInitialized() {
		return true;
	}

	@Override
	public FiscalizationResponse registerFiscalPeriod(FiscalPeriodTransaction transaction, boolean subsequentSubmit) {
		return null;
	}
}
