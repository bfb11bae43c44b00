/*
 * Builds a Slovenian invoice registration request from a receipt and sends it through the injected
 * client, keeping the returned unique invoice ID as the JIR. Both fiscalize and cancel go through
 * callFiscalize, which has prepareInvoiceRequest fill in the tax number, invoice identifier,
 * operator, customer and VAT totals grouped by rate, then adds a header and registers the request.
 * getSignatureCode signs the tax number, issue time, identifier and rounded total separately. The
 * request's protected ID is not computed here: it is read from the receipt's zk field.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import eu.zentadex.exceptions.CommunicationException;
import eu.zentadex.si.client.ZentadexClient;
import eu.zentadex.si.client.PIDGenerator;
import eu.zentadex.si.model.Header;
import eu.zentadex.si.model.Identifier;
import eu.zentadex.si.model.Invoice;
import eu.zentadex.si.model.InvoiceRequest;
import eu.zentadex.si.model.InvoiceResponse;
import eu.zentadex.si.model.NumberingStructure;
import eu.zentadex.si.model.ReferenceInvoice;
import eu.zentadex.si.model.TaxesPerSeller;
import eu.zentadex.si.model.VAT;
import eu.zentadex.utils.SignatureCredentials;
import eu.zentadex.utils.Util;

import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Slovenian fiscalization provider using ZentadexClient. Fiscalize and cancel both register an
 * invoice, and cancel adds a reference to the earlier one. Failures come back in the response and
 * are never thrown.
 */
public class JonnieFiscalizationProviderSi implements IFiscalizationProvider {

	private static final String TAG = JonnieFiscalizationProviderSi.class.getName();
	/**
	 * Used in place of the configured tax number, in both the request and the signature, whenever
	 * isTest is true.
	 */
	private static String testOib;

	static {
		// for TESTING
		testOib = "10113819";
	}

	/**
	 * isInitialized returns this flag unchanged, and callFiscalize does not check it.
	 */
	private boolean isCertValid;
	private ZentadexClient client;
	private SignatureCredentials signatureCredentials;
	private BasicData basicData;
	private boolean isTest;

	public JonnieFiscalizationProviderSi(boolean isCertValid, ZentadexClient client, SignatureCredentials signatureCredentials, BasicData basicData, boolean isTest) {
		this.isCertValid = isCertValid;
		this.client = client;
		this.signatureCredentials = signatureCredentials;
		this.basicData = basicData;
		this.isTest = isTest;
	}

	@Override
	public FiscalizationResponse fiscalize(Receipt receipt, boolean subsequentSubmit) {
		// Passing a null reference order and date makes prepareInvoiceRequest skip the reference
		// invoice block.
		return callFiscalize(receipt, null, null, subsequentSubmit);
	}

	@Override
	public FiscalizationResponse cancel(Receipt receipt, Integer orderNumber, String jir, Date receiptDate, boolean subsequentSubmit) {
		// A cancellation is registered as a new invoice for this receipt. Its reference points to
		// orderNumber on the same business premises and device, issued at receiptDate. The jir
		// argument plays no part in the request.
		return callFiscalize(receipt, orderNumber, receiptDate, subsequentSubmit);
	}

	@Override
	public SignatureCode getSignatureCode(Receipt receipt) throws Exception {
		String signature = null;
		String taxNumber = basicData.getHrOib();
		// The test number is chosen before the "SI" prefix is stripped, so an input of
		// "SI12345678" is signed as "12345678".
		taxNumber = StringUtils.safeReplaceAll(isTest ? testOib : taxNumber, "SI", "");
		Date issueDateTime = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());
		// The identifier is the same organisation unit code, device number and receipt order that
		// prepareInvoiceRequest sends, which keeps the signed data matching the registered
		// invoice.
		Identifier invoiceIdentifier = new Identifier(basicData.getOrgUnitCode(), basicData.getPosNumber(), receipt.getReceiptOrder().intValue());
		double invoiceAmount = Util.roundAmount(receipt.getTotal());
		signature = PIDGenerator.calculate(signatureCredentials.getPrivateKey(), taxNumber, issueDateTime, invoiceIdentifier, invoiceAmount);
		return new SignatureCode(signature);
	}

	/**
	 * Exceptions from building the request, from sending it, or from an error the server reports
	 * are all caught here. In each case success is false and the JIR stays unset. When preparation
	 * itself fails, ir is still null when it is logged.
	 */
	private FiscalizationResponse callFiscalize(Receipt receipt, Integer referenceOrder, Date referenceIssueDate, boolean subsequentSubmit) {
		FiscalizationResponse response = new FiscalizationResponse();
		InvoiceRequest ir = null;
		try {
			ir = prepareInvoiceRequest(receipt, basicData.getHrOib(), referenceOrder, referenceIssueDate, subsequentSubmit);
			// A new, empty header is attached to every request, after the invoice body is built.
			ir.setHeader(new Header());
			InvoiceResponse rsp = client.registerInvoice(ir, signatureCredentials);
			// A server-side error becomes an exception carrying its error code, so it takes the
			// same catch path as a transport failure.
			if (rsp.getError() != null) {
				throw new CommunicationException(rsp.getError().getErrorCode(), new IOException());
			}
			response.setSuccess(true);
			response.setJir(rsp.getUniqueInvoiceID());
		} catch (Exception e) {
			response.setSuccess(false);
			JonnieFiscalizationProviderHelper.logDetails(TAG, e, ir);
		}
		return response;
	}

	/**
	 * Maps the receipt onto a single Invoice with one TaxesPerSeller block. A non-null
	 * referenceOrder adds a reference invoice. Any null it dereferences, such as the POS user or
	 * the receipt order, throws back to callFiscalize.
	 */
	private InvoiceRequest prepareInvoiceRequest(Receipt receipt, String hrOib, Integer referenceOrder, Date referenceIssueDate, boolean subsequentSubmit) {
		InvoiceRequest ir = new InvoiceRequest();

		Invoice inv = new Invoice();
		inv.setTaxNumber(StringUtils.safeReplaceAll(hrOib, "SI", ""));
		// In test mode the stripped number is overwritten with testOib exactly as it stands.
		if (isTest) {
			inv.setTaxNumber(testOib);
		}
		inv.setIssueDateTime(DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()));
		// Numbering structure B is fixed for every invoice built here.
		inv.setNumberingStructure(NumberingStructure.B);
		inv.setInvoiceIdentifier(new Identifier(basicData.getOrgUnitCode(), basicData.getPosNumber(), receipt.getReceiptOrder().intValue()));
		if (referenceOrder != null) {
			ReferenceInvoice refInvoice = new ReferenceInvoice();
			// referenceIssueDate is used as given, so a caller that passes an order without a date
			// sends a null date.
			refInvoice.setReferenceInvoiceIssueDateTime(referenceIssueDate);
			Identifier refIdentifier = new Identifier(basicData.getOrgUnitCode(), basicData.getPosNumber(), referenceOrder);
			refInvoice.setReferenceInvoiceIdentifier(refIdentifier);
			inv.getReferenceInvoices().add(refInvoice);
		}
		// When the operator has no tax number, the invoice is marked as having a foreign operator
		// instead.
		if (StringUtils.isNotEmpty(receipt.getPosUser().getHrOib())) {
			inv.setOperatorTaxNumber(receipt.getPosUser().getHrOib());
		} else {
			inv.setForeignOperator(true);
		}
		// A customer VAT number is sent only when the partner id, the partner and the partner's
		// tax number are all present.
		if (receipt.getPartnerId() != null && receipt.getPartner() != null && StringUtils.isNotEmpty(receipt.getPartner().getHrOib())) {
			inv.setCustomerVATNumber(receipt.getPartner().getHrOib());
		}
		if (subsequentSubmit) {
			inv.setSubsequentSubmit(true);
		}
		TaxesPerSeller taxesPerSeller = new TaxesPerSeller();
		Double nontaxableAmount = new Double(0.0);
		Map<Double, VAT> vatByPercent = new HashMap<Double, VAT>();
		double otherTaxesAmount = 0.0;
		for (ReceiptItem item : receipt.getReceiptItemList()) {
			double netAmount = item.getNetAmountWithDiscount();
			// An item counts as nontaxable when it is VAT-exempt or its rate is 0. It then adds
			// its gross total rather than its net amount, and it is left out of the VAT groups.
			if (item.getIsResourceExemptOfVat() || (item.getResourceVatTaxFull() != null && item.getResourceVatTaxFull().getPercent() == 0.0)) {
				nontaxableAmount = nontaxableAmount + item.getTotal();
			} else {
				// VAT groups are built only for sellers in the VAT system. Outside that system,
				// taxable items show up only in the exempt amount set after the loop.
				if (basicData.isInVatSystem() && item.getResourceVatTaxFull() != null) {
					double percent = item.getResourceVatTaxFull().getPercent();
					double taxAmount = item.getVatTax();
					// Groups are keyed by percent. For example, two 22% items with net amounts 10
					// and 5 and tax 2.2 and 1.1 give one VAT entry with taxable amount 15 and tax
					// 3.3.
					if (!vatByPercent.containsKey(percent)) {
						VAT vat = new VAT(percent, netAmount);
						vat.setTaxAmount(taxAmount);
						vatByPercent.put(percent, vat);
					} else {
						vatByPercent.get(percent).setTaxableAmount(vatByPercent.get(percent).getTaxableAmount() + netAmount);
						vatByPercent.get(percent).setTaxAmount(vatByPercent.get(percent).getTaxAmount() + taxAmount);
					}
				}
			}

			// Other taxes are added up for every item that has such a tax, whichever VAT branch
			// the item took.
			if (item.getResourceOtherTaxFull() != null) {
				otherTaxesAmount += item.getOtherTax();
			}
		}
		// Zero totals are not set, so those fields stay absent from the request.
		if (nontaxableAmount != 0.0) {
			taxesPerSeller.setNontaxableAmount(nontaxableAmount);
		}
		if (otherTaxesAmount != 0.0) {
			taxesPerSeller.setOtherTaxesAmount(otherTaxesAmount);
		}
		if (!vatByPercent.isEmpty()) {
			// VAT entries are added in HashMap iteration order, not in receipt order.
			for (VAT vat : vatByPercent.values()) {
				taxesPerSeller.getVATs().add(vat);
			}
		}
		// The exempt amount is 0 for VAT payers. For non-payers it is the total minus the
		// nontaxable amount, so a total of 100 with 20 nontaxable gives 80.
		taxesPerSeller.setExemptVATTaxableAmount(0.0);
		if (!basicData.isInVatSystem()) {
			taxesPerSeller.setExemptVATTaxableAmount(receipt.getTotal() - nontaxableAmount);
		}

		inv.getTaxesPerSeller().add(taxesPerSeller);
		// The invoice amount and the payment amount are both the receipt total, without rounding.
		inv.setInvoiceAmount(receipt.getTotal());
		inv.setPaymentAmount(receipt.getTotal());
		inv.setProtectedID(receipt.getZk());

		ir.setInvoice(inv);
		return ir;
	}

	@Override
	public SignatureCredentials getSignatureCredentials() {
		return this.signatureCredentials;
	}

	@Override
	public boolean isInitialized() {
		return isCertValid;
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
	public String getVerifyInvoiceUrl(Receipt receipt, BasicData basicData) {
		return null;
	}

	/**
	 * Returns null rather than a response, so callers must handle a null result.
	 */
	@Override
	public FiscalizationResponse registerFiscalPeriod(FiscalPeriodTransaction transaction, boolean subsequentSubmit) {
		return null;
	}

	@Override
	public SignatureCode getSignatureCodeFoCheck(PrivateKey privateKey, String taxNumber, Date issueDateTime, String orgUnitCode, String posNumber, String invoiceOrder,
			String operatorCode, String extra, double totalAmount) throws Exception {
		return null;
	}
}
