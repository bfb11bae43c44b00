/*
 * Builds the plain-text bodies for receipt-printer output from the settings in a BasicData object:
 * sales receipts, order tickets, a failed mobile-payment notice, card-terminal slips, resource and
 * warehouse-balance lists and a printer test line. Every layout uses
 * basicData.getPrinterNumOfColumns() as the line width. Each method appends to a StringBuilder
 * through the shared helpers append, appendRepeatingChars, formatString and
 * formatStringKeepAllChars, which pad, cut or wrap text to that width. Receipt layouts return a
 * ReceiptPrintTextData split into a first part, a total and a second part, while the other layouts
 * return one string. Subclasses supply the public receipt, financial recapitulation and daily
 * report texts.
 */
package hr.fenmera.adeoposlib.provider;

import android.content.Context;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.integration.payment.card.m2pay.SlipReceiptData;
import hr.fenmera.adeopos.util.PreferenceUtil;
import hr.fenmera.adeoposlib.calculator.AllTaxesHolder;
import hr.fenmera.adeoposlib.calculator.FinancialRecapitulation;
import hr.fenmera.adeoposlib.calculator.ResourceRecapDataHoder;
import hr.fenmera.adeoposlib.calculator.ResourcesRecapitulation;
import hr.fenmera.adeoposlib.calculator.ReverseChargeHolder;
import hr.fenmera.adeoposlib.calculator.TaxHolder;
import hr.fenmera.adeoposlib.calculator.TaxRecapitulationCalculator;
import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.manager.IPaymentTypeManager;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.model.ResourceWithWarehouseBalance;
import hr.fenmera.adeoposlib.util.DateTimeUtil;
import hr.fenmera.adeoposlib.util.MathUtil;
import hr.fenmera.adeoposlib.util.NumberUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Base for print-text providers; it holds the shared layout helpers and leaves the receipt,
 * financial recapitulation and daily report texts abstract for subclasses.
 */
public abstract class PrintTextProviderAbstract implements IPrintTextProvider{

    /**
     * Used only by getUserCashSumText, which looks up a POS user by id through the POS user
     * repository.
     */
    protected IRepositoryProvider repositoryProvider;
    /**
     * Resolves a payment type code to its display name in getPaymentTypeSumText.
     */
    protected IPaymentTypeManager mPaymentTypeManager;

    /**
     * Package-private constants used as the line break and the single-space separator in every
     * layout below.
     */
    final String NEW_LINE = "\n";
    final String SPACE = " ";

    /**
     * Source of the printer width and of every company, org unit and visibility setting that the
     * layouts read on each call, so changes to it show up in the next printout.
     */
    protected BasicData basicData;

    /**
     * Stores the three collaborators as given; nothing is read from them until a print method
     * runs.
     */
    public PrintTextProviderAbstract(BasicData basicData, IPaymentTypeManager paymentTypeManager, IRepositoryProvider repositoryProvider) {
        this.basicData = basicData;
        this.mPaymentTypeManager = paymentTypeManager;
        this.repositoryProvider = repositoryProvider;
    }

    //START Print Text Object Methods
    @Override
    public abstract ReceiptPrintTextData getReceiptPrintText(Context context, Receipt receipt, boolean copy);

    /**
     * Thin wrapper that passes the arguments on to the private assembler, putting posUser before
     * the two dates as that method expects.
     */
    @Override
    public String getResourceRecapitulationPrintText(Context context, ResourcesRecapitulation resourcesRecapitulation, Date dateFrom, Date dateTo, PosUser posUser){
        return assembleResourceRecapitulationTextForPrint(context, resourcesRecapitulation, posUser, dateFrom, dateTo);
    }

    /**
     * @param isMerchantSlip - true if this text is printed for the merchant slip,
     *                       false if it is printed for the customer slip
     */
    @Override
    public String getHandpointSlipPrintText(Context context, SlipReceiptData receiptData, boolean isMerchantSlip, boolean printCut){
        // Delegates to the slip assembler; isMerchantSlip and printCut together decide whether a
        // cut line and extra blank lines are added at the end.
        return assembleHandpointSlipTextForPrint(context, receiptData, isMerchantSlip, printCut);
    }

    /**
     * Lays out a notice for a failed mobile payment: merchant header, divider, a fixed failure
     * heading, the transaction id, the receipt total, the current date and time and a refund note,
     * each on its own line.
     */
    @Override
    public String getMobilePaymentFailedTxSlipPrintText(Context context, Receipt receipt, String transactionNumber){

        // The printer width is used here only for the divider; the other lines are neither padded
        // nor wrapped.
        int numOfChar = basicData.getPrinterNumOfColumns();

        StringBuilder sTxFailedText = new StringBuilder();

        sTxFailedText = append(sTxFailedText, "Trgovac:", true);
        sTxFailedText = append(sTxFailedText, basicData.getCompanyName(), true);
        sTxFailedText = append(sTxFailedText, basicData.getAddress(), false);
        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            sTxFailedText = append(sTxFailedText, ", " + basicData.getCompanyCity(), false);
        }

        // Ends the address line, whether or not a city was appended to it, because both address
        // appends run with newLine false.
        sTxFailedText.append(NEW_LINE);
        sTxFailedText = append(sTxFailedText, context.getString(R.string.print_recapitulation_oib) + " " + basicData.getHrOib(), true);

        if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
            sTxFailedText = append(sTxFailedText, basicData.getOrgUnitDbaName(), true);
        }

        // The divider is exactly numOfChars dashes, so it fills one printer line before the
        // newline that follows.
        sTxFailedText = appendRepeatingChars(sTxFailedText, "-", numOfChar);
        sTxFailedText.append(NEW_LINE);

        sTxFailedText.append(NEW_LINE);
        sTxFailedText.append("TRANSAKCIJA NIJE USPJELA*");
        sTxFailedText.append(NEW_LINE);
        sTxFailedText.append(NEW_LINE);

        sTxFailedText = append(sTxFailedText, context.getString(R.string.transaction_id), true);
        sTxFailedText = append(sTxFailedText, transactionNumber, true);

        // The total is inserted through %s, so it prints in its default string form rather than
        // through NumberUtil, followed by the company currency.
        sTxFailedText = append(sTxFailedText, String.format("%s %s %s",
                context.getString(R.string.print_receipt_total),
                receipt.getTotal(),
                basicData.getCompanyCurrency()),true);

        // The date printed is the current time of printing, not the receipt's own date.
        sTxFailedText = append(sTxFailedText, context.getString(R.string.date_and_time), true);
        sTxFailedText = append(sTxFailedText, DateTimeUtil.getLocalizedCurrentDateTime(), true);
        sTxFailedText.append(NEW_LINE);
        sTxFailedText = append(sTxFailedText, context.getString(R.string.mpp_tx_failed_refund_note), true);
        sTxFailedText.append(NEW_LINE);
        sTxFailedText.append(NEW_LINE);

        return sTxFailedText.toString();
    }


    @Override
    public abstract String getFinancialRecapitulationPrintText(Context context, FinancialRecapitulation financialRecapitulation, Date dateFrom, Date dateTo, Double deposit, PosUser posUser, boolean skipDepositDetails, boolean considerFiscalPeriod, boolean isDepositIncluded);

    @Override
    public abstract String getDailyReportPrintText(Context context, FinancialRecapitulation financialRecapitulation, Date dateFrom, Date dateTo, Double deposit, PosUser posUser, boolean withoutWithdraw, boolean skipState, boolean totalReport, Integer reportNumber);

    /**
     * Prints the configured test string followed by an extra blank line; nothing depends on the
     * printer width.
     */
    @Override
    public String getTestPrinterPrintText(Context context){
        StringBuilder sb = new StringBuilder();
        sb = append(sb, context.getString(R.string.print_test_string), true);
        sb.append(NEW_LINE);
        return sb.toString();
    }

    /**
     * Delegates to assembleWarehouseBalanceTextForPrint, which subclasses can override because it
     * is protected.
     */
    @Override
    public String getWarehouseBalancePrintText(Context context, List<ResourceWithWarehouseBalance> resourcesWithBalance){
        return assembleWarehouseBalanceTextForPrint(context, resourcesWithBalance);
    }

    //END Print Text Object Methods

    //START Print Text Object Assembling Methods
    private ReceiptPrintTextData assembleReceiptTextForPrint(Context context, Receipt receipt) {

        // Builds a full sales receipt in three pieces: the header and item table go to the first
        // part, the total is kept apart both as a raw label and value and as a laid-out line, and
        // the cash change, tax summary, ZK/JIR codes and footers go to the second part.
        ReceiptPrintTextData receiptPrintTextData = new ReceiptPrintTextData();
        // The cast requires the context to be the AdeoPOSApplication instance; passing an Activity
        // or other Context throws ClassCastException.
        AdeoPOSApplication adeoPOSApplication = (AdeoPOSApplication)context;
        String companyCurrency = adeoPOSApplication.getBasicData().getCompanyCurrency();
        int numChars = basicData.getPrinterNumOfColumns();

        StringBuilder sb = new StringBuilder();

        PosUser posUser = receipt.getPosUser();

        // The copy number line is printed only when the setting is on and the copy number is set
        // and above zero, so an original (0 or null) never shows it.
        if(basicData.getPrintNumberOfCopiesInfo() && receipt.getCopyNumber()!=null && receipt.getCopyNumber()>0){
            sb = append(sb, context.getString(R.string.print_copy_number) + " " + receipt.getCopyNumber(), true);
            sb.append(NEW_LINE);
        }

        // The append helper skips empty values together with their newline, so unset header or
        // footer texts leave no blank lines.
        sb = append(sb, basicData.getCompanyHeaderText(), true);
        sb = append(sb, basicData.getOrgUnitHeaderText(), true);
        sb = append(sb, basicData.getCompanyName(), true);
        sb = append(sb, basicData.getAddress(), false);
        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            sb = append(sb, ", " + basicData.getCompanyCity(), false);
        }
        sb.append(NEW_LINE);

        // The OIB line is appended without a newline; both branches below end it, and a VAT id,
        // when present, goes on its own line after it.
        sb = append(sb, context.getString(R.string.print_receipt_oib) + " " + basicData.getHrOib(), false);
        if (StringUtils.isNotEmpty(basicData.getVatId())) {
            sb.append(NEW_LINE);
            sb = append(sb, context.getString(R.string.print_receipt_vat_id) + " " + basicData.getVatId(), true);
        }else{
            sb.append(NEW_LINE);
        }

        if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
            sb = append(sb, basicData.getOrgUnitDbaName(), true);
        }

        // The org unit name ends its own line, but the address does not, so the city follows on
        // the same line. With or without a city, the address line is ended by the newline that
        // follows this block.
        if (basicData.isPrintOrgUnitAddressVisible()) {
            // Starts the org unit block on a fresh line; this is the only place the DBA name line
            // and the org unit block are separated by anything.
            sb.append(NEW_LINE);
            sb = append(sb, basicData.getOrgUnitName(), true);
            sb = append(sb, basicData.getOrgUnitAddress(), false);
            if (StringUtils.isNotEmpty(basicData.getOrgUnitCity())) {
                sb = append(sb, ", " + basicData.getOrgUnitCity(), false);
            }
        }

        // Ends the last header line (the org unit address or the OIB/DBA block) before the
        // divider.
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        sb.append(context.getString(R.string.print_receipt_time)).append(SPACE);
        sb.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
        sb.append(NEW_LINE);

        // Label and user are joined with one space and then broken into chunks of numChars
        // characters, so a long name wraps instead of being cut off.
        sb.append(formatStringKeepAllChars(
                String.format("%s %s",
                        context.getString(R.string.print_receipt_publisher),
                        getPosUserPresentationString(posUser)),
                numChars));
        sb.append(NEW_LINE);

        sb.append(formatStringKeepAllChars(
                String.format("%s %s",
                        context.getString(R.string.print_receipt_payment_type),
                        receipt.getPaymentType().getName()),
                numChars));
        sb.append(NEW_LINE);

        // The label is always printed; when the receipt has no number, the line holds only the
        // label and a trailing space.
        String receiptNumberString = "";
        receiptNumberString += context.getString(R.string.print_receipt_receipt_number) + " ";

        if(StringUtils.isNotEmpty(receipt.getReceiptNumber())){
            receiptNumberString += receipt.getReceiptNumber();
        }

        sb.append(formatStringKeepAllChars(receiptNumberString, numChars));
        sb.append(NEW_LINE);

        if (receipt.getOrderLocation() != null) {
            sb.append(formatStringKeepAllChars(receipt.getOrderLocation().getName(), numChars));
            sb.append(NEW_LINE);
        }

        // The client line is written whenever a partner id is set, even when the partner cannot be
        // loaded or has no name, in which case only the label appears.
        if(receipt.getPartnerId() != null) {
            String partnerString = "";
            partnerString += context.getString(R.string.print_receipt_client) + " ";

            Partner partner = receipt.getPartner();
            if(partner != null && StringUtils.isNotEmpty(partner.getPartnerName())){
                StringBuilder clientText = new StringBuilder();
                if(StringUtils.isNotEmpty(partner.getPartnerName())){
                    clientText
                            .append(formatPartnerName(partner.getPartnerName()));
                }
                if(StringUtils.isNotEmpty(partner.getAddress())){
                    clientText
                            .append(", ")
                            .append(partner.getAddress());
                }
                if(StringUtils.isNotEmpty(partner.getCity())){
                    clientText.append(", ");
                    // The ZIP code is printed only together with a city, placed before it, as in
                    // ", 10000 City" when both are set.
                    if(StringUtils.isNotEmpty(partner.getZip())){
                        clientText
                                .append(partner.getZip())
                                .append(" ");
                    }
                    clientText.append(partner.getCity());
                }
                // The OIB label is appended directly before the number, with no separator added
                // here.
                if(StringUtils.isNotEmpty(partner.getHrOib())){
                    clientText
                            .append(", ")
                            .append(context.getString(R.string.print_receipt_oib));
                    clientText.append(partner.getHrOib());
                }
                partnerString += clientText.toString();
            }
            sb.append(formatStringKeepAllChars(partnerString, numChars));
            sb.append(NEW_LINE);
        }

        if (StringUtils.isNotEmpty(receipt.getPrintRemark())) {
            sb.append(formatStringKeepAllChars(receipt.getPrintRemark(), numChars));
            sb.append(NEW_LINE);
        }

        // Holds the optional additional-discount block: the percent on one line and the discount
        // amount with currency in parentheses on the next.
        StringBuilder discountText = new StringBuilder();

        // Both conditions are needed: a receipt with a zero or negative additional discount never
        // prints the block, even when the setting is on.
        if(receipt.getAdditionalDiscountPercent() > 0 && basicData.isPrintAdditionalDiscountVisible()){
            discountText.append(context.getString(R.string.print_receipt_additional_discount)).append(SPACE);
            discountText.append(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getAdditionalDiscountPercent()));
            discountText.append("%");
            discountText.append(NEW_LINE);

            discountText.append("(").append(NumberUtil.formatAsDecimalWithLocaleSeparator(MathUtil.getAdditionalRetailDiscount(receipt))).append(SPACE).append(companyCurrency).append(") ");
            discountText.append(NEW_LINE);

        }

        if(StringUtils.isNotEmpty(discountText.toString())){
            sb.append(discountText.toString());
        }

        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        int columnCount = 3;
        if (basicData.isPrintDiscountVisible()) {
            columnCount = 4;
        }
        // On a 32-column printer with discount shown, columnWidth is 8 and the columns take 8, 7,
        // 8 and 9 characters, 32 in all. Without discount it is 10, 9 and 11, 30 in all. The -1 on
        // quantity and +1 on total keep the row at columnCount * columnWidth. The item rows below
        // use the same widths so they line up under these headers.
        int columnWidth = (int) Math.floor(numChars / (double) columnCount);

        sb.append(context.getString(R.string.print_receipt_resource_name));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.print_receipt_resource_price), columnWidth, false));
        sb.append(formatString(context.getString(R.string.print_receipt_resource_quantity), columnWidth - 1, false));
        if (basicData.isPrintDiscountVisible()) {
            sb.append(formatString(context.getString(R.string.print_receipt_resource_discount), columnWidth, false));
        }
        sb.append(formatString(context.getString(R.string.print_receipt_resource_total), columnWidth + 1, false));
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);

        // Each item takes two lines: the resource name unpadded on its own line, then the
        // right-aligned number columns; rows start with a newline, so the last row is left open
        // for the divider below.
        for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
            sb.append(NEW_LINE);
            sb.append(receiptItem.getResourceName());
            sb.append(NEW_LINE);
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getResourcePrice()), columnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getQty()), columnWidth - 1, false));
            if (basicData.isPrintDiscountVisible()) {
                // The discount column holds the discount amount computed by
                // MathUtil.getRetailDiscount from price, quantity and percent, not the percent
                // itself.
                sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(MathUtil.getRetailDiscount(receiptItem.getResourcePrice(), receiptItem.getQty(), receiptItem.getDiscountPercent())), columnWidth, false));
            }
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getTotal()), columnWidth + 1, false));
        }

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        // Everything up to and including the divider under the items forms the first part; sb is
        // then replaced, so later appends go only to the second part.
        receiptPrintTextData.setFirstPart(sb.toString());

        //TOTAL PRICE
        StringBuilder totalSb = new StringBuilder();

        // The total is stored twice, as a separate label and value and as a prepared line in which
        // each half takes numChars / 2 characters; with 32 columns that is a left-aligned
        // 16-character label and a right-aligned 16-character amount.
        receiptPrintTextData.setTotalText(context.getString(R.string.print_receipt_total));
        receiptPrintTextData.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + companyCurrency);
        totalSb.append(formatString(context.getString(R.string.print_receipt_total), (numChars / 2), true));
        totalSb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + companyCurrency, (numChars / 2), false));
        receiptPrintTextData.setTotalPart(totalSb.toString());

        sb = new StringBuilder();
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        // Cash received and change are printed only when change calculation is enabled in
        // preferences and both amounts are set on the receipt.
        if(PreferenceUtil.getIsChangeCalculationEnabled(context) && receipt.getCashReceived() !=null && receipt.getCashChange() != null) {
            sb.append(formatString(context.getString(R.string.print_receipt_cash_received), (numChars / 2), true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashReceived()) + SPACE + companyCurrency, (numChars / 2), false));
            sb.append(NEW_LINE);
            sb.append(formatString(context.getString(R.string.print_receipt_cash_change), (numChars / 2), true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashChange()) + SPACE + companyCurrency, (numChars / 2), false));
            sb.append(NEW_LINE);

            sb = appendRepeatingChars(sb, "-", numChars);
            sb.append(NEW_LINE);
        }

        // Tax rows use three equal columns: label, net amount after discount and tax; with 32
        // columns each is 10 wide, filling 30 characters.
        int taxColumnWidth = (int) Math.floor(numChars / (double) 3);

        // The tax recapitulation is computed from the receipt through the application's repository
        // provider, not through the provider passed to this object's constructor.
        AllTaxesHolder allTaxesHolder = TaxRecapitulationCalculator.getTaxRecapitulation(receipt, adeoPOSApplication.getRepositoryProvider());
        Map<String, TaxHolder> taxHolderHashMap = allTaxesHolder.getTaxHolderMap();

        // Tax rows appear in the iteration order of the returned map, and each row begins with a
        // newline so the block closes with the newline below.
        for (Map.Entry<String, TaxHolder> entry : taxHolderHashMap.entrySet()){
            sb.append(NEW_LINE);
            sb.append(formatString(entry.getValue().getTaxLabel(), taxColumnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(entry.getValue().getNetAmountWithDiscount()), taxColumnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(entry.getValue().getTax()), taxColumnWidth, false));
        }

        Map<String, ReverseChargeHolder> reverseChargeHolderMap = allTaxesHolder.getReverseChargeHolderMap();
        // Each reverse-charge entry takes a blank line, its label padded or cut to the full width,
        // and a row showing quantity, "x amount" and total.
        for (Map.Entry<String, ReverseChargeHolder> entry : reverseChargeHolderMap.entrySet()){
            sb.append(NEW_LINE);

            sb.append(NEW_LINE);
            sb.append(formatString(entry.getValue().getTaxLabel(), numChars, true));
            sb.append(NEW_LINE);
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(entry.getValue().getQty()), taxColumnWidth, false));
            sb.append(formatString(String.format("x %s", NumberUtil.formatAsDecimalWithLocaleSeparator(entry.getValue().getAmount())), taxColumnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(entry.getValue().getTotal()), taxColumnWidth, false));
        }

        // The closing divider is added only when at least one tax or reverse-charge row was
        // written, so a receipt without taxes shows no empty block.
        if(taxHolderHashMap.entrySet().size() > 0 || reverseChargeHolderMap.entrySet().size() > 0){
            sb.append(NEW_LINE);
            sb = appendRepeatingChars(sb, "-", numChars);
            sb.append(NEW_LINE);

        }

        // The ZK and JIR lines are printed only when RS registration is enabled; a missing code
        // leaves just its label.
        if (basicData.isRsRegistrationEnabled()) {

            StringBuilder zkBuilder = new StringBuilder();
            // The label and code are joined and wrapped at the printer width, so a code longer
            // than one line continues on the next line instead of being cut.
            String zkPrintable = context.getString(R.string.receipt_property_zk) + (receipt.getZk() != null ? receipt.getZk() : "");
            zkBuilder = append(zkBuilder, formatStringKeepAllChars(zkPrintable, numChars), false);
            zkBuilder.append(NEW_LINE);


            StringBuilder jirBuilder = new StringBuilder();
            String jirPrintable = context.getString(R.string.receipt_property_jir) + (receipt.getJir() != null ? receipt.getJir() : "");
            jirBuilder = append(jirBuilder, formatStringKeepAllChars(jirPrintable, numChars), false);
            jirBuilder.append(NEW_LINE);

            sb.append(zkBuilder.toString());
            sb.append(jirBuilder.toString());

            sb = appendRepeatingChars(sb, "-", numChars);
            sb.append(NEW_LINE);

        }

        // Footer texts close the second part; empty footers are skipped by append and add no blank
        // lines.
        sb = append(sb, basicData.getOrgUnitFooterText(), true);
        sb = append(sb, basicData.getCompanyFooterText(), true);

        receiptPrintTextData.setSecondPart(sb.toString());

        return receiptPrintTextData;
    }

    /**
     * Builds an order ticket with the same three-part structure as the receipt, but without
     * company header, discounts, taxes or fiscal codes, and with a fixed disclaimer at the end.
     */
    private ReceiptPrintTextData assembleReceiptOrderTextForPrint(Context context, Receipt receipt) {

        ReceiptPrintTextData receiptPrintTextData = new ReceiptPrintTextData();
        AdeoPOSApplication adeoPOSApplication = (AdeoPOSApplication)context;
        String companyCurrency = adeoPOSApplication.getBasicData().getCompanyCurrency();
        int numChars = basicData.getPrinterNumOfColumns();

        StringBuilder sb = new StringBuilder();

        PosUser posUser = receipt.getPosUser();

        // Two fixed order headings open the ticket, then the time and the publisher; a blank line
        // separates these from the client line.
        sb = append(sb, context.getString(R.string.print_receipt_order_additional_text), true);
        sb = append(sb, context.getString(R.string.print_receipt_order_text), true);

        sb.append(context.getString(R.string.print_receipt_time)).append(SPACE);
        sb.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
        sb.append(NEW_LINE);

        sb.append(formatStringKeepAllChars(
                String.format("%s %s",
                        context.getString(R.string.print_receipt_publisher),
                        getPosUserPresentationString(posUser)),
                numChars));
        sb.append(NEW_LINE);

        sb.append(NEW_LINE);

        // The client label is prepared here but is printed only when a partner id is set; unlike
        // the receipt, this client line omits the ZIP code.
        String partnerString = "";
        partnerString += context.getString(R.string.print_receipt_client) + " ";

        if(receipt.getPartnerId() != null) {
            Partner partner = receipt.getPartner();
            if (partner != null && StringUtils.isNotEmpty(partner.getPartnerName())) {
                StringBuilder clientText = new StringBuilder();
                if (StringUtils.isNotEmpty(partner.getPartnerName())) {
                    clientText
                            .append(formatPartnerName(partner.getPartnerName()));
                }
                if (StringUtils.isNotEmpty(partner.getAddress())) {
                    clientText
                            .append(", ")
                            .append(partner.getAddress());
                }
                if (StringUtils.isNotEmpty(partner.getCity())) {
                    clientText.append(", ");
                    clientText.append(partner.getCity());
                }
                if (StringUtils.isNotEmpty(partner.getHrOib())) {
                    clientText
                            .append(", ")
                            .append(context.getString(R.string.print_receipt_oib));
                    clientText.append(partner.getHrOib());
                }
                partnerString += clientText.toString();
            }
            sb.append(formatStringKeepAllChars(partnerString, numChars));
            sb.append(NEW_LINE);
        }

        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        int columnCount = 4;

        // The column width is a quarter of the line while three columns are written, so with 32
        // columns price, quantity and total each take 8 characters and a row spans 24.
        int columnWidth = (int) Math.floor(numChars / (double) columnCount);

        sb.append(context.getString(R.string.print_receipt_resource_name));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.print_receipt_resource_price), columnWidth, false));
        sb.append(formatString(context.getString(R.string.print_receipt_resource_quantity), columnWidth, false));

        sb.append(formatString(context.getString(R.string.print_receipt_resource_total), columnWidth, false));
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);

        for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
            sb.append(NEW_LINE);
            sb.append(receiptItem.getResourceName());
            sb.append(NEW_LINE);
            // Unlike the receipt, the item numbers here use the grouping-aware formatter, matching
            // the format used for the total.
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getResourcePrice()), columnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getQty()), columnWidth, false));

            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getTotal()), columnWidth, false));
        }

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        receiptPrintTextData.setFirstPart(sb.toString());

        //TOTAL PRICE
        StringBuilder totalSb = new StringBuilder();
        // The total is filled in the same way as on the receipt, so callers can print both
        // documents with the same code.
        receiptPrintTextData.setTotalText(context.getString(R.string.print_receipt_total));
        receiptPrintTextData.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + companyCurrency);
        totalSb.append(formatString(context.getString(R.string.print_receipt_total), (numChars / 2), true));
        totalSb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + companyCurrency, (numChars / 2), false));
        receiptPrintTextData.setTotalPart(totalSb.toString());

        sb = new StringBuilder();
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);
        // Two blank lines after the divider separate the total area from the disclaimer and
        // footers.
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);

        sb = append(sb, context.getString(R.string.print_receipt_order_disclaimer), true);
        sb = append(sb, basicData.getOrgUnitFooterText(), true);
        sb = append(sb, basicData.getCompanyFooterText(), true);

        receiptPrintTextData.setSecondPart(sb.toString());

        return receiptPrintTextData;
    }


    /**
     * Lists resource totals for a period under the standard recapitulation header: a three-column
     * heading, then each resource's name on its own line followed by its quantity and total, and a
     * grand total line.
     */
    private String assembleResourceRecapitulationTextForPrint(Context context,
                                                              ResourcesRecapitulation resourcesRecapitulation, PosUser posUser,
                                                              Date dateFrom, Date dateTo) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRecapitulationHeaderData(context, posUser, dateFrom, dateTo));
        int numChars = basicData.getPrinterNumOfColumns();
        // Three equal columns; with 32 columns each is 10 wide, so rows span 30 characters.
        int columnWidth = (int) Math.floor(numChars / (double) 3);

        sb.append(formatString(context.getString(R.string.print_receipt_resource_name), columnWidth, false));

        sb.append(formatString(context.getString(R.string.print_receipt_resource_quantity), columnWidth, false));
        sb.append(formatString(context.getString(R.string.print_receipt_resource_total), columnWidth, false));
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        for (ResourceRecapDataHoder resRecap : resourcesRecapitulation.getResourceRecapDataHoderList()) {
            sb.append(NEW_LINE);
            sb.append(resRecap.getResourceName());
            sb.append(NEW_LINE);
            // A single space padded to the column width leaves the first column blank, so quantity
            // and total line up under their headings while the name sits on the line above.
            sb.append(formatString(" ", columnWidth, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(resRecap.getQty()), columnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(resRecap.getTotal()), columnWidth, false));
        }
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);
        // The grand total uses two half-width columns, as on the receipt, but without the currency
        // suffix.
        sb.append(formatString(context.getString(R.string.print_receipt_total), (numChars / 2), true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(resourcesRecapitulation.getTotal()), (numChars / 2), false));

        return sb.toString();
    }


    /**
     * Lays out a card-terminal slip from SlipReceiptData: slip type caption, merchant name and
     * address, date, time, MID, TID, card details, reference, transaction type, amount, EMV
     * details and status, each wrapped at the printer width.
     */
    private String assembleHandpointSlipTextForPrint(Context context, SlipReceiptData receiptData, boolean isMerchantSlip, boolean printCut) {

        AdeoPOSApplication adeoPOSApplication = (AdeoPOSApplication)context;
        int numChars = basicData.getPrinterNumOfColumns();

        StringBuilder sb = new StringBuilder();

        // The caption marks whether this copy belongs to the merchant or the customer; the rest of
        // the body is the same for both.
        if (isMerchantSlip) {
            sb = append(sb, context.getString(R.string.card_payment_slip_merchant_slip), true);
        } else {
            sb = append(sb, context.getString(R.string.card_payment_slip_customer_slip), true);
        }
        sb = append(sb, basicData.getCompanyName(), true);

        sb = append(sb, basicData.getAddress(), false);
        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            sb = append(sb, ", " + basicData.getCompanyCity(), false);
        }
        sb.append(NEW_LINE);

        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.sct_show_receipts_for_day), receiptData.getDate()), numChars));
        sb.append(NEW_LINE);

        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.print_receipt_time), receiptData.getTime()), numChars));
        sb.append(NEW_LINE);

        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_mid), receiptData.getMid()), numChars));
        sb.append(NEW_LINE);

        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_tid), receiptData.getTid()), numChars));
        sb.append(NEW_LINE);

        // Card scheme name and masked card number are written through append, so an empty value
        // leaves out its whole line.
        sb = append(sb, receiptData.getCardSchemeName(), true);

        sb = append(sb, receiptData.getMaskedCardNumber(), true);

        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_entry_mode), receiptData.getEntryMode()), numChars));
        sb.append(NEW_LINE);

        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_reference), receiptData.getReferenceNumber()), numChars));
        sb.append(NEW_LINE);

        sb.append(NEW_LINE);

        sb = append(sb, receiptData.getTransactionType(), true);

        sb.append(formatStringKeepAllChars(receiptData.getAmount(), numChars));
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);

        sb = append(sb, context.getString(R.string.card_payment_slip_caption_emv_details_value), true);

        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_aid), receiptData.getAid()), numChars));
        sb.append(NEW_LINE);
        // The financial status is surrounded by spaces: the format puts a separator on each side
        // of each SPACE argument, giving two spaces before and after the value.
        sb.append(formatStringKeepAllChars(String.format("%s %s %s", SPACE, receiptData.getFinancialStatus(), SPACE), numChars));
        sb.append(NEW_LINE);

        sb = append(sb, receiptData.getStatus(), true);
        sb.append(NEW_LINE);

        // A row of underscores, set off by two blank lines, is drawn only on a merchant slip with
        // printCut on; a customer slip never gets it.
        if (printCut) {
            if (isMerchantSlip) {
                sb.append(NEW_LINE);
                sb.append(NEW_LINE);
                sb = appendRepeatingChars(sb, "_", numChars);
                sb.append(NEW_LINE);
            }
        }

        // A merchant slip gets one more trailing newline than a customer slip, so the merchant
        // slip ends with two newlines and the customer slip with one.
        if (isMerchantSlip) {
            sb.append(NEW_LINE);
        }
        sb.append(NEW_LINE);

        return sb.toString();
    }


    /**
     * Builds the header shared by the recapitulation texts: company name and address, OIB,
     * optional DBA name, a divider, then POS number, current date and time, user and the from/to
     * period, closed by a blank line and a divider.
     */
    protected String getRecapitulationHeaderData(Context context, PosUser posUser, Date dateFrom, Date dateTo) {

        int numChars = basicData.getPrinterNumOfColumns();

        StringBuilder sb = new StringBuilder();

        sb = append(sb, basicData.getCompanyName(), true);
        sb = append(sb, basicData.getAddress(), false);
        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            sb = append(sb, ", " + basicData.getCompanyCity(), false);
        }
        sb.append(NEW_LINE);

        sb = append(sb, context.getString(R.string.print_recapitulation_oib) + " " + basicData.getHrOib(), true);

        if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
            sb = append(sb, basicData.getOrgUnitDbaName(), true);
        }

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);
        // The POS number is printed as org unit code and POS number joined by a hyphen, for
        // example "01-3" when the code is "01" and the number is 3.
        sb.append(nameValueFormat(context, R.string.print_recapitulation_pos_number, SPACE, String.format("%s-%s", basicData.getOrgUnitCode(), basicData.getPosNumber()), NEW_LINE));

        sb.append(nameValueFormat(context, R.string.print_recapitulation_current_date, SPACE, DateTimeUtil.getLocalizedCurrentDate(), NEW_LINE));
        sb.append(nameValueFormat(context, R.string.print_recapitulation_current_time, SPACE, DateTimeUtil.getLocalizedCurrentTime(), NEW_LINE));
        sb.append(nameValueFormat(context, R.string.print_recapitulation_user, SPACE, formatStringKeepAllChars(getPosUserPresentationString(posUser), numChars), NEW_LINE));


        // Prints only the fiscal period label, with no separator and an empty value, as a heading
        // for the two lines that follow.
        sb.append(nameValueFormat(context, R.string.print_recapitulation_fiscal_period, "", "", NEW_LINE));
        sb.append(nameValueFormat(context, R.string.print_recapitulation_fiscal_period_from, SPACE, DateTimeUtil.getLocalizedDateTime(dateFrom), NEW_LINE));
        sb.append(nameValueFormat(context, R.string.print_recapitulation_fiscal_period_to, SPACE, DateTimeUtil.getLocalizedDateTime(dateTo), NEW_LINE));
        sb.append(NEW_LINE);

        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        return sb.toString();
    }

    /**
     * Produces a stock-count sheet: header, a three-column heading, then for each resource a
     * "code/name" line followed by its current balance and a "___" blank where the new balance can
     * be written by hand.
     */
    protected String assembleWarehouseBalanceTextForPrint(Context context, List<ResourceWithWarehouseBalance> resourcesWithBalance) {

        StringBuilder sb = new StringBuilder();

        sb.append(getWarehouseBalanceHeaderData(context));

        int numChars = basicData.getPrinterNumOfColumns();
        int columnWidth = (int) Math.floor(numChars / (double) 3);

        sb.append(formatString(context.getString(R.string.print_warehouse_balance_code_name), columnWidth, false));
        sb.append(formatString(context.getString(R.string.print_warehouse_balance_balance), columnWidth, false));
        sb.append(formatString(context.getString(R.string.print_warehouse_balance_balance_new), columnWidth, false));

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        // Each row starts with a newline and none follows the last row, so the text ends right
        // after the last "___" cell; an empty list leaves only the header and column titles.
        for (ResourceWithWarehouseBalance rwb : resourcesWithBalance) {
            sb.append(NEW_LINE);
            sb.append(rwb.getResource().getCode());
            sb.append("/");
            sb.append(rwb.getResource().getName());
            sb.append(NEW_LINE);
            // The blank first column keeps the balance and the blank cell under their headings, as
            // in the resource recapitulation.
            sb.append(formatString(" ", columnWidth, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(rwb.getWarehouseBalance()), columnWidth, false));
            sb.append(formatString("___", columnWidth, false));
        }

        return sb.toString();
    }

    /**
     * Same layout as the recapitulation header up to the current time, but with its own POS-number
     * label and no user or period lines.
     */
    protected String getWarehouseBalanceHeaderData(Context context) {

        int numChars = basicData.getPrinterNumOfColumns();

        StringBuilder sb = new StringBuilder();

        sb = append(sb, basicData.getCompanyName(), true);
        sb = append(sb, basicData.getAddress(), false);
        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            sb = append(sb, ", " + basicData.getCompanyCity(), false);
        }
        sb.append(NEW_LINE);

        sb = append(sb, context.getString(R.string.print_recapitulation_oib) + " " + basicData.getHrOib(), true);

        if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
            sb = append(sb, basicData.getOrgUnitDbaName(), true);
        }

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);
        sb.append(nameValueFormat(context, R.string.print_warehouse_balance_pos_number, SPACE, String.format("%s-%s", basicData.getOrgUnitCode(), basicData.getPosNumber()), NEW_LINE));
        sb.append(nameValueFormat(context, R.string.print_recapitulation_current_date, SPACE, DateTimeUtil.getLocalizedCurrentDate(), NEW_LINE));
        sb.append(nameValueFormat(context, R.string.print_recapitulation_current_time, SPACE, DateTimeUtil.getLocalizedCurrentTime(), NEW_LINE));
        sb.append(NEW_LINE);

        sb = appendRepeatingChars(sb, "-", numChars);
        sb.append(NEW_LINE);

        return sb.toString();
    }

    /**
     * Swaps a comma-separated name so the second part comes first: "Alpha, Beta" becomes "Beta
     * Alpha". Only the first two comma parts are used, so "A, B, C" also gives "B A". Text without
     * a comma comes back unchanged.
     */
    protected String formatPartnerName(String partnerName){
        String[] names = partnerName.split(",");
        // A name with a trailing comma, like "Alpha,", splits into one part, since String.split
        // drops trailing empty strings, so it is returned unchanged; ", Beta" has an empty first
        // part and becomes "Beta".
        if(names.length > 1){
            String firstName = names[0].trim();
            String lastName = names[1].trim();
            if(StringUtils.isNotEmpty(lastName) && StringUtils.isNotEmpty(firstName)){
                partnerName = lastName + " " + firstName;
            }else if(StringUtils.isNullOrEmpty(lastName)){
                partnerName = firstName;
            }else if(StringUtils.isNullOrEmpty(firstName)){
                partnerName = lastName;
            }
        }
        return partnerName;
    }


    /**
     * Joins the label resource, separator, value and line ending with no padding or wrapping; an
     * empty separator and value give a bare label line.
     */
    protected String nameValueFormat(Context context, int nameId, String space, String value, String newLine) {
        return context.getString(nameId) + space + value + newLine;
    }

    /**
     * Returns one line with the payment type name left-aligned and the amount right-aligned, each
     * padded or cut to columnWidth, ending with a newline.
     */
    protected String getPaymentTypeSumText(Context context, String code, Double value, int columnWidth) {
        StringBuilder builder = new StringBuilder()
                .append(formatString(mPaymentTypeManager.getPaymentType(code).getName(), columnWidth, true))
                .append(formatString(
                        NumberUtil.formatAsDecimalWithLocaleSeparator(value), columnWidth, false))
                .append("\n");

        return builder.toString();
    }

    /**
     * Returns one line with the user's full name left-aligned and the amount right-aligned, each
     * columnWidth wide; the user is loaded from the repository on every call.
     */
    protected String getUserCashSumText(Context context, String userId, Double value, int columnWidth) {

        StringBuilder builder = new StringBuilder();

        PosUser posUser = repositoryProvider.getPosUserRepository().find(userId);

        builder.append(formatString(posUser.getFullName(), columnWidth, true));
        builder.append(formatString(
                NumberUtil.formatAsDecimalWithLocaleSeparator(value), columnWidth, false));
        builder.append(NEW_LINE);

        return builder.toString();
    }



    /**
     * Appends the text and, when newLine is true, a line break, but only if StringUtils.isNotEmpty
     * accepts it; otherwise nothing is added, not even the line break. It returns the same builder
     * so calls can be reassigned or chained.
     */
    protected StringBuilder append(StringBuilder stringBuilder, String text, boolean newLine) {
        if (StringUtils.isNotEmpty(text)) {
            stringBuilder.append(text);
            if (newLine) {
                stringBuilder.append(NEW_LINE);
            }
        }
        return stringBuilder;
    }

    /**
     * Appends ch numChars times; a zero or negative count adds nothing. Callers pass the printer
     * width so dividers fill exactly one line.
     */
    protected StringBuilder appendRepeatingChars(StringBuilder stringBuilder, String ch, int numChars) {
        for (int i = 0; i < numChars; i++) {
            stringBuilder.append(ch);
        }
        return stringBuilder;
    }

    /**
     * Fits str to exactly width characters. Longer text is cut and ends with "..", shorter text is
     * padded with spaces on the right when alignLeft is true or on the left otherwise, and text of
     * exactly width is returned as it is.
     */
    protected String formatString(String str, int width, boolean alignLeft) {
        // A space is added on the padding side before cutting, so the cut keeps width - 2
        // characters plus "..". With width 8, "Total amount" aligned left becomes "Total ..", and
        // aligned right becomes " Total..".
        if (str.length() > width) {
            str = (alignLeft ? str + " " : " " + str).substring(0, (width - 2)) + "..";
        } else if (str.length() < width) {
            int numFill = width - str.length();
            StringBuilder sb = new StringBuilder(str);
            for (int i = 0; i < numFill; i++) {
                if (alignLeft) {
                    sb.append(" ");
                } else {
                    sb.insert(0, " ");
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Wraps str into lines of exactly width characters without dropping any, putting a newline
     * after each full chunk but not after the last one. A 70-character string at width 32 becomes
     * 32 characters, a newline, 32 characters, a newline and the last 6.
     */
    protected String formatStringKeepAllChars(String str, int width) {
        String output = "";
        // Each pass moves one full chunk into the output, so the loop ends once at most width
        // characters remain; a string of exactly width characters gets no newline.
        while (str.length() > width) {
            output += str.substring(0, width);
            output += "\n";
            str = str.substring(width);
        }

        output += str;
        return output;
    }

    /**
     * Shows the user's POS code when it is set, and the full name otherwise.
     */
    protected String getPosUserPresentationString(PosUser posUser) {
        String presentationString = posUser.getFullName();

        if (StringUtils.isNotEmpty(posUser.getPosCode())) {
            presentationString = posUser.getPosCode();
        }
        return presentationString;
    }




}
