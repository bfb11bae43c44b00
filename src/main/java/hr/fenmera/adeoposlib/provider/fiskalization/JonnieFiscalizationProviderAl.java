/*
 * Turns POS receipts and fiscal-period cash transactions into Zentadex request models, sends them
 * through the shared client and reports the outcome as a FiscalizationResponse. Both fiscalize and
 * cancel go through callFiscalize, which builds the invoice in prepareInvoiceRequest. A non-null
 * IIC and issue date are what make that invoice corrective. The basicData field supplies the
 * issuer, business unit, device and software ids for every request, and signatureCredentials
 * supplies both the signing key for sending and the private key for the IIC. Send failures are
 * caught and come back as an unsuccessful response, while the IIC methods let their exceptions
 * reach the caller.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import eu.zentadex.al.client.ZentadexClient;
import eu.zentadex.al.client.ICGenerator;
import eu.zentadex.al.model.CashDeposit;
import eu.zentadex.al.model.Invoice;
import eu.zentadex.al.model.RegisterCashDepositRequest;
import eu.zentadex.al.model.RegisterCashDepositResponse;
import eu.zentadex.al.model.RegisterInvoiceRequest;
import eu.zentadex.al.model.RequestHeader;
import eu.zentadex.utils.SignatureCredentials;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.util.LoggingUtil;
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds and sends invoices and cash deposits through ZentadexClient, signing them with the given
 * credentials. In test mode, testOib replaces the issuer id in the IIC, the seller data and the
 * verify URL.
 */
public class JonnieFiscalizationProviderAl implements IFiscalizationProvider {

    /**
     * Log tag passed both to the request-detail logger and to LoggingUtil.
     */
    private static final String TAG = JonnieFiscalizationProviderAl.class.getCanonicalName();

    /**
     * Fixed at construction; isInitialized reports it and nothing here checks it again.
     */
    private boolean isCertValid;
    private ZentadexClient client;
    private SignatureCredentials signatureCredentials;
    private BasicData basicData;
    private boolean isTest;

    /**
     * Static, so every instance in test mode sends this id in place of basicData's id.
     */
    private static String testOib = "K42325003P";

    /**
     * Stores all collaborators as given, without validating them or copying them.
     */
    public JonnieFiscalizationProviderAl(boolean isCertValid, ZentadexClient client, SignatureCredentials signatureCredentials, BasicData basicData, boolean isTest) {
        this.isCertValid = isCertValid;
        this.client = client;
        this.signatureCredentials = signatureCredentials;
        this.basicData = basicData;
        this.isTest = isTest;
    }

    @Override
    public boolean isInitialized() {
        // Reflects only the flag passed to the constructor, not the state of the client.
        return isCertValid;
    }

    @Override
    public FiscalizationResponse fiscalize(Receipt receipt, boolean noInternet) {
        // A null IIC and a null issue date make prepareInvoiceRequest leave out the corrective
        // block, so a regular invoice is sent.
        return callFiscalize(receipt, null, null, noInternet);
    }

    @Override
    public FiscalizationResponse cancel(Receipt receipt, Integer orderNumber, String iic, Date issueDate, boolean noInternet) {
        // The IIC and issue date become the corrective reference to the original invoice.
        // Everything else is built from the receipt as for a normal send.
        return callFiscalize(receipt, iic, issueDate, noInternet);
    }

    @Override
    public SignatureCode getSignatureCode(Receipt receipt) throws Exception {
        // Computes the IIC from the receipt's merged date and time, its order number as text and
        // its total as a double. Only element 1 of the returned array goes into the SignatureCode,
        // while getSignatureCodeFoCheck keeps elements 0 and 1. Exceptions from the generator
        // reach the caller.
        String[] ic = ICGenerator.generateIIC(
                signatureCredentials.getPrivateKey(),
                isTest ? testOib : basicData.getHrOib(),
                DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()),
                String.valueOf(receipt.getReceiptOrder()),
                basicData.getOrgUnitRsId(),
                basicData.getPosRsId(),
                basicData.getSoftwareRsId(),
                receipt.getTotal().doubleValue());

        return new SignatureCode(ic[1]);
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
    public FiscalizationResponse registerFiscalPeriod(FiscalPeriodTransaction fiscalPeriodTransaction, boolean noInternet) {
        // Each call gets a fresh random UUID in its header, so a retried transaction goes out as a
        // new message.
        RegisterCashDepositRequest request = new RegisterCashDepositRequest();
        request.setHeader(new RequestHeader(UUID.randomUUID()));
        // The send time is the transaction's own time, even when it is delivered later.
        request.getHeader().setSendDateTime(fiscalPeriodTransaction.getDateTime());

        // The NOINTERNET flag marks a later delivery, but unlike invoices the send time is not
        // replaced with the current time.
        if(noInternet) {
            request.getHeader().setSubseqDelivType(RequestHeader.SubseqDelivType.NOINTERNET);
        }

        CashDeposit cashDeposit = new CashDeposit();
        cashDeposit.setChangeDateTime(fiscalPeriodTransaction.getDateTime());
        // valueOf runs before the try block, so an operation string that matches no
        // FiscalPeriodOperation constant throws IllegalArgumentException to the caller instead of
        // giving an unsuccessful response.
        cashDeposit.setOperation(getCashBalanceOperation(FiscalPeriodOperation.valueOf(fiscalPeriodTransaction.getOperation())));
        cashDeposit.setCashAmt(fiscalPeriodTransaction.getAmount());
        cashDeposit.setTcrCode(basicData.getPosRsId());
        // The issuer id comes from basicData here in both modes, because no test-mode substitution
        // is applied.
        cashDeposit.setIssuerNUIS(basicData.getHrOib());

        request.setCashDeposit(cashDeposit);

        FiscalizationResponse response = new FiscalizationResponse();

        try {
            // Success means the response carries no error object. The returned code is stored as
            // the Jir whether or not there is an error. Exceptions are logged twice, once with the
            // request details and once with the stack trace.
            RegisterCashDepositResponse cashDepositResponse = client.registerTCRCashBalance(request, signatureCredentials);
            response.setJir(cashDepositResponse.getFcdc());
            response.setSuccess(cashDepositResponse.getError() == null);
        } catch (Exception e) {
            JonnieFiscalizationProviderHelper.logDetails(TAG, e, request);
            LoggingUtil.e(TAG, e.getMessage(), e);
            response.setSuccess(false);
        }

        return response;
    }

    @Override
    public String getVerifyInvoiceUrl(Receipt receipt, BasicData basicData) {
        // The base URL comes from an Android string resource, so the application context must be
        // available. The basicData parameter shadows the field, so the caller's data supplies the
        // unit, device and software ids.
        String baseUrl = AdeoPOSApplication.getContext().getString(R.string.al_verify_invoice_url);
        Date d = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());

        // All values are formatted with %s, so the receipt's stored IIC, the order and the total
        // appear in their toString form. The creation time uses the shared verify-URL date format.
        return String.format("%s?iic=%s&tin=%s&crtd=%s&ord=%s&bu=%s&cr=%s&sw=%s&prc=%s",
                baseUrl, receipt.getZk(), isTest ? testOib : basicData.getHrOib(), DateTimeUtil.verifyInvoiceUrlDateFormat.format(d), receipt.getReceiptOrder(),
                basicData.getOrgUnitRsId(), basicData.getPosRsId(), basicData.getSoftwareRsId(), receipt.getTotal());
    }

    @Override
    public String checkConnection() throws Exception {
        return null;
    }

    @Override
	public SignatureCode getSignatureCodeFoCheck(PrivateKey privateKey,
			String oib, Date issueDate, String unused,
			String receiptOrder, String locationCode, String cashRegisterCode,
			String softwareCode, double totalAmount) throws Exception {
		
		// Unlike getSignatureCode, every input comes from the arguments, with no test-mode id and
		// no receipt or basicData lookup. This lets a caller recompute an IIC from stored values.
		String[] ic = ICGenerator.generateIIC(
                privateKey,
                oib,
                issueDate,
                receiptOrder,
                locationCode,
                cashRegisterCode,
                softwareCode,
                totalAmount);
        
        return new SignatureCode(ic[0],ic[1]);
	}

    /**
     * Declaring the request outside the try lets the logger receive it when registerInvoice fails.
     * It is still null if building the request threw.
     */
    private FiscalizationResponse callFiscalize(Receipt receipt, String iic, Date issueDate, boolean noInternet) {
        FiscalizationResponse response = new FiscalizationResponse();
        RegisterInvoiceRequest request = null;
        try {
            request = prepareInvoiceRequest(receipt, iic, issueDate, noInternet);
            // Success here only means registerInvoice returned without throwing. The response's
            // error field is not checked, unlike registerFiscalPeriod. The returned code is stored
            // as the Jir.
            response.setJir(client.registerInvoice(request, signatureCredentials).getFic());
            response.setSuccess(true);
        } catch (Exception e) {
            response.setSuccess(false);
            JonnieFiscalizationProviderHelper.logDetails(TAG, e, request);
        }

        return response;
    }

    private RegisterInvoiceRequest prepareInvoiceRequest(Receipt receipt, String iic, Date issueDate, boolean noInternet) {
        RegisterInvoiceRequest registerInvoiceRequest = new RegisterInvoiceRequest();
        RequestHeader header = new RequestHeader(UUID.randomUUID());
        // The receipt's date and time are the default send time.
        header.setSendDateTime(DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()));
        if (noInternet) {
            header.setSubseqDelivType(RequestHeader.SubseqDelivType.NOINTERNET);
            // For a later delivery the send time becomes the current time, while the invoice's
            // issue time below keeps the receipt's time.
            header.setSendDateTime(new Date());
        }
        registerInvoiceRequest.setHeader(header);

        Invoice invoice = new Invoice();

        /*Tip fiskalnog računa unutar sustava e-Fiskalizacije. Vrijednosti: CASH - Račun u kojem je plaćanje po računu u gotovini NONCASH - Račun u kojem
        plaćanje po računu u nije gotovini.*/
        invoice.setTypeOfInv(getTypeOfInvoice(receipt.getPaymentType()));
        // Every invoice is sent as non-simplified.
        invoice.setSimplifiedInv(false);
        invoice.setIssueDateTime(DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()));
        invoice.setInvNum(receipt.getReceiptNumber());
        invoice.setInvOrdNum(receipt.getReceiptOrder());
        invoice.setTcrCode(basicData.getPosRsId());
        invoice.setIssuerInVat(basicData.isInVatSystem());

        // A non-null IIC alone triggers the corrective block, which always has type CORRECTIVE and
        // the given issue date.
        if(iic != null){
            Invoice.CorrectiveInv correctiveInv = new Invoice.CorrectiveInv();
            correctiveInv.setIssueDateTime(issueDate);
            correctiveInv.setIicRef(iic);
            correctiveInv.setType(Invoice.TypeOfCorrectiveInv.CORRECTIVE);

            invoice.setCorrectiveInv(correctiveInv);
        }

        Invoice.Seller seller = new Invoice.Seller();
        seller.setIdType(Invoice.IDType.NUIS);
        seller.setIdNum(isTest ? testOib : basicData.getHrOib());
        seller.setName(basicData.getOrgUnitName());
        seller.setAddress(basicData.getOrgUnitAddress());
        seller.setTown(basicData.getOrgUnitCity());
        seller.setCountry(basicData.getCompanyCountryAlpha3Code());
        invoice.setSeller(seller);

        // A buyer is added only when the receipt has a partner id. receipt.getPartner() must then
        // resolve, because its fields are read without a null check. The buyer's country is the
        // fixed code "ALB".
        if (receipt.getPartnerId() != null) {
            Invoice.Buyer buyer = new Invoice.Buyer();
            Partner partner = receipt.getPartner();

            buyer.setIdType(Invoice.IDType.NUIS);
            buyer.setIdNum(partner.getHrOib());
            buyer.setName(partner.getPartnerName());
            buyer.setAddress(partner.getAddress());
            buyer.setTown(partner.getCity());
            buyer.setCountry("ALB");

            invoice.setBuyer(buyer);
        }

		/* Popis po načinima plaćanja. */
        List<Invoice.PayMethod> payMethodsList = new ArrayList<>();
        // A single payment method carries the whole receipt total, with its type taken from the
        // payment type's code.
        Invoice.PayMethod payMethod = new Invoice.PayMethod();
        payMethod.setAmtStr(receipt.getTotal());
        payMethod.setType(getPaymentMethod(receipt.getPaymentType()));
        payMethodsList.add(payMethod);
        invoice.setPaymentMethods(payMethodsList);

        invoice.setOperatorCode("ru388kj666");
        invoice.setBusinUnitCode(basicData.getOrgUnitRsId());
        invoice.setSoftCode("ru388kj666");
        // The IIC and its signature are taken as stored on the receipt and are not computed here.
        invoice.setIic(receipt.getZk());/* IIC vrijednost računa. */
        invoice.setIicSignature(receipt.getSigCodeFull());
        // A null or zero reverse-charge value both mean false.
        invoice.setReverseCharge(receipt.getReverseCharge() != null && receipt.getReverseCharge() != 0);

        // This changes the receipt before anything is sent, so the attempt date is set even if the
        // send fails later. Saving the receipt is left to the caller.
        receipt.setLastFiscalizationAttemptDate(DateTimeUtil.getCurrentDateTime());

        List<Invoice.Item> items = new ArrayList<>();
        List<Invoice.ConsTax> consTaxes = new ArrayList<>();
        List<Invoice.Fee> fees = new ArrayList<>();
        // Groups per-item tax lines by rate percentage before they are summed into one SameTax per
        // rate.
        Map<Double, List<Invoice.SameTax>> sameTaxes = new HashMap<>();
        // Sum of the gross totals of VAT-exempt items.
        double taxFreeTotal = 0;

        // Tax lists are filled only for issuers in the VAT system, but every receipt item becomes
        // an invoice item.
        for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
            /* Popis po stopama poreza */
            if(basicData.isInVatSystem()) {
                if (receiptItem.getResourceVatTaxFull() != null) {
                    // The group key is the item's VAT percent, while the stored rate comes from
                    // the resource's full VAT tax.
                    if (!sameTaxes.containsKey(receiptItem.getVatTaxPercent())) {
                        sameTaxes.put(receiptItem.getVatTaxPercent(), new ArrayList<Invoice.SameTax>());
                    }

                    Invoice.SameTax sameTax = new Invoice.SameTax();
                    sameTax.setVatRate(receiptItem.getResourceVatTaxFull().getPercent());
                    // The cast truncates fractional quantities, so a quantity of 2.5 counts as 2
                    // items.
                    sameTax.setNumOfItems((int)receiptItem.getQty());
                    sameTax.setPriceBefVat(receiptItem.getNetAmountWithDiscount());
                    sameTax.setVatAmt(receiptItem.getVatTax());

                    sameTaxes.get(receiptItem.getVatTaxPercent()).add(sameTax);
                }

                // Exempt items go under key 0 with no VAT rate or VAT amount set, and their gross
                // total is added to taxFreeTotal.
                if (receiptItem.getIsResourceExemptOfVat()) {
                    if (!sameTaxes.containsKey(0d)) {
                        sameTaxes.put(0d, new ArrayList<Invoice.SameTax>());
                    }

                    Invoice.SameTax sameTax = new Invoice.SameTax();
                    sameTax.setNumOfItems((int)receiptItem.getQty());
                    sameTax.setExemptFromVat(Invoice.ExemptFromVATType.TAX_FREE);
                    sameTax.setPriceBefVat(receiptItem.getNetAmountWithDiscount());

                    sameTaxes.get(0d).add(sameTax);

                    taxFreeTotal += receiptItem.getTotal();
                }

                // A consumption tax adds a SameTax under its own percent and also a ConsTax line.
                // The ConsTax base is the net amount before discount. A consumption rate equal to
                // a VAT rate, for example both 20, lands in the same group.
                if (receiptItem.getResourceConsumptionTaxFull() != null) {
                    if (!sameTaxes.containsKey(receiptItem.getResourceConsumptionTaxFull().getPercent())) {
                        sameTaxes.put(receiptItem.getResourceConsumptionTaxFull().getPercent(), new ArrayList<Invoice.SameTax>());
                    }

                    Invoice.SameTax sameTax = new Invoice.SameTax();
                    sameTax.setVatRate(receiptItem.getResourceConsumptionTaxFull().getPercent());
                    sameTax.setNumOfItems((int)receiptItem.getQty());
                    sameTax.setPriceBefVat(receiptItem.getNetAmountWithDiscount());
                    sameTax.setVatAmt(receiptItem.getResourceConsumptionTaxFull().getAmount());

                    sameTaxes.get(receiptItem.getResourceConsumptionTaxFull().getPercent()).add(sameTax);

                    Invoice.ConsTax consTax = new Invoice.ConsTax();
                    consTax.setNumOfItems((int)receiptItem.getQty());
                    consTax.setConsTaxRate(receiptItem.getResourceConsumptionTaxFull().getPercent());
                    consTax.setPriceBefConsTax(receiptItem.getNetAmount());

                    consTaxes.add(consTax);
                }

                // Other taxes are grouped by their percent in the same map, so they can merge with
                // VAT or consumption lines at the same rate.
                if (receiptItem.getResourceOtherTaxFull() != null) {
                    if (!sameTaxes.containsKey(receiptItem.getResourceOtherTaxFull().getPercent())) {
                        sameTaxes.put(receiptItem.getResourceOtherTaxFull().getPercent(), new ArrayList<Invoice.SameTax>());
                    }

                    Invoice.SameTax sameTax = new Invoice.SameTax();
                    sameTax.setVatRate(receiptItem.getResourceOtherTaxFull().getPercent());
                    sameTax.setNumOfItems((int)receiptItem.getQty());
                    sameTax.setPriceBefVat(receiptItem.getNetAmountWithDiscount());
                    sameTax.setVatAmt(receiptItem.getResourceOtherTaxFull().getAmount());

                    sameTaxes.get(receiptItem.getResourceOtherTaxFull().getPercent()).add(sameTax);
                }

                // Adds one Fee per item that carries another tax.
                if (receiptItem.getResourceOtherTaxFull() != null) {
                    Invoice.Fee fee = new Invoice.Fee();

                    fees.add(fee);
                }
            }

            Invoice.Item item = new Invoice.Item();
            item.setName(receiptItem.getResourceName());
            // The resource and its measurement unit must be non-null, or this line throws.
            item.setCode(receiptItem.getResource().getCode());
            item.setUnitOfMeasue(receiptItem.getResourceMeasurementUnit().getLabel());
            item.setQuantity(receiptItem.getQty());
            item.setUnitPriceWithVat(receiptItem.getResourcePrice());
            item.setRebatePerc(receiptItem.getDiscountPercent());
            item.setRebateReducingBasePrice(receiptItem.getDiscountPercent() > 0);

            // Unit price before VAT is the resource price without its VAT: price 120 at 20% gives
            // 120 / 1.2 = 100. Without a VAT tax on the resource, the price is used as it is.
            item.setUnitPriceBeforeVat(receiptItem.getResource().getVatTax() != null
                    ? receiptItem.getResource().getPrice() / (1 + receiptItem.getResource().getVatTax().getPercent() / 100)
                    : receiptItem.getResource().getPrice() );

            // Rate and VAT amount stay null when the resource has no full VAT tax.
            item.setItemVatRatePerc(receiptItem.getResourceVatTaxFull() != null ? receiptItem.getResourceVatTaxFull().getPercent() : null);
            item.setVatAmount(receiptItem.getResourceVatTaxFull() != null ? receiptItem.getVatTax() : null);

            // These replace the unit price and rebate flag set above, so the later values are the
            // ones sent: the line total per unit. The absolute value keeps returned (negative)
            // lines positive here, while the price after VAT keeps the sign of the line total.
            item.setUnitPriceWithVat(Math.abs(receiptItem.getTotal() / receiptItem.getQty()));
            item.setRebateReducingBasePrice(false);

            item.setPriceBeforeVat(receiptItem.getNetAmountWithDiscount());
            item.setPriceAfterVat(receiptItem.getTotal());

            items.add(item);
        }

        List<Invoice.SameTax> sameTaxList = new ArrayList<>();
        // Collapses each rate group into one entry, taking the rate from the group's first line.
        // For example, two 20% lines with net 10 and 5 and VAT 2 and 1 give one entry with net 15
        // and VAT 3, and their item counts are added. Because HashMap order is unspecified, the
        // order of the list is too.
        for(Map.Entry<Double, List<Invoice.SameTax>> sameTaxItems : sameTaxes.entrySet()) {
            Invoice.SameTax sameTax = new Invoice.SameTax();
            sameTax.setVatRate(sameTaxItems.getValue().get(0).getVatRate());
            sameTax.setNumOfItems(0);
            sameTax.setPriceBefVat(0.0);
            sameTax.setVatAmt(0.0);

            for (Invoice.SameTax s: sameTaxItems.getValue()) {
                sameTax.setNumOfItems(sameTax.getNumOfItems() + s.getNumOfItems());
                sameTax.setPriceBefVat(sameTax.getPriceBefVat() + s.getPriceBefVat());
                sameTax.setVatAmt(sameTax.getVatAmt() + s.getVatAmt());

            }

            sameTaxList.add(sameTax);
        }
        // Empty tax, consumption-tax and fee lists are left unset rather than sent as empty lists.
        if (!sameTaxList.isEmpty()) {
            invoice.setSameTaxes(sameTaxList);
        }
        if (!consTaxes.isEmpty()) {
            invoice.setConsTaxes(consTaxes);
        }
        if (!fees.isEmpty()) {
            invoice.setFees(fees);
        }
        invoice.setItems(items);

        // The tax-free amount is set only when it is nonzero.
        if(taxFreeTotal != 0)
            invoice.setTaxFreeAmt(taxFreeTotal);

        // The invoice totals come from the receipt header, not from the per-item sums above.
        invoice.setTotPrice(receipt.getTotal());
        invoice.setTotPriceWoVat(receipt.getNetAmountWithDiscount());
        invoice.setTotVatAmt(receipt.getVatTax());

        registerInvoiceRequest.setInvoice(invoice);

        return registerInvoiceRequest;
    }

    /*Tip fiskalnog računa unutar sustava e-Fiskalizacije. Vrijednosti: CASH - Račun u kojem je plaćanje po računu u gotovini NONCASH - Račun u kojem
    plaćanje po računu u nije gotovini.*/
    private Invoice.TypeOfInv getTypeOfInvoice(PaymentType paymentType) {
        // The receipt must have a payment type, because its cash flag alone chooses CASH or
        // NONCASH.
        return paymentType.getIsMeCashPaymentType() ? Invoice.TypeOfInv.CASH : Invoice.TypeOfInv.NONCASH;
    }

    /*Oznaka načina plaćanja. Vrijednosti su: BANKNOTE - novčanice i kovani novac ACCOUNT - transakcijski račun CARD - platne kartice CHECK - ček OTHER - ostalo.*/
    private Invoice.PayMethodType getPaymentMethod(PaymentType paymentType) {
        // Codes are matched exactly and case-sensitively, so "card" falls to OTHER. A null code
        // throws NullPointerException from the switch.
        switch (paymentType.getRsCode()) {
            case "BANKNOTE":
                return Invoice.PayMethodType.BANKNOTE;
            case "ACCOUNT":
                return Invoice.PayMethodType.ACCOUNT;
            case "CARD":
                return Invoice.PayMethodType.CARD;
            case "CHECK":
                return Invoice.PayMethodType.CHECK;
            default:
                return Invoice.PayMethodType.OTHER;
        }
    }

    private CashDeposit.Operation getCashBalanceOperation(FiscalPeriodOperation fiscalPeriodOperation) {
        // Credit maps to WITHDRAW, Deposit maps to DEPOSIT, and any other constant maps to
        // INITIAL.
        switch (fiscalPeriodOperation) {
            case Credit:
                return CashDeposit.Operation.WITHDRAW;
            case Deposit:
                return CashDeposit.Operation.DEPOSIT;

            default:
                return CashDeposit.Operation.INITIAL;
        }
    }
}
