/*
 * Builds fiscal invoice and cash-deposit requests from stored receipts and fiscal-period
 * transactions, sends them through the injected ZentadexClient together with the held
 * SignatureCredentials, and turns the outcome into a FiscalizationResponse. Both fiscalize and
 * cancel go through callFiscalize, which recalculates the receipt and hands request assembly to
 * the static prepareInvoiceRequest; cancel differs only by supplying a referenced IIC and issue
 * time, which make the invoice corrective. Each request header comes from getHeader, which chooses
 * normal or subsequent delivery from the submit flag and from clock drift. Exceptions inside the
 * send blocks are logged and reported as an unsuccessful response instead of being thrown, with
 * service error codes turned into localized text by getServiceErrorMessage. When isTest is set,
 * testOib is used as the issuer ID in signatures, invoices, cash deposits and verification links.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import de.greenrobot.dao.DaoException;

import eu.zentadex.exceptions.ServiceException;
import eu.zentadex.me.client.ZentadexClient;
import eu.zentadex.me.client.ICGenerator;
import eu.zentadex.me.model.CashDeposit;
import eu.zentadex.me.model.Invoice;
import eu.zentadex.me.model.RegisterCashDepositRequest;
import eu.zentadex.me.model.RegisterCashDepositResponse;
import eu.zentadex.me.model.RegisterInvoiceRequest;
import eu.zentadex.me.model.RequestHeader;
import eu.zentadex.me.model.ServiceError;
import eu.zentadex.utils.SignatureCredentials;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.helper.ConfigValueLoader;
import hr.fenmera.adeopos.util.LoggingUtil;
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.util.DateTimeUtil;
import hr.fenmera.adeoposlib.util.MathUtil;
import hr.fenmera.adeoposlib.util.NumberUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fiscalization provider that builds and signs invoice and cash-deposit requests for ZentadexClient.
 * Failures are reported through FiscalizationResponse rather than thrown.
 */
public class JonnieFiscalizationProviderMe implements IFiscalizationProvider {
    /**
     * Log tag passed to LoggingUtil and to logDetails for both invoice and cash-deposit failures.
     */
    private static final String TAG = JonnieFiscalizationProviderMe.class.getName();
    /**
     * Set once in the constructor and reported as-is by isInitialized; the send methods in this
     * class do not read it.
     */
    private boolean isCertValid;
    /**
     * Sends both invoice registrations and cash-balance registrations; each call receives
     * signatureCredentials alongside the request.
     */
    private ZentadexClient client;
    /**
     * Supplies the private key for IIC generation in getSignatureCode and is passed with every
     * client call.
     */
    private SignatureCredentials signatureCredentials;
    /**
     * Company and register data whose tax ID, organisational unit code, POS code, VAT status and
     * company name feed headers, invoices, signatures and verification links.
     */
    private BasicData basicData;
    /**
     * Selects testOib over basicData's HrOib and is forwarded to prepareInvoiceRequest by
     * callFiscalize.
     */
    private boolean isTest;

    /**
     * Sent as the issuer tax ID instead of basicData's HrOib whenever isTest is true; it is static
     * and not final, so all instances share one value.
     */
    private static String testOib = "12345678";

    /**
     * Keeps every collaborator exactly as given, without checks, so a missing client or
     * credentials only surfaces when a request is sent or a signature is computed.
     */
    public JonnieFiscalizationProviderMe(boolean isCertValid, ZentadexClient client, SignatureCredentials signatureCredentials, BasicData basicData, boolean isTest) {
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

    /**
     * A regular invoice: passing null for iicRef and issue time means prepareInvoiceRequest adds
     * no corrective-invoice block.
     */
    @Override
    public FiscalizationResponse fiscalize(Receipt receipt, boolean subsequentSubmit) {
        return callFiscalize(receipt, null, null, subsequentSubmit);
    }

    /**
     * Cancellation is sent as a corrective invoice that points at iicRef and issueDateTime;
     * receiptOrder is not forwarded, so the order number in the request comes from the receipt
     * itself.
     */
    @Override
    public FiscalizationResponse cancel(Receipt receipt, Integer receiptOrder, String iicRef, Date issueDateTime, boolean subsequentSubmit) {
        return callFiscalize(receipt, iicRef, issueDateTime, subsequentSubmit);
    }

    /**
     * Computes the IIC from the receipt's merged date and time, its order number as text,
     * basicData's unit and register codes, the software version code resource and the total as a
     * double; the two entries of the returned array become the two parts of SignatureCode.
     * Exceptions from key access or generation propagate to the caller, unlike in the send
     * methods.
     */
    @Override
    public SignatureCode getSignatureCode(Receipt receipt) throws Exception {
        String hrOib = isTest ? testOib : basicData.getHrOib();
        Date dateTime = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());
        String softwareVersionCode = ConfigValueLoader.getStringResourceValue(AdeoPOSApplication.getContext(), R.string.software_version_code);
        String[] zkiTime = ICGenerator.generateIIC(signatureCredentials.getPrivateKey(), hrOib, dateTime, String.valueOf(receipt.getReceiptOrder()), basicData.getOrgUnitRsId(), basicData.getPosRsId(), softwareVersionCode, receipt.getTotal().doubleValue());
        return new SignatureCode(zkiTime[0], zkiTime[1]);
    }

    @Override
    public SignatureCredentials getSignatureCredentials() {
        return signatureCredentials;
    }

    @Override
    public boolean isTest() {
        return isTest;
    }

    /**
     * Reports a cash-register balance change; the header, the enum lookup and the operation
     * mapping run before the try block, so an operation string unknown to
     * FiscalPeriodOperation.valueOf throws IllegalArgumentException to the caller instead of
     * producing a failed response.
     */
    @Override
    public FiscalizationResponse registerFiscalPeriod(FiscalPeriodTransaction transaction, boolean subsequentSubmit) {
        RegisterCashDepositRequest request = new RegisterCashDepositRequest();

        // The transaction time is the reference for the drift check, so a transaction more than 20
        // seconds away from now is sent as subsequent delivery even when subsequentSubmit is
        // false.
        request.setHeader(getHeader(transaction.getDateTime(), subsequentSubmit));
        CashDeposit cashDeposit = new CashDeposit();
        cashDeposit.setChangeDateTime(transaction.getDateTime());
        cashDeposit.setOperation(getCashBalanceOperation(FiscalPeriodOperation.valueOf(transaction.getOperation())));
        cashDeposit.setCashAmt(transaction.getAmount());
        cashDeposit.setTcrCode(basicData.getPosRsId());
        cashDeposit.setIssuerTIN(isTest ? testOib : basicData.getHrOib());

        request.setCashDeposit(cashDeposit);
        FiscalizationResponse response = new FiscalizationResponse();
        try {
            // Success here requires the response to carry no error, whereas callFiscalize counts
            // any call that does not throw as success; the returned FCDC is stored in the jir
            // field in both cases.
            RegisterCashDepositResponse cashResponse = client.registerTCRCashBalance(request, signatureCredentials);
            response.setJir(cashResponse.getFcdc());
            response.setSuccess(cashResponse.getError() == null);
        } catch (ServiceException e) {
            String errorCode;
            // Error text is only set when the exception carries a ServiceError; otherwise the
            // response ends with success false and no message.
            ServiceError serviceError = (ServiceError) e.getServiceError();
            if (serviceError != null) {
                // Falls back to the detail code of the exception's Error object when the
                // ServiceError itself has no code.
                errorCode = serviceError.code() != null ? serviceError.code() : ((eu.zentadex.me.model.Error) e.getError()).getDetail().getCode();
                response.setServiceErrorMessage(getServiceErrorMessage(errorCode));
            }
            JonnieFiscalizationProviderHelper.logDetails(TAG, e, request);
            LoggingUtil.e(TAG, e.getMessage(), e);
            response.setSuccess(false);
        } catch (Exception e) {
            JonnieFiscalizationProviderHelper.logDetails(TAG, e, request);
            LoggingUtil.e(TAG, e.getMessage(), e);
            response.setSuccess(false);
        }
        return response;
    }

    /**
     * Builds the verification link from the receipt's stored IIC (getZk), the tax ID, creation
     * time, order number, unit and register codes, software code and total; the IDs come from the
     * basicData parameter, not the field, while the choice of testOib still follows the field
     * isTest.
     */
    @Override
    public String getVerifyInvoiceUrl(Receipt receipt, BasicData basicData) {
        String verificationUrl = AdeoPOSApplication.getContext().getString(R.string.me_verify_invoice_url);
        Date date = DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime());

        String softwareVersionCode = ConfigValueLoader.getStringResourceValue(AdeoPOSApplication.getContext(), R.string.software_version_code);
        // The values are inserted as they are; the total goes through
        // formatAsDecimalWithDotSeparatorWithoutGrouping, so prc uses a dot as decimal separator
        // and carries no grouping characters.
        return String.format("%s?iic=%s&tin=%s&crtd=%s&ord=%s&bu=%s&cr=%s&sw=%s&prc=%s",
                verificationUrl,
                receipt.getZk(),
                isTest ? testOib : basicData.getHrOib(),
                DateTimeUtil.verifyInvoiceUrlDateFormat.format(date),
                receipt.getReceiptOrder(),
                basicData.getOrgUnitRsId(),
                basicData.getPosRsId(),
                softwareVersionCode,
                NumberUtil.formatAsDecimalWithDotSeparatorWithoutGrouping(receipt.getTotal())
        );
    }

    /**
     * Recalculates the receipt before building the request, because prepareInvoiceRequest reads
     * its totals and item amounts directly.
     */
    private FiscalizationResponse callFiscalize(Receipt receipt, String iicRef, Date issueDateTime, boolean subsequentSubmit) {
        FiscalizationResponse response = new FiscalizationResponse();
        // Starts as null so the catch blocks can still log when the failure happens before the
        // request is built; logDetails then receives null.
        RegisterInvoiceRequest request = null;
        try {
            receipt.recalculate(true);
            request = prepareInvoiceRequest(receipt, iicRef, issueDateTime, subsequentSubmit, basicData, isTest, ConfigValueLoader.getStringResourceValue(AdeoPOSApplication.getContext(), R.string.software_version_code));
            // The FIC returned by the service is stored as jir; reaching setSuccess(true) only
            // requires that registerInvoice did not throw.
            response.setJir(client.registerInvoice(request, signatureCredentials).getFic());
            response.setSuccess(true);
        } catch (ServiceException e) {
            String errorCode;
            ServiceError serviceError = (ServiceError) e.getServiceError();
            if (serviceError != null) {
                errorCode = serviceError.code() != null ? serviceError.code() : ((eu.zentadex.me.model.Error) e.getError()).getDetail().getCode();
                response.setServiceErrorMessage(getServiceErrorMessage(errorCode));
            }
            response.setSuccess(false);
            LoggingUtil.e(TAG, e.getMessage(), e);
            JonnieFiscalizationProviderHelper.logDetails(TAG, e, request);
        } catch (Exception e) {
            response.setSuccess(false);
            LoggingUtil.e(TAG, e.getMessage(), e);
            JonnieFiscalizationProviderHelper.logDetails(TAG, e, request);
        }
        return response;
    }

    /**
     * Performs the same IIC computation as getSignatureCode, but with every input supplied by the
     * caller, so no receipt, basicData, testOib or string resource is read.
     */
    @Override
    public SignatureCode getSignatureCodeFoCheck(PrivateKey privateKey, String oib, Date dateTime, String unused, String receiptOrder, String businessUnitCode, String cashRegisterCode, String softwareCode, double total) throws Exception {
        // The unused argument is ignored.
        String[] zkiTime = ICGenerator.generateIIC(privateKey, oib, dateTime, receiptOrder, businessUnitCode, cashRegisterCode, softwareCode, total);
        return new SignatureCode(zkiTime[0], zkiTime[1]);
    }

    /**
     * Makes no network call and always returns null.
     */
    @Override
    public String checkConnection() throws Exception {
        return null;
    }

    /**
     * Each header gets a fresh random UUID, so sending the same receipt again carries a new
     * request ID.
     */
    private static RequestHeader getHeader(Date dateTime, boolean subsequentSubmit) {
        RequestHeader header = new RequestHeader(UUID.randomUUID());
        Date currentDateTime = DateTimeUtil.getCurrentDateTime();
        // Milliseconds are divided by 1000 with integer division before the comparison: a drift of
        // 20999 ms counts as 20 s and stays normal, while 21000 ms counts as 21 s and becomes
        // subsequent delivery; abs makes a receipt time in the future count the same way.
        boolean isWaitTimeExceeded = Math.abs(currentDateTime.getTime() - dateTime.getTime()) / 1000 > 20;
        // A subsequent submit, or a drift past the limit, marks the request as subsequent delivery
        // and stamps the current time. Otherwise the send time equals the receipt time and no
        // delivery type is set.
        if (subsequentSubmit) {
            header.setSubseqDelivType(RequestHeader.SubseqDelivType.SERVICE);
            header.setSendDateTime(currentDateTime);
        } else if (isWaitTimeExceeded) {
            header.setSubseqDelivType(RequestHeader.SubseqDelivType.SERVICE);
            header.setSendDateTime(currentDateTime);
        } else {
            header.setSendDateTime(dateTime);
        }
        return header;
    }

    /**
     * Public and static, so a request can be built without a provider instance; it reads only its
     * arguments, but writes the current time into the receipt's last fiscalization attempt date as
     * a side effect, even if the later send fails. Text fields are cut to the lengths passed to
     * toNullOrCutToSize, VAT-only fields are set only for VAT payers, and both header and issue
     * time use the receipt's merged date and time.
     */
    public static RegisterInvoiceRequest prepareInvoiceRequest(Receipt receipt, String iicRef, Date issueDateTime, boolean subsequentSubmit, BasicData data, boolean isTest, String softwareCode) {
        RegisterInvoiceRequest request = new RegisterInvoiceRequest();
        request.setHeader(getHeader(DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()), subsequentSubmit));
        Invoice invoice = new Invoice();
        // Cash or non-cash comes from the payment type's flag alone, independent of the payment
        // method code mapped further down.
        invoice.setTypeOfInv(getTypeOfInvoice(receipt.getPaymentType()));
        invoice.setSimplifiedInv(false);
        invoice.setIssueDateTime(DateTimeUtil.mergeDateTime(receipt.getDate(), receipt.getTime()));
        invoice.setInvNum(receipt.getReceiptNumber());
        invoice.setInvOrdNum(receipt.getReceiptOrder());
        invoice.setTcrCode(data.getPosRsId());
        invoice.setIssuerInVat(data.isInVatSystem());
        if (data.isInVatSystem()) {
            // The tax period is the receipt date written as a two-digit month, a slash and a
            // four-digit year, and it is only sent for VAT payers.
            invoice.setTaxPeriod(new SimpleDateFormat("MM/yyyy").format(receipt.getDate()));
        }
        // The paper invoice number is sent only when it is non-blank after trimming, and it is cut
        // to 20 characters.
        if (StringUtils.isNotEmptyTrimed(receipt.getPaperInvoiceNumber())) {
            invoice.setParagonBlockNum(StringUtils.toNullOrCutToSize(receipt.getPaperInvoiceNumber(), 20));
        }
        // A non-null iicRef makes the invoice corrective; issueDateTime is copied as given, even
        // when it is null.
        if (iicRef != null) {
            Invoice.CorrectiveInv correctiveInv = new Invoice.CorrectiveInv();
            correctiveInv.setIssueDateTime(issueDateTime);
            correctiveInv.setIicRef(iicRef);
            correctiveInv.setType(Invoice.TypeOfCorrectiveInv.CORRECTIVE);
            invoice.setCorrectiveInv(correctiveInv);
        }

        Invoice.Seller seller = new Invoice.Seller();
        seller.setIdType(Invoice.IDType.TIN);
        seller.setIdNum(isTest ? testOib : data.getHrOib());
        seller.setName(StringUtils.toNullOrCutToSize(data.getCompanyName(), 100));
        invoice.setSeller(seller);

        // Buyer data is attached only when the receipt has a partner ID, and receipt.getPartner()
        // must then resolve to a partner.
        if (receipt.getPartnerId() != null) {
            Invoice.Buyer buyer = new Invoice.Buyer();
            Partner partner = receipt.getPartner();
            buyer.setName(StringUtils.toNullOrCutToSize(partner.getPartnerName(), 100));
            buyer.setIdNum(StringUtils.toNullOrCutToSize(partner.getHrOib(), 20));
            if (partner.getCountry() != null) {
                // A partner whose alpha-3 code matches the company's, ignoring case, is identified
                // by TIN and any other by TAX; a partner without a country falls back to TIN and
                // never gets an address or town here.
                buyer.setIdType(partner.getCountry().getAlpha3Code().equalsIgnoreCase(data.getCompanyCountryAlpha3Code())
                        ? Invoice.IDType.TIN : Invoice.IDType.TAX);
                buyer.setCountry(partner.getCountry().getAlpha3Code());
                buyer.setAddress(StringUtils.toNullOrCutToSize(partner.getAddress(), 200));
                buyer.setTown(StringUtils.toNullOrCutToSize(partner.getCity(), 100));
            } else {
                buyer.setIdType(Invoice.IDType.TIN);
            }
            /* if one field is not provided other two fields should not be sent also */
            if (buyer.getAddress() == null || buyer.getTown() == null || buyer.getCountry() == null) {
                // For example, when country and address are set but the city is null, town stays
                // null, so address and country are cleared as well and only name, ID and ID type
                // remain.
                buyer.setAddress(null);
                buyer.setTown(null);
                buyer.setCountry(null);
            }
            invoice.setBuyer(buyer);
        }

        // The whole receipt total goes into one payment method entry, whose type is mapped from
        // the receipt's payment type.
        List<Invoice.PayMethod> payMethods = new ArrayList<>();
        Invoice.PayMethod payMethod = new Invoice.PayMethod();
        payMethod.setAmt(receipt.getTotal());
        payMethod.setType(getPaymentMethod(receipt.getPaymentType()));

        payMethods.add(payMethod);
        invoice.setPaymentMethods(payMethods);

        // Requires a POS user on the receipt; without one the NullPointerException ends as a
        // failed response in callFiscalize.
        invoice.setOperatorCode(receipt.getPosUser().getRsCode());
        invoice.setBusinUnitCode(data.getOrgUnitRsId());
        invoice.setSoftCode(softwareCode);
        // The IIC and its signature are read from the receipt as stored and not recomputed here,
        // so they must already be set on it.
        invoice.setIic(receipt.getZk());
        invoice.setIicSignature(receipt.getSigCodeFull());
        invoice.setReverseCharge(false);
        receipt.setLastFiscalizationAttemptDate(DateTimeUtil.getCurrentDateTime());
        List<Invoice.Item> invoiceItems = new ArrayList<>();
        Map<String, SameTaxTemp> sameTaxTempMap = null;
        // Per-rate SameTax groups are only computed for VAT payers; otherwise the map stays null
        // and no SameTax list is sent.
        if (data.isInVatSystem()) {
            SameTaxTempHolder sameTaxTempHolder = new SameTaxTempHolder(receipt.getReceiptItemList());
            sameTaxTempHolder.recalculate();
            sameTaxTempMap = sameTaxTempHolder.getHolder();
        }
        for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
            Invoice.Item invoiceItem = new Invoice.Item();
            invoiceItem.setName(StringUtils.toNullOrCutToSize(receiptItem.getResourceName(), 50));
            try {
                if (receiptItem.getResource() != null) {
                    invoiceItem.setCode(StringUtils.toNullOrCutToSize(receiptItem.getResource().getCode(), 50));
                }
            } catch (DaoException e) {
                // item code is optional; leave it unset when the resource cannot be loaded
            }
            // Every item must have a measurement unit, since its label is read without a null
            // check.
            invoiceItem.setUnitOfMeasue(StringUtils.toNullOrCutToSize(receiptItem.getResourceMeasurementUnit().getLabel(), 50));
            invoiceItem.setQuantity(receiptItem.getQty(), 3);
            // A receipt-level additional discount takes precedence over the item's own discount
            // for the reported rebate; for example, an item discount of 10 and a receipt discount
            // of 5 report a rebate of 5.
            if (receipt.getAdditionalDiscountPercent() > 0) {
                invoiceItem.setRebateReducingBasePrice(true);
                invoiceItem.setRebatePerc(receipt.getAdditionalDiscountPercent(), 4);
            } else if (receiptItem.getDiscountPercent() > 0) {
                invoiceItem.setRebateReducingBasePrice(true);
                invoiceItem.setRebatePerc(receiptItem.getDiscountPercent(), 4);
            }

            // Both discounts are combined into one coefficient for the unit prices before and
            // after VAT, so the prices reflect both even when only one of them is reported as the
            // rebate.
            double discountCoeff = MathUtil.getUniqueDiscountCoeff(receiptItem.getDiscountPercent(), receipt.getAdditionalDiscountPercent());
            invoiceItem.setUnitPriceBeforeVat(receiptItem.getUPB(discountCoeff), 4);
            invoiceItem.setUnitPriceWithVat(receiptItem.getUPA(discountCoeff), 4);
            if (data.isInVatSystem()) {
                // The rate is sent as 0 when getResourceVatTaxFull is null, even if a percentage
                // is stored on the item.
                invoiceItem.setItemVatRatePerc(receiptItem.getResourceVatTaxFull() != null ? receiptItem.getVatTaxPercent() : 0d, 4);
                invoiceItem.setVatAmount(receiptItem.getVatTax(), 4);
                // An exemption is sent only for a non-empty code, and codes outside the known list
                // reach the setter as null through getExemptFromVat.
                if (StringUtils.isNotEmpty(receiptItem.getExemptOfVatCode())) {
                    invoiceItem.setExemptFromVat(getExemptFromVat(receiptItem.getExemptOfVatCode()));
                }
                // For VAT payers the net discounted amount is the base price; for others the item
                // total is used for both the price before VAT and the price after VAT.
                invoiceItem.setPriceBeforeVat(receiptItem.getNetAmountWithDiscount(), 4);
            } else {
                invoiceItem.setPriceBeforeVat(receiptItem.getTotal(), 4);
            }
            invoiceItem.setPriceAfterVat(receiptItem.getTotal(), 4);
            invoiceItems.add(invoiceItem);
        }
        // An empty SameTax list is not set, so the invoice carries no SameTax entries at all.
        List<Invoice.SameTax> sameTaxes = new ArrayList<>();
        if (sameTaxTempMap != null) {
            for (SameTaxTemp sameTaxTemp : sameTaxTempMap.values()) {
                Invoice.SameTax sameTax = new Invoice.SameTax();
                sameTax.setNumOfItems(sameTaxTemp.getNumOfItems());
                sameTax.setPriceBefVat(sameTaxTemp.getPriceBefVAT());
                sameTax.setVatRate(sameTaxTemp.getVatRate());
                sameTax.setVatAmt(sameTaxTemp.getVatAmount());
                sameTax.setExemptFromVat(getExemptFromVat(sameTaxTemp.getExemptFromVATCode()));
                sameTaxes.add(sameTax);
            }
        }
        if (!sameTaxes.isEmpty()) {
            invoice.setSameTaxes(sameTaxes);
        }
        invoice.setItems(invoiceItems);
        // Non-VAT invoices report the whole total as tax-free, while the total VAT amount below is
        // only set for VAT payers.
        if (!data.isInVatSystem()) {
            invoice.setTaxFreeAmt(receipt.getTotal());
        }
        invoice.setTotPrice(receipt.getTotal());
        invoice.setTotPriceWoVat(receipt.getNetAmountWithDiscount());
        if (data.isInVatSystem()) {
            invoice.setTotVatAmt(receipt.getVatTax());
        }
        request.setInvoice(invoice);
        return request;
    }

    /**
     * Requires a payment type on the receipt; its cash flag alone decides between CASH and
     * NONCASH.
     */
    private static Invoice.TypeOfInv getTypeOfInvoice(PaymentType paymentType) {
        return paymentType.getIsMeCashPaymentType() ? Invoice.TypeOfInv.CASH : Invoice.TypeOfInv.NONCASH;
    }

    /**
     * Matches the payment type's rsCode by exact, case-sensitive name, so any code not listed, for
     * example lowercase card, falls through to OTHER.
     */
    private static Invoice.PayMethodType getPaymentMethod(PaymentType paymentType) {
        String rsCode = paymentType.getRsCode();
        switch (rsCode) {

            case "BUSINESSCARD": {
                return Invoice.PayMethodType.BUSINESSCARD;
            }
            case "COMPANY": {
                return Invoice.PayMethodType.COMPANY;
            }
            case "BANKNOTE": {
                return Invoice.PayMethodType.BANKNOTE;
            }
            case "CARD": {
                return Invoice.PayMethodType.CARD;
            }
            case "FACTORING": {
                return Invoice.PayMethodType.FACTORING;
            }
            case "ORDER": {
                return Invoice.PayMethodType.ORDER;
            }
            case "ADVANCE": {
                return Invoice.PayMethodType.ADVANCE;
            }
            case "ACCOUNT": {
                return Invoice.PayMethodType.ACCOUNT;
            }
            case "SVOUCHER": {
                return Invoice.PayMethodType.SVOUCHER;
            }
            case "OTHER": {
                return Invoice.PayMethodType.OTHER;
            }
            case "OTHER_CASH": {
                return Invoice.PayMethodType.OTHER_CASH;
            }
            default:
                return Invoice.PayMethodType.OTHER;
        }
    }

    /**
     * Credit becomes WITHDRAW, Deposit becomes DEPOSIT, and every other FiscalPeriodOperation
     * value is reported as INITIAL.
     */
    private CashDeposit.Operation getCashBalanceOperation(FiscalPeriodOperation operation) {
        switch (operation) {
            case Credit:
                return CashDeposit.Operation.WITHDRAW;
            case Deposit:
                return CashDeposit.Operation.DEPOSIT;
            default:
                return CashDeposit.Operation.INITIAL;
        }
    }

    /**
     * A null or empty code, or any code outside the seven listed, returns null; items and SameTax
     * entries then pass that null to their exemption setter.
     */
    public static Invoice.ExemptFromVATType getExemptFromVat(String exemptOfVatCode) {
        if (StringUtils.isNullOrEmpty(exemptOfVatCode)) {
            return null;
        }
        switch (exemptOfVatCode) {
            case "VAT_CL17":
                return Invoice.ExemptFromVATType.VAT_CL17;
            case "VAT_CL20":
                return Invoice.ExemptFromVATType.VAT_CL20;
            case "VAT_CL26":
                return Invoice.ExemptFromVATType.VAT_CL26;
            case "VAT_CL27":
                return Invoice.ExemptFromVATType.VAT_CL27;
            case "VAT_CL28":
                return Invoice.ExemptFromVATType.VAT_CL28;
            case "VAT_CL29":
                return Invoice.ExemptFromVATType.VAT_CL29;
            case "VAT_CL30":
                return Invoice.ExemptFromVATType.VAT_CL30;
            default:
                return null;
        }
    }

    /**
     * Builds the user text as the code's own message resource followed by the service_error_code
     * resource formatted with the code; codes 0 to 2, 10, 11 and 20 to 57 each have their own
     * message.
     */
    private String getServiceErrorMessage(String code) {
        switch (code) {
            case ("0"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_0) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("1"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_1) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("2"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_2) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("10"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_10) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("11"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_11) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("20"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_20) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("21"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_21) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("22"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_22) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("23"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_23) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("24"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_24) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("25"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_25) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("26"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_26) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("27"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_27) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("28"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_28) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("29"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_29) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("30"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_30) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("31"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_31) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("32"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_32) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("33"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_33) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("34"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_34) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("35"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_35) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("36"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_36) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("37"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_37) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("38"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_38) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("39"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_39) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("40"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_40) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("41"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_41) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("42"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_42) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("43"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_43) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("44"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_44) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("45"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_45) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("46"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_46) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("47"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_47) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("48"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_48) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("49"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_49) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("50"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_50) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("51"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_51) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("52"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_52) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("53"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_53) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("54"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_54) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("55"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_55) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("56"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_56) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            case ("57"):
                return AdeoPOSApplication.getContext().getString(R.string.service_error_57) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
            default:
                // Any other code made of 9 and one or two more digits shares service_error_9: 95
                // and 901 match, while 9 alone or 12 return null, which leaves the response
                // without an error message.
                if (code.matches("^9\\d{1,2}$")) {
                    return AdeoPOSApplication.getContext().getString(R.string.service_error_9) + AdeoPOSApplication.getContext().getString(R.string.service_error_code, code);
                } else {
                    return null;
                }
        }
    }
}
