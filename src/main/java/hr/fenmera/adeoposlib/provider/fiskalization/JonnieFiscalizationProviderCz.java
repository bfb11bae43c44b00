/*
 * Registers receipts with a fiscal service through ZentadexClient and computes their validation
 * codes. fiscalize and cancel both go through callFiscalize, which builds an InvoiceRequest with
 * prepareInvoiceRequest, sends it with the shared signature credentials, and stores the returned
 * fik as the response's jir. Any failure, whether in building or sending, is logged through
 * JonnieFiscalizationProviderHelper and comes back as success=false rather than being thrown.
 * getSignatureCode and prepareInvoiceRequest read the same BasicData fields and the same isTest
 * tax-number switch, so the codes match the data that is sent.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import eu.zentadex.cz.client.ZentadexClient;
import eu.zentadex.cz.client.ValidationCodeGenerator;
import eu.zentadex.cz.model.Data;
import eu.zentadex.cz.model.InvoiceRequest;
import eu.zentadex.cz.model.RequestHeader;
import eu.zentadex.cz.model.ValidationCode;
import eu.zentadex.utils.SignatureCredentials;
import eu.zentadex.utils.Util;

import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;

import java.security.PrivateKey;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JonnieFiscalizationProviderCz implements IFiscalizationProvider {
	private static final String TAG = JonnieFiscalizationProviderCz.class.getName();
	/**
	 * Integration ids compared with each item's VAT tax integration id in prepareInvoiceRequest to
	 * choose which per-rate total fields of Data get that group's sums.
	 */
	private static String BASIC_VAT_RATE = "D8A0B79B-523E-49D0-B094-DE8ACA652E03";
	private static String FIRST_REDUCED_VAT_RATE = "C9373049-84A2-44B5-A443-71714858F7D2";
	private static String SECOND_REDUCED_VAT_RATE = "4C3DB483-5084-4C55-A57A-2CBAFC853548";
	private static String testOib = "CZ00000019";
	/**
	 * Returned as-is by isInitialized; nothing else here checks it before sending.
	 */
	boolean isCertValid;
	private BasicData basicData;
	private boolean isTest;
	private ZentadexClient client;
	private SignatureCredentials signatureCredentials;

	public JonnieFiscalizationProviderCz(boolean isCertValid, ZentadexClient client,
			SignatureCredentials signatureCredentials, BasicData basicData, boolean isTest) {
		this.isCertValid = isCertValid;
		this.client = client;
		this.signatureCredentials = signatureCredentials;
		this.basicData = basicData;
		this.isTest = isTest;
	}

	@Override
	public boolean isInitialized() {
		return isCertValid;
	}

	@Override
	public FiscalizationResponse fiscalize(Receipt receipt, boolean isResend) {
		return callFiscalize(receipt, null, null, isResend);
	}

	@Override
	public FiscalizationResponse cancel(Receipt receipt, Integer cancelNumber, String note, Date cancelDate,
			boolean isResend) {
		return callFiscalize(receipt, null, null, isResend);
	}

	@Override
	public SignatureCode getSignatureCode(Receipt receipt) throws Exception {

		// In test mode the fixed test tax number replaces the configured one, as
		// prepareInvoiceRequest also does, so the code is computed over the tax number that is
		// actually sent.
		String hrOib = basicData.getHrOib(), oib = isTest ? testOib : hrOib;
		Date date = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());
		// The amount is rounded by Util.roundAmount before code generation, while the request
		// itself carries receipt.getTotal() as stored.
		double amount = Util.roundAmount(receipt.getTotal());
		// getOrgUnitRsId must parse as an integer, or NumberFormatException reaches the caller.
		ValidationCode vc = ValidationCodeGenerator.calculate(signatureCredentials.getPrivateKey(), oib,
				Integer.valueOf(basicData.getOrgUnitRsId()), basicData.getPosNumber(), receipt.getReceiptNumber(), date,
				amount);

		// Both generated values, pkp and then bkp, are wrapped in one SignatureCode.
		return new SignatureCode(vc.getPkp().getValue(), vc.getBkp().getValue());
	}

	@Override
	public SignatureCode getSignatureCodeFoCheck(PrivateKey privateKey, String oib, Date invoiceDate,
			String businessPremiseId, String cashRegisterId, String invoiceNumber, String invoiceOrder, String extra,
			double totalInvoiceAmount) throws Exception {
		return null;
	}

	@Override
	public String getVerifyInvoiceUrl(Receipt receipt, BasicData basicData) {
		return null;
	}

	private FiscalizationResponse callFiscalize(Receipt receipt, Integer cancelNumber, Date cancelDate,
			boolean isResend) {
		// Declared outside the try so the catch can log whatever was built; if
		// prepareInvoiceRequest threw, it is still null and the helper logs an empty request
		// string.
		InvoiceRequest irq = null;

		FiscalizationResponse fiscalizationResponse = new FiscalizationResponse();
		try {
			irq = prepareInvoiceRequest(receipt, basicData.getHrOib(), isResend);
			// A missing acknowledgement fails here with an exception and so also ends in the catch
			// as an unsuccessful response.
			fiscalizationResponse.setJir(client.registerInvoice(irq, signatureCredentials).getAcknowledgement().getFik());
			fiscalizationResponse.setSuccess(true);
		} catch (Exception e) {
			fiscalizationResponse.setSuccess(false);
			JonnieFiscalizationProviderHelper.logDetails(TAG, e, irq);
		}
		return fiscalizationResponse;
	}

	private InvoiceRequest prepareInvoiceRequest(Receipt receipt, String oib, boolean isResend) {
		InvoiceRequest irq = new InvoiceRequest();
		RequestHeader header = new RequestHeader(irq);
		// A resend is marked as not the first sending; verification mode is always off.
		header.setFirstSending(!isResend);
		header.setVerification(false);
		Data data = new Data(irq);
		data.setTaxNumber(oib);
		if (isTest)
			data.setTaxNumber(testOib);
		// A non-numeric org unit id throws NumberFormatException here, which callFiscalize turns
		// into an unsuccessful response.
		data.setBusinessPremisesId(Integer.valueOf(basicData.getOrgUnitRsId()));
		data.setCashRegisterId(basicData.getPosNumber());
		data.setReceiptSerial(receipt.getReceiptNumber());
		data.setSaleDateTime(DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()));
		data.setTotalAmount(receipt.getTotal());
		data.setSaleRegime(0);

		// Groups taxable base and VAT amount per VAT integration id.
		Map<String, VAT> taxesByRate = new HashMap<String, VAT>();

		double vatExemptTotal = 0;
		// Exempt items and 0% items add their gross total to vatExemptTotal and skip grouping.
		// Other items are grouped only in the VAT system and only with a VAT tax record. Items
		// with neither add to no total.
		for (ReceiptItem ri : receipt.getReceiptItemList()) {
			double netAmount = ri.getNetAmountWithDiscount();
			// An item marked VAT-exempt, or with a 0% VAT record, adds its gross total to the
			// exempt sum and is left out of rate grouping even inside the VAT system.
			if (ri.getIsResourceExemptOfVat()
					|| (ri.getResourceVatTaxFull() != null && ri.getResourceVatTaxFull().getPercent() == 0)) {
				vatExemptTotal += ri.getTotal();
				continue;
			}
			if (basicData.isInVatSystem() && ri.getResourceVatTaxFull() != null) {
				String key = ri.getResourceVatTaxFull().getIntegrationId();
				double taxAmount = ri.getVatTax();
				// Example: two items with the same integration id, net 100 with tax 21 and net 50
				// with tax 10.5, end as one VAT entry holding 150 and 31.5.
				if (!taxesByRate.containsKey(key)) {
					taxesByRate.put(key, new VAT(netAmount, taxAmount));
				} else {
					taxesByRate.get(key).TaxableAmount += netAmount;
					taxesByRate.get(key).TaxAmount += taxAmount;

				}
			}
		}

		// The exempt total is set only when nonzero, so a receipt without exempt items leaves that
		// field unset.
		if (vatExemptTotal != 0) {
			data.setTotalAmountPerformanceExempted(vatExemptTotal);
		}

		// Only the three known integration ids are copied into Data; a group under any other id is
		// summed but written to no field.
		if (basicData.isInVatSystem() && taxesByRate.size() > 0) {
			if (taxesByRate.containsKey(BASIC_VAT_RATE)) {
				data.setTotalTaxBaseForBasicVatRate(taxesByRate.get(BASIC_VAT_RATE).TaxableAmount);
				data.setTotalVatForBasicVatRate(taxesByRate.get(BASIC_VAT_RATE).TaxAmount);
			}
			if (taxesByRate.containsKey(FIRST_REDUCED_VAT_RATE)) {
				data.setTotalTaxBaseForFirstReducedVatRate(taxesByRate.get(FIRST_REDUCED_VAT_RATE).TaxableAmount);
				data.setTotalVatForFirstReducedVatRate(taxesByRate.get(FIRST_REDUCED_VAT_RATE).TaxAmount);
			}
			if (taxesByRate.containsKey(SECOND_REDUCED_VAT_RATE)) {
				data.setTotalTaxBaseForSecondReducedVatRate(taxesByRate.get(SECOND_REDUCED_VAT_RATE).TaxableAmount);
				data.setTotalVatForSecondReducedVatRate(taxesByRate.get(SECOND_REDUCED_VAT_RATE).TaxAmount);
			}
		}
		return irq;
	}

	@Override
	public SignatureCredentials getSignatureCredentials() {
		return signatureCredentials;
	}

	@Override
	public boolean isTest() {
		return isTest;
	}

	@Override
	public String checkConnection() {
		return null;
	}

	@Override
	public FiscalizationResponse registerFiscalPeriod(FiscalPeriodTransaction transaction, boolean isResend) {
		return null;
	}

	/**
	 * Mutable per-rate accumulator; its boxed Double fields are unboxed and reboxed on each += in
	 * the grouping loop.
	 */
	private class VAT {
		public Double TaxableAmount;
		public Double TaxAmount;

		public VAT(Double taxable, Double taxAmount) {
			this.TaxableAmount = taxable;
			this.TaxAmount = taxAmount;
		}
	}
}
