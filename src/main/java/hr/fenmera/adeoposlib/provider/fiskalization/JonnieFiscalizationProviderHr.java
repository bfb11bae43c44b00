/*
 * Registers receipts with a fiscal service through FiskalizacijaClient, computes their protective
 * codes with ZKGenerator, and builds a verification URL for a receipt. fiscalize builds a
 * RacunZahtjev with prepareRacunZahtjev, sends it with the shared signature credentials and stores
 * the returned JIR; send failures are logged through the helper and reported as unsuccessful.
 * getSignatureCode and prepareRacunZahtjev build BrojRacuna from the same receipt order, org unit
 * code and POS number. The request and the verification URL read the code already stored on the
 * receipt through getZk rather than computing a new one.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import eu.zentadex.hr.client.FiskalizacijaClient;
import eu.zentadex.hr.client.ZKGenerator;
import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.hr.model.NacinPlacanja;
import eu.zentadex.hr.model.Naknada;
import eu.zentadex.hr.model.Naknade;
import eu.zentadex.hr.model.OstaliPorezi;
import eu.zentadex.hr.model.OznakaSlijednosti;
import eu.zentadex.hr.model.Pdv;
import eu.zentadex.hr.model.Porez;
import eu.zentadex.hr.model.PorezNaPotrosnju;
import eu.zentadex.hr.model.PorezOstalo;
import eu.zentadex.hr.model.Racun;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.hr.model.Zaglavlje;
import eu.zentadex.utils.SignatureCredentials;
import eu.zentadex.utils.Util;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.security.PrivateKey;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class JonnieFiscalizationProviderHr implements IFiscalizationProvider {
	private static final String TAG = JonnieFiscalizationProviderHr.class.getName();
	/**
	 * Replaces the configured tax number in codes and requests whenever isTest is set.
	 */
	private static String testOib = "62453877529";
	private boolean isCertValid;
	private FiskalizacijaClient client;
	private SignatureCredentials signatureCredentials;
	private BasicData basicData;
	private boolean isTest;

	public JonnieFiscalizationProviderHr(boolean isCertValid, FiskalizacijaClient client,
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
		// Built outside the try, so an exception while building, such as a receipt without a POS
		// user or payment type, reaches the caller instead of becoming an unsuccessful response.
		RacunZahtjev zahtjev = prepareRacunZahtjev(receipt, isResend);

		FiscalizationResponse fiscalizationResponse = new FiscalizationResponse();
		try {
			fiscalizationResponse.setJir(client.racuni(zahtjev, signatureCredentials).getJir());
			fiscalizationResponse.setSuccess(true);
		} catch (Exception e) {
			fiscalizationResponse.setSuccess(false);
			JonnieFiscalizationProviderHelper.logDetails(TAG, e, zahtjev);
		}
		return fiscalizationResponse;
	}

	@Override
	public FiscalizationResponse cancel(Receipt receipt, Integer cancelNumber, String note, Date cancelDate,
			boolean isResend) {
		return fiscalize(receipt, isResend);
	}

	@Override
	public SignatureCode getSignatureCode(Receipt receipt) throws Exception {
		String hrOib = basicData.getHrOib(), oib = isTest ? testOib : hrOib;
		Date date = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());
		double amount = Util.roundAmount(receipt.getTotal());
		BrojRacuna brojRacuna = new BrojRacuna();
		// The receipt order, not the receipt number, is the invoice number that goes into the
		// code.
		brojRacuna.setBrOznRac(String.valueOf(receipt.getReceiptOrder()));
		brojRacuna.setOznPosPr(basicData.getOrgUnitCode());
		brojRacuna.setOznNapUr(basicData.getPosNumber());
		return new SignatureCode(ZKGenerator.zastitniKod(signatureCredentials.getPrivateKey(), oib, date, brojRacuna,
				amount));
	}

	/**
	 * Computes the same code as getSignatureCode from caller-supplied values, with no test
	 * tax-number substitution; orderForInvoice and replicationAmount are not used in the
	 * calculation.
	 */
	@Override
	public SignatureCode getSignatureCodeFoCheck(PrivateKey privateKey, String oib, Date date, String businessPremises,
			String cashRegister, String orderReceipt, String orderForInvoice, String replicationAmount, double amount)
			throws Exception {
		BrojRacuna brojRacuna = new BrojRacuna();
		brojRacuna.setBrOznRac(orderReceipt);
		brojRacuna.setOznPosPr(businessPremises);
		brojRacuna.setOznNapUr(cashRegister);
		return new SignatureCode(ZKGenerator.zastitniKod(privateKey, oib, date, brojRacuna,
				amount));
	}

	private RacunZahtjev prepareRacunZahtjev(Receipt receipt, boolean isResend) {
		RacunZahtjev racunZahtjev = new RacunZahtjev();
		// Each call creates a new random message id, so a resend carries a different header id
		// from the first attempt.
		Zaglavlje zaglavlje = new Zaglavlje(UUID.randomUUID());
		racunZahtjev.setZaglavlje(zaglavlje);
		Racun racun = new Racun(racunZahtjev);
		racun.setZastKod(receipt.getZk());
		racun.setOib(basicData.getHrOib());
		if (isTest)
			racun.setOib(testOib);
		// The late-delivery flag is set only for resends; otherwise it keeps the model's default.
		if (isResend)
			racun.setNakDost(true);
		racun.setDatVrijeme(DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()));
		// The receipt is modified here, before sending, so its attempt date is updated even when
		// the send later fails.
		receipt.setLastFiscalizationAttemptDate(DateTimeUtil.getCurrentDateTime());
		racun.setOznSlijed(OznakaSlijednosti.N);
		BrojRacuna brojRacuna = new BrojRacuna();
		racun.setBrRac(brojRacuna);
		brojRacuna.setBrOznRac(String.valueOf(receipt.getReceiptOrder()));
		brojRacuna.setOznPosPr(basicData.getOrgUnitCode());
		brojRacuna.setOznNapUr(basicData.getPosNumber());
		racun.setUSustPdv(basicData.isInVatSystem());
		if (StringUtils.isNotEmpty(receipt.getPaperInvoiceNumber()))
			racun.setParagonBrRac(receipt.getPaperInvoiceNumber());

		// VAT and consumption taxes are grouped by their percent; other taxes are grouped by
		// percent joined with their label.
		Map<Double, Porez> taxesByRate = new HashMap<Double, Porez>();
		Map<Double, Porez> consumptionTaxByRate = new HashMap<Double, Porez>();
		Map<String, PorezOstalo> otherTaxByLabel = new HashMap<String, PorezOstalo>();
		String reverseChargeLabel = "";

		double vatExemptTotal = 0;
		Iterator<ReceiptItem> iter = receipt.getReceiptItemList().iterator();
		while (iter.hasNext()) {
			ReceiptItem ri = iter.next();
			double netAmount = ri.getNetAmountWithDiscount();

			/**
			 * VAT taxes
			 */
			if (basicData.isInVatSystem() && ri.getResourceVatTaxFull() != null) {
				double key = ri.getResourceVatTaxFull().getPercent();
				double taxAmount = ri.getVatTax();

				if (!taxesByRate.containsKey(key)) {
					taxesByRate.put(key, new Porez(key, netAmount, taxAmount));
				} else {
					taxesByRate.get(key).setOsnovica(taxesByRate.get(key).getOsnovica() + netAmount);
					taxesByRate.get(key).setIznos(taxesByRate.get(key).getIznos() + taxAmount);
				}
			} else if (basicData.isInVatSystem() && ri.getIsResourceExemptOfVat()) {
				vatExemptTotal += ri.getTotal();
			}
			/**
			 * Consumption taxes
			 */
			if (ri.getResourceConsumptionTaxFull() != null) {
				double key = ri.getResourceConsumptionTaxFull().getPercent();
				double taxAmount = ri.getConsumptionTax();
				if (!consumptionTaxByRate.containsKey(key)) {
					consumptionTaxByRate.put(key, new Porez(key, netAmount, taxAmount));
				} else {
					consumptionTaxByRate.get(key).setOsnovica(consumptionTaxByRate.get(key).getOsnovica() + netAmount);
					consumptionTaxByRate.get(key).setIznos(consumptionTaxByRate.get(key).getIznos() + taxAmount);
				}
			}
			/**
			 * Other taxes
			 */
			if (ri.getResourceOtherTaxFull() != null) {
				double percent = ri.getResourceOtherTaxFull().getPercent();
				// Example: percent 3.0 with label "A" gives key "3.0A", and no label gives "3.0",
				// so different labels at one percent stay separate.
				String key = ri.getResourceOtherTaxFull().getLabel() != null ? (String.valueOf(percent) + ri
						.getResourceOtherTaxFull().getLabel()) : String.valueOf(percent);
				double taxAmount = ri.getOtherTax();

				if (!otherTaxByLabel.containsKey(key)) {
					PorezOstalo por = new PorezOstalo(ri.getResourceOtherTaxFull().getLabel(), percent, netAmount);
					por.setIznos(taxAmount);
					otherTaxByLabel.put(key, por);
				} else {
					otherTaxByLabel.get(key).setOsnovica(otherTaxByLabel.get(key).getOsnovica() + netAmount);
					otherTaxByLabel.get(key).setIznos(otherTaxByLabel.get(key).getIznos() + taxAmount);
				}
			}

			// When several items carry a reverse charge, the label from the last one in the list
			// is used.
			if (ri.getResourceReverseCharge() != null)
				reverseChargeLabel = ri.getResourceReverseCharge().getLabel();
		}

		// Each tax block is attached only when it has entries, in HashMap order, which is
		// unspecified.
		if (!taxesByRate.isEmpty()) {
			Pdv pdv = new Pdv();
			Iterator<Porez> taxIter = taxesByRate.values().iterator();
			while (taxIter.hasNext())
				pdv.getPorez().add(taxIter.next());
			racun.setPdv(pdv);
		}

		if (!consumptionTaxByRate.isEmpty()) {
			PorezNaPotrosnju pnp = new PorezNaPotrosnju();
			Iterator<Porez> taxIter = consumptionTaxByRate.values().iterator();
			while (taxIter.hasNext())
				pnp.getPorez().add(taxIter.next());
			racun.setPnp(pnp);
		}

		if (!otherTaxByLabel.isEmpty()) {
			OstaliPorezi op = new OstaliPorezi();
			Iterator<PorezOstalo> taxIter = otherTaxByLabel.values().iterator();
			while (taxIter.hasNext())
				op.getPorez().add(taxIter.next());
			racun.setOstaliPor(op);
		}

		if (vatExemptTotal != 0)
			racun.setIznosOslobPdv(vatExemptTotal);

		// The fee entry uses the label found in the loop, or "" if no item had a reverse charge.
		if (receipt.getReverseCharge() != null && receipt.getReverseCharge() != 0) {
			Naknade naknade = new Naknade();
			naknade.getNaknada().add(new Naknada(reverseChargeLabel, receipt.getReverseCharge()));
			racun.setNaknade(naknade);
		}

		racun.setIznosUkupno(receipt.getTotal());

		racun.setNacinPlac(getNacinPlacanja(receipt.getPaymentType()));
		// getPosUser() must not be null here; the operator tax number is sent only when it is
		// non-empty.
		if (StringUtils.isNotEmpty(receipt.getPosUser().getHrOib())) {
			racun.setOibOper(receipt.getPosUser().getHrOib());
		}

		return racunZahtjev;
	}

	private NacinPlacanja getNacinPlacanja(PaymentType paymentType) {
		// A null rs code makes the String switch throw NullPointerException; any code other than
		// G, K, C or T maps to O.
		switch (paymentType.getRsCode()) {
			case "G":
				return NacinPlacanja.G;
			case "K":
				return NacinPlacanja.K;
			case "C":
				return NacinPlacanja.C;
			case "T":
				return NacinPlacanja.T;
			default:
				return NacinPlacanja.O;
		}
	}

	@Override
	public SignatureCredentials getSignatureCredentials() {
		return signatureCredentials;
	}

	@Override
	public String getVerifyInvoiceUrl(Receipt receipt, BasicData basicData) {
		String url = AdeoPOSApplication.getContext().getString(R.string.hr_verify_invoice_url);
		String dt = DateTimeUtil.qrCodeCheckDateFormat.format(DateTimeUtil.mergeDateTime(receipt.getDate(),
				receipt.getTime()));
		// Example: a total of 12.5 formats as "12.50" and becomes "1250"; removing both comma and
		// dot makes the result the same whichever decimal separator the locale uses, and 0.5 gives
		// ".50" and then "50".
		DecimalFormat df = new DecimalFormat("#.00");
		String amount = df.format(receipt.getTotal()).replaceAll("[,.]", "");
		// The base URL from resources must end where "rn?" can be appended directly, since the two
		// are joined with no separator.
		url = String.format("%srn?zki=%s&datv=%s&izn=%s", url, receipt.getZk(), dt, amount);
		return url;
	}

	@Override
	public boolean isTest() {
		return isTest;
	}

	@Override
	public String checkConnection() throws Exception {
		// Exceptions from the echo call are passed on to the caller.
		return client.echo("test connection");
	}

	@Override
	public FiscalizationResponse registerFiscalPeriod(FiscalPeriodTransaction transaction, boolean isResend) {
		return null;
	}

}
