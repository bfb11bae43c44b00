/*
 * Builds the plain-text layouts sent to a receipt printer: full receipts, short order slips and
 * financial recapitulation reports, all sized to the printer's configured column count. The public
 * overrides only dispatch to private assemble methods. Those methods read settings from the
 * inherited basicData, labels from Android string resources, and pad text through the inherited
 * formatString, formatStringKeepAllChars, append and appendRepeatingChars helpers. Receipt output
 * is split inside a ReceiptPrintTextData into a first part (header and item table), a separate
 * total line and a second part (everything below the total), so a caller can print the total on
 * its own. Recapitulation output is returned as one string.
 */
package hr.fenmera.adeoposlib.provider;

import android.content.Context;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.util.PreferenceUtil;
import hr.fenmera.adeoposlib.calculator.AllTaxesHolder;
import hr.fenmera.adeoposlib.calculator.FinancialRecapitulation;
import hr.fenmera.adeoposlib.calculator.ReverseChargeHolder;
import hr.fenmera.adeoposlib.calculator.TaxHolder;
import hr.fenmera.adeoposlib.calculator.TaxRecapitulationCalculator;
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.manager.IPaymentTypeManager;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.provider.fiskalization.FiscalPeriodOperation;
import hr.fenmera.adeoposlib.util.DateTimeUtil;
import hr.fenmera.adeoposlib.util.MathUtil;
import hr.fenmera.adeoposlib.util.NumberUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own; every method works from the superclass's basicData,
 * mPaymentTypeManager and repositoryProvider plus its arguments.
 */
public class PrintTextProviderGeneric extends PrintTextProviderAbstract {

    /**
     * The three dependencies go straight to the superclass, which exposes them to the assemble
     * methods below as basicData, mPaymentTypeManager and repositoryProvider.
     */
    public PrintTextProviderGeneric(BasicData basicData, IPaymentTypeManager mPaymentTypeManager, IRepositoryProvider repositoryProvider) {
        super(basicData, mPaymentTypeManager, repositoryProvider);
    }

    /**
     * isOrder selects the short order slip instead of the full receipt.
     */
    @Override
    public ReceiptPrintTextData getReceiptPrintText(Context context, Receipt receipt, boolean isOrder) {
        // Both targets cast the context to the application class, so callers must pass the
        // application context or the cast fails with ClassCastException.
        if (isOrder) {
            return assembleReceiptOrderTextForPrint(context, receipt);
        }
        return assembleReceiptTextForPrint(context, receipt);
    }

    @Override
    public String getFinancialRecapitulationPrintText(Context context, FinancialRecapitulation financialRecapitulation, Date timeFrom, Date timeTo, Double lastDepositAmount, PosUser posUser, boolean skipDepositDetails, boolean considerFiscalPeriod, boolean isDepositIncluded) {
        // The argument order changes on the way through: posUser moves ahead of timeFrom and
        // timeTo to match the private signature, so check both lists together when either one
        // changes.
        return assembleFinancialRecapitulationTextForPrint(context, financialRecapitulation, posUser, timeFrom, timeTo, lastDepositAmount, skipDepositDetails, considerFiscalPeriod, isDepositIncluded);
    }

    /**
     * Writes the receipt top to bottom into one builder until the item table is closed and stores
     * that as the first part. It then records the total separately and starts a fresh builder for
     * change, tax recapitulation, registration codes and footers, which becomes the second part.
     */
    private ReceiptPrintTextData assembleReceiptTextForPrint(Context context, Receipt receipt) {
        ReceiptPrintTextData receiptPrintTextData = new ReceiptPrintTextData();

        // The currency comes from the application's own BasicData, while layout settings come from
        // the inherited basicData field; both must describe the same company for the printed
        // amounts to match their currency.
        AdeoPOSApplication adeoPOSApplication = ((AdeoPOSApplication) context);
        String companyCurrency = adeoPOSApplication.getBasicData().getCompanyCurrency();
        // Every separator line and column width below is derived from this count, so a 32-column
        // printer gets 32-dash separators and columns computed from 32.
        int nOfCols = basicData.getPrinterNumOfColumns();

        StringBuilder stringBuilder = new StringBuilder();
        PosUser posUser = receipt.getPosUser();

        // broj kopije - copy number
        if (basicData.getPrintNumberOfCopiesInfo() && receipt.getCopyNumber() != null && receipt.getCopyNumber() > 0) {
            // Printed only when copy info is enabled and the copy number is positive, so a receipt
            // whose number is null or 0 gets no copy line.
            stringBuilder = append(stringBuilder, context.getString(R.string.print_copy_number) + " " + receipt.getCopyNumber(), true);
            stringBuilder.append("\n");
        }

        stringBuilder = append(stringBuilder, basicData.getCompanyHeaderText(), true);
        stringBuilder = append(stringBuilder, basicData.getOrgUnitHeaderText(), true);
        stringBuilder = append(stringBuilder, basicData.getCompanyName(), true);
        // Address and the optional ", city" suffix are appended with the false flag and then ended
        // by the explicit newline that follows, so they share one line.
        stringBuilder = append(stringBuilder, basicData.getAddress(), false);
        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            stringBuilder = append(stringBuilder, ", " + basicData.getCompanyCity(), false);
        }
        stringBuilder.append("\n");
        stringBuilder = append(stringBuilder, context.getString(R.string.print_receipt_oib) + " " + basicData.getHrOib(), false);
        // Both branches end the OIB line. With a VAT id, that id follows on its own line;
        // otherwise only the newline is written.
        if (StringUtils.isNotEmpty(basicData.getVatId())) {
            stringBuilder.append("\n");
            stringBuilder = append(stringBuilder, context.getString(R.string.print_receipt_vat_id) + " " + basicData.getVatId(), true);
        } else {
            stringBuilder.append("\n");
        }
        // The DBA name needs both the visibility setting and a non-empty value; an empty name
        // never produces a blank line.
        if (basicData.isPrintOrgUnitDbaNameVisible()
                && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
            stringBuilder = append(stringBuilder, basicData.getOrgUnitDbaName(), true);
        }
        // The org unit block starts with its own newline and, like the company address, joins
        // address and optional city on one line.
        if (basicData.isPrintOrgUnitAddressVisible()) {
            stringBuilder.append("\n");
            stringBuilder = append(stringBuilder, basicData.getOrgUnitName(), true);
            stringBuilder = append(stringBuilder, basicData.getOrgUnitAddress(), false);
            if (StringUtils.isNotEmpty(basicData.getOrgUnitCity())) {
                stringBuilder = append(stringBuilder, ", " + basicData.getOrgUnitCity(), false);
            }
        }

        stringBuilder.append("\n");
        // Full-width rule separating the company header from the receipt metadata.
        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");

        stringBuilder.append(context.getString(R.string.print_receipt_time)).append(" ");
        // Date and time are stored as separate receipt fields and combined into one localized
        // string.
        stringBuilder.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
        stringBuilder.append("\n");
        String userTextLabel = String.format("%s %s", context.getString(R.string.print_receipt_publisher), getPosUserPresentationString(posUser));
        stringBuilder.append(formatStringKeepAllChars(userTextLabel, nOfCols));
        stringBuilder.append("\n");
        // The payment type is dereferenced without a check, so every receipt reaching this method
        // needs one.
        String paymentTypeLabel = String.format("%s %s", context.getString(R.string.print_receipt_payment_type), receipt.getPaymentType().getName());
        stringBuilder.append(formatStringKeepAllChars(paymentTypeLabel, nOfCols));
        stringBuilder.append("\n");

        // Uses the trimmed emptiness check, so a number made only of spaces is skipped; label and
        // number go on separate lines.
        if (StringUtils.isNotEmptyTrimed(receipt.getPaperInvoiceNumber())) {
            stringBuilder.append(formatStringKeepAllChars(context.getString(R.string.sct_receipt_details_paper_invoice_number_label), nOfCols));
            stringBuilder.append("\n");
            stringBuilder.append(formatStringKeepAllChars(receipt.getPaperInvoiceNumber(), nOfCols));
            stringBuilder.append("\n");
        }

        // The label is always printed; the number is added only when present, so an unnumbered
        // receipt shows just the label.
        String receiptNumberLabel = context.getString(R.string.print_receipt_receipt_number) + " ";
        if (StringUtils.isNotEmpty(receipt.getReceiptNumber())) {
            receiptNumberLabel += receipt.getReceiptNumber();
        }
        stringBuilder.append(formatStringKeepAllChars(receiptNumberLabel, nOfCols));
        stringBuilder.append("\n");

        if (receipt.getOrderLocation() != null) {
            stringBuilder.append(formatStringKeepAllChars(receipt.getOrderLocation().getName(), nOfCols));
            stringBuilder.append("\n");
        }

        // The client line is written whenever a partner id is set. If the partner cannot be loaded
        // or has no name, only the client label prints. Otherwise the parts are joined as "<name>,
        // <address>, <zip> <city>, <OIB label><oib>", with each part skipped when empty and the
        // zip shown only together with a city.
        if (receipt.getPartnerId() != null) {
            // Ime kupca - adresa, poštanski broj i mjesto - OIB
            String strClient = context.getString(R.string.print_receipt_client) + " ";
            Partner partner = receipt.getPartner();
            if (partner != null && StringUtils.isNotEmpty(partner.getPartnerName())) {
                StringBuilder clientNameBuilder = new StringBuilder();
                if (StringUtils.isNotEmpty(partner.getPartnerName()))
                    clientNameBuilder.append(formatPartnerName(partner.getPartnerName()));
                if (StringUtils.isNotEmpty(partner.getAddress())) {
                    clientNameBuilder.append(", ");
                    clientNameBuilder.append(partner.getAddress());
                }
                if (StringUtils.isNotEmpty(partner.getCity())) {
                    clientNameBuilder.append(", ");
                    if (StringUtils.isNotEmpty(partner.getZip())) {
                        clientNameBuilder.append(partner.getZip());
                        clientNameBuilder.append(" ");
                    }
                    clientNameBuilder.append(partner.getCity());
                }
                if (StringUtils.isNotEmpty(partner.getHrOib())) {
                    clientNameBuilder.append(", ").append(context.getString(R.string.print_receipt_oib));
                    clientNameBuilder.append(partner.getHrOib());
                }
                strClient += clientNameBuilder.toString();
            }
            stringBuilder.append(formatStringKeepAllChars(strClient, nOfCols));
            stringBuilder.append("\n");
        }

        if (StringUtils.isNotEmpty(receipt.getPrintRemark())) {
            stringBuilder.append(formatStringKeepAllChars(receipt.getPrintRemark(), nOfCols));
            stringBuilder.append("\n");
        }

        StringBuilder additionalDiscountStringBuilder = new StringBuilder();
        // Two lines are built: the percentage, then the money amount in parentheses with the
        // currency, computed from the whole receipt by MathUtil.getAdditionalRetailDiscount.
        if (receipt.getAdditionalDiscountPercent() > 0 && basicData.isPrintAdditionalDiscountVisible()) {
            additionalDiscountStringBuilder.append(context.getString(R.string.print_receipt_additional_discount)).append(" ");
            additionalDiscountStringBuilder.append(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getAdditionalDiscountPercent()));
            additionalDiscountStringBuilder.append("%");
            additionalDiscountStringBuilder.append("\n");
            additionalDiscountStringBuilder.append("(").append(NumberUtil.formatAsDecimalWithLocaleSeparator(MathUtil.getAdditionalRetailDiscount(receipt))).append(" ").append(companyCurrency).append(") ");
            additionalDiscountStringBuilder.append("\n");
        }
        // The buffer is non-empty only when the condition above held, so this appends the discount
        // block or nothing.
        if (StringUtils.isNotEmpty(additionalDiscountStringBuilder.toString())) {
            stringBuilder.append(additionalDiscountStringBuilder.toString());
        }

        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");
        // Four columns when per-item discount is shown, three otherwise. With 32 columns the base
        // width is 8 and the price, quantity, discount and total columns get 8, 7, 8 and 9, which
        // adds up to 32. Without discount, 32/3 floors to 10 and the columns get 10, 9 and 11,
        // which uses 30 characters.
        double columnWidth = basicData.isPrintDiscountVisible() ? nOfCols / 4d : nOfCols / 3d;
        int colWidthPerTypeFloor = (int) Math.floor(columnWidth);
        // Each item takes two lines, the name alone and then the numeric row, so the header
        // mirrors that shape with the name label above the column labels.
        stringBuilder.append(context.getString(R.string.print_receipt_resource_name));
        stringBuilder.append("\n");
        stringBuilder.append(formatString(context.getString(R.string.print_receipt_resource_price), colWidthPerTypeFloor, false));
        stringBuilder.append(formatString(context.getString(R.string.print_receipt_resource_quantity), colWidthPerTypeFloor - 1, false));

        if (basicData.isPrintDiscountVisible()) {
            stringBuilder.append(formatString(context.getString(R.string.print_receipt_resource_discount), colWidthPerTypeFloor, false));
        }

        stringBuilder.append(formatString(context.getString(R.string.print_receipt_resource_total), colWidthPerTypeFloor + 1, false));
        stringBuilder.append("\n");

        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);

        // Each row must use the same widths as the header (base, base-1, optional base, base+1),
        // or the numbers drift out from under their labels.
        for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
            stringBuilder.append("\n");
            stringBuilder.append(receiptItem.getResourceName());
            stringBuilder.append("\n");
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getResourcePrice()), colWidthPerTypeFloor, false));
            // Quantity uses the configured number of quantity decimals instead of the default used
            // for money columns.
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getQty(), adeoPOSApplication.getBasicData().getQuantityDecimals()), colWidthPerTypeFloor - 1, false));

            if (basicData.isPrintDiscountVisible()) {
                // The discount amount is not stored on the item; it is computed here from unit
                // price, quantity and discount percent.
                double itemDiscount = MathUtil.getRetailDiscount(receiptItem.getResourcePrice(), receiptItem.getQty(), receiptItem.getDiscountPercent());
                stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(itemDiscount), colWidthPerTypeFloor, false));
            }

            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getTotal()), colWidthPerTypeFloor + 1, false));
        }
        // Ends the last item row before the closing rule; an empty item list leaves only the
        // header and two rules.
        stringBuilder.append("\n");
        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");

        // The first part stops after the item table, because the total is delivered in its own
        // fields.
        receiptPrintTextData.setFirstPart(stringBuilder.toString());

        // The total is stored three ways: label and value separately, and a combined line in which
        // label and value each take half the width. For 32 columns that is 16 and 16; for 33 it is
        // also 16 and 16, because the halving uses integer division.
        receiptPrintTextData.setTotalText(context.getString(R.string.print_receipt_total));
        receiptPrintTextData.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + companyCurrency);
        int nOfColsHalf = nOfCols / 2;
        receiptPrintTextData.setTotalPart(formatString(context.getString(R.string.print_receipt_total), nOfColsHalf, true)
                + formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + companyCurrency, nOfColsHalf, false));

        // A fresh builder starts the second part, so nothing above the total leaks into it.
        stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");
        // Cash received and change are printed only when change calculation is enabled in
        // preferences and both values were stored on the receipt.
        if (PreferenceUtil.getIsChangeCalculationEnabled(context) && receipt.getCashReceived() != null && receipt.getCashChange() != null) {
            stringBuilder.append(formatString(context.getString(R.string.print_receipt_cash_received), nOfColsHalf, true))
                    .append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashReceived()) + " " + companyCurrency, nOfColsHalf, false)).append("\n")
                    .append(formatString(context.getString(R.string.print_receipt_cash_change), nOfColsHalf, true))
                    .append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashChange()) + " " + companyCurrency, nOfColsHalf, false)).append("\n");
            stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
            stringBuilder.append("\n");
        }
        // Tax recapitulation uses three equal columns (label, net amount with discount, tax), for
        // example 10 each on a 32-column printer.
        columnWidth = nOfCols / 3d;
        colWidthPerTypeFloor = (int) Math.floor(columnWidth);
        //recapitulation
        AllTaxesHolder allTaxesHolder = TaxRecapitulationCalculator.getTaxRecapitulation(receipt, ((AdeoPOSApplication) context).getRepositoryProvider());
        // The recapitulation is recomputed from the receipt through the application's repository
        // provider, not read from a stored value; rows follow the map's own iteration order.
        Map<String, TaxHolder> taxHolderMap = allTaxesHolder.getTaxHolderMap();
        Iterator<Map.Entry<String, TaxHolder>> it = taxHolderMap.entrySet().iterator();
        Map.Entry<String, TaxHolder> taxHolderEntry;
        while (it.hasNext()) {
            taxHolderEntry = it.next();
            stringBuilder.append("\n");
            stringBuilder.append(formatString(taxHolderEntry.getValue().getTaxLabel(), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getNetAmountWithDiscount()), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getTax()), colWidthPerTypeFloor, false));
        }
        Map<String, ReverseChargeHolder> reverseChargeHolderMap = allTaxesHolder.getReverseChargeHolderMap();
        Iterator<Map.Entry<String, ReverseChargeHolder>> iteratorRevC = reverseChargeHolderMap.entrySet().iterator();
        Map.Entry<String, ReverseChargeHolder> reverseChargeHolderEntry;
        // Each reverse-charge entry gets a blank line, its label across the full width, and then a
        // three-column row reading quantity, "x amount", total.
        while (iteratorRevC.hasNext()) {
            reverseChargeHolderEntry = iteratorRevC.next();

            stringBuilder.append("\n");
            stringBuilder.append("\n");
            stringBuilder.append(formatString(reverseChargeHolderEntry.getValue().getTaxLabel(), nOfCols, true));

            stringBuilder.append("\n");

            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getQty()), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(String.format("x %s", NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getAmount())), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getTotal()), colWidthPerTypeFloor, false));
        }
        // The closing rule is printed only when at least one tax or reverse-charge row was
        // written, so a receipt without taxes gets no double rule.
        if (taxHolderMap.entrySet().size() > 0 || reverseChargeHolderMap.entrySet().size() > 0) {
            stringBuilder.append("\n");
            stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
            stringBuilder.append("\n");
        }

        // With RS registration on, the ZK and JIR labels are always printed; a missing value
        // leaves the label with nothing after it.
        if (basicData.isRsRegistrationEnabled()) {
            stringBuilder.append(formatStringKeepAllChars(context.getString(R.string.receipt_property_zk) + (receipt.getZk() != null ? receipt.getZk() : ""), nOfCols)).append("\n");
            stringBuilder.append(formatStringKeepAllChars(context.getString(R.string.receipt_property_jir) + (receipt.getJir() != null ? receipt.getJir() : ""), nOfCols)).append("\n");
            stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
            stringBuilder.append("\n");
        }

        // Footers end the second part in the order org unit, then company.
        stringBuilder = append(stringBuilder, basicData.getOrgUnitFooterText(), true);
        stringBuilder = append(stringBuilder, basicData.getCompanyFooterText(), true);

        receiptPrintTextData.setSecondPart(stringBuilder.toString());

        return receiptPrintTextData;
    }

    /**
     * A shorter slip: no company header, copy number, payment type, discount, change, tax or
     * registration lines. The client line omits the zip, and the second part holds only a rule,
     * the disclaimer and the footers.
     */
    private ReceiptPrintTextData assembleReceiptOrderTextForPrint(Context context, Receipt receipt) {
        ReceiptPrintTextData receiptPrintTextData = new ReceiptPrintTextData();

        AdeoPOSApplication adeoPOSApplication = ((AdeoPOSApplication) context);
        String companyCurrency = adeoPOSApplication.getBasicData().getCompanyCurrency();
        int nOfCols = basicData.getPrinterNumOfColumns();

        StringBuilder stringBuilder = new StringBuilder();
        PosUser posUser = receipt.getPosUser();

        // Two fixed title lines from resources take the place of the company header used on the
        // full receipt.
        stringBuilder = append(stringBuilder, context.getString(R.string.print_receipt_order_additional_text), true);
        stringBuilder = append(stringBuilder, context.getString(R.string.print_receipt_order_text), true);

        stringBuilder.append(context.getString(R.string.print_receipt_time)).append(" ");
        stringBuilder.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
        stringBuilder.append("\n");
        String userTextLabel = String.format("%s %s", context.getString(R.string.print_receipt_publisher), getPosUserPresentationString(posUser));
        stringBuilder.append(formatStringKeepAllChars(userTextLabel, nOfCols));
        stringBuilder.append("\n");
        // The extra newline leaves a blank line between the publisher and the client or table.
        stringBuilder.append("\n");

        //Ime kupca
        String strClient = context.getString(R.string.print_receipt_client) + " ";
        // As on the receipt, the label prints alone when the partner is missing or unnamed; here
        // the city follows without a zip.
        if (receipt.getPartnerId() != null) {
            Partner partner = receipt.getPartner();
            if (partner != null && StringUtils.isNotEmpty(partner.getPartnerName())) {
                StringBuilder clientNameBuilder = new StringBuilder();
                if (StringUtils.isNotEmpty(partner.getPartnerName()))
                    clientNameBuilder.append(formatPartnerName(partner.getPartnerName()));
                if (StringUtils.isNotEmpty(partner.getAddress())) {
                    clientNameBuilder.append(", ");
                    clientNameBuilder.append(partner.getAddress());
                }
                if (StringUtils.isNotEmpty(partner.getCity())) {
                    clientNameBuilder.append(", ");
                    clientNameBuilder.append(partner.getCity());
                }
                if (StringUtils.isNotEmpty(partner.getHrOib())) {
                    clientNameBuilder.append(", ").append(context.getString(R.string.print_receipt_oib));
                    clientNameBuilder.append(partner.getHrOib());
                }
                strClient += clientNameBuilder.toString();
            }
            stringBuilder.append(formatStringKeepAllChars(strClient, nOfCols));
            stringBuilder.append("\n");
        }

        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");
        // Width is computed for four columns although only price, quantity and total are printed,
        // so 32 columns give three 8-wide columns and leave 8 characters unused on the right.
        double columnWidth = nOfCols / 4d;
        int colWidthPerTypeFloor = (int) Math.floor(columnWidth);
        stringBuilder.append(context.getString(R.string.print_receipt_resource_name));
        stringBuilder.append("\n");
        stringBuilder.append(formatString(context.getString(R.string.print_receipt_resource_price), colWidthPerTypeFloor, false));
        stringBuilder.append(formatString(context.getString(R.string.print_receipt_resource_quantity), colWidthPerTypeFloor, false));
        stringBuilder.append(formatString(context.getString(R.string.print_receipt_resource_total), colWidthPerTypeFloor, false));
        stringBuilder.append("\n");

        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);

        for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
            stringBuilder.append("\n");
            stringBuilder.append(receiptItem.getResourceName());
            stringBuilder.append("\n");

            // Money and quantity here go through formatAsDecimalWithLocaleSeparator, unlike the
            // receipt table, which uses the WithoutGrouping variant.
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getResourcePrice()), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getQty(), adeoPOSApplication.getBasicData().getQuantityDecimals()), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getTotal()), colWidthPerTypeFloor, false));
        }
        stringBuilder.append("\n");
        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");
        receiptPrintTextData.setFirstPart(stringBuilder.toString());

        receiptPrintTextData.setTotalText(context.getString(R.string.print_receipt_total));
        receiptPrintTextData.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + companyCurrency);
        // The total line is split in half exactly as on the full receipt, so both slip types
        // expose the same total fields.
        int nOfColsHalf = nOfCols / 2;
        receiptPrintTextData.setTotalPart(formatString(context.getString(R.string.print_receipt_total), nOfColsHalf, true)
                + formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + companyCurrency, nOfColsHalf, false));

        // The second part starts on a new builder, and three newlines separate the rule from the
        // disclaimer.
        stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");
        stringBuilder.append("\n");
        stringBuilder.append("\n");
        stringBuilder = append(stringBuilder, context.getString(R.string.print_receipt_order_disclaimer), true);

        stringBuilder = append(stringBuilder, basicData.getOrgUnitFooterText(), true);
        stringBuilder = append(stringBuilder, basicData.getCompanyFooterText(), true);

        receiptPrintTextData.setSecondPart(stringBuilder.toString());

        return receiptPrintTextData;
    }

    /**
     * Writes the report in a fixed order: header, one sum per payment type, grand total, tax
     * recapitulation, a cash section, and finally a cash block for each user.
     */
    private String assembleFinancialRecapitulationTextForPrint(Context context, FinancialRecapitulation financialRecapitulation, PosUser posUser,
                                                               Date timeFrom, Date timeTo, Double lastDepositAmount, boolean skipDepositDetails,
                                                               boolean considerFiscalPeriod, boolean isDepositIncluded) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getRecapitulationHeaderData(context, posUser, timeFrom, timeTo));

        int nOfCols = basicData.getPrinterNumOfColumns();
        int nOfColsHalf = nOfCols / 2;
        // Payment types come from the manager and their sums are looked up by integration id; a
        // type with no entry in the sum map passes null as its sum.
        List<PaymentType> paymentTypeList = mPaymentTypeManager.getPaymentTypes();
        for (PaymentType paymentType : paymentTypeList) {
            stringBuilder.append(getPaymentTypeSumText(context, paymentType.getIntegrationId(), financialRecapitulation.getPaymentTypeSumMap().get(paymentType.getIntegrationId()), nOfColsHalf));
        }

        // The grand total uses the same half-and-half layout as each payment type line.
        stringBuilder.append(formatString(context.getString(R.string.print_recapitulation_total), nOfColsHalf, true))
                .append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(financialRecapitulation.getTotalPaymentTypesSum()), nOfColsHalf, false))
                .append("\n");

        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");

        // Tax and reverse-charge rows follow the same three-column layout as on the receipt, so
        // both outputs read alike.
        double columnWidth = nOfCols / 3d;
        int colWidthPerTypeFloor = (int) Math.floor(columnWidth);

        AllTaxesHolder taxRecapitulation = financialRecapitulation.getTaxRecapitulation();
        Map<String, TaxHolder> taxHolderMap = taxRecapitulation.getTaxHolderMap();
        Iterator<Map.Entry<String, TaxHolder>> it = taxHolderMap.entrySet().iterator();
        Map.Entry<String, TaxHolder> taxHolderEntry;

        while (it.hasNext()) {
            taxHolderEntry = it.next();
            stringBuilder.append("\n");
            stringBuilder.append(formatString(taxHolderEntry.getValue().getTaxLabel(), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getNetAmountWithDiscount()), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getTax()), colWidthPerTypeFloor, false));
        }

        Map<String, ReverseChargeHolder> reverseChargeHolderMap = taxRecapitulation.getReverseChargeHolderMap();
        Iterator<Map.Entry<String, ReverseChargeHolder>> iteratorRevC = reverseChargeHolderMap.entrySet().iterator();
        Map.Entry<String, ReverseChargeHolder> reverseChargeHolderEntry;

        while (iteratorRevC.hasNext()) {
            reverseChargeHolderEntry = iteratorRevC.next();
            stringBuilder.append("\n");
            stringBuilder.append("\n");
            stringBuilder.append(formatString(reverseChargeHolderEntry.getValue().getTaxLabel(), nOfCols, true));
            stringBuilder.append("\n");

            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getQty()), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(String.format("x %s", NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getAmount())), colWidthPerTypeFloor, false));
            stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getTotal()), colWidthPerTypeFloor, false));
        }

        // Unlike the receipt, this closing rule is always printed, even when there were no tax
        // rows.
        stringBuilder.append("\n");
        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);
        stringBuilder.append("\n");
        stringBuilder.append("\n");

        // The detailed cash movement section runs only when advanced POS periods are enabled, the
        // caller did not ask to consider the fiscal period, and transactions are present;
        // otherwise only plain totals are printed.
        if (basicData.isAdvancedPosPeriodEnabled() && !considerFiscalPeriod && financialRecapitulation.getFiscalPeriodTransactions() != null) {
            // Prints the sum stored under this fixed payment-type id before any period
            // transactions are applied.
            stringBuilder.append(nameValueFormat(context, R.string.print_recapitulation_cash_total_wo_deposit, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(financialRecapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f")), "\n"));
            stringBuilder.append("\n");

            // The running amount starts from that same sum; the Double is unboxed, so the map must
            // contain this key.
            double cashReportAmount = financialRecapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f");
            boolean initialRecapitulated = false;
            FiscalPeriodTransaction stateTransactionToShow = null;

            // Worked example: a sum of 100 and transactions Initial 50, Deposit 20, Credit 30,
            // State 40. The sum becomes 150 after Initial, 170 after Deposit and 140 after Credit,
            // and the State is remembered. The printed deposit state is 140+40=180, or 140 when
            // deposit details are skipped, since no State is then kept.
            for (FiscalPeriodTransaction transaction : financialRecapitulation.getFiscalPeriodTransactions()) {
                // Only the first Initial transaction is added; later ones are listed but do not
                // change the amount.
                if (!initialRecapitulated && transaction.getOperation().equals(FiscalPeriodOperation.Initial.name())) {
                    cashReportAmount += transaction.getAmount();
                    initialRecapitulated = true;
                }

                // All transactions are listed unless deposit details are skipped, in which case
                // State rows are hidden. Each row has the date on a full-width line, then
                // operation and amount in widths half-1 and half+1, for example 15 and 17 on 32
                // columns.
                if ((!skipDepositDetails) || (skipDepositDetails && !transaction.getOperation().equals(FiscalPeriodOperation.State.name()))) {
                    stringBuilder.append(formatString(DateTimeUtil.getLocalizedDateTime(transaction.getDateTime()), nOfCols, true));
                    int nOfColsHalfFloor = (int) Math.floor(nOfCols / 2d);
                    // valueOf requires the stored operation to be exactly the name of a
                    // FiscalPeriodOperation constant, or it throws IllegalArgumentException.
                    stringBuilder.append(formatString(FiscalPeriodOperation.valueOf(transaction.getOperation()).toString(), nOfColsHalfFloor - 1, false));
                    stringBuilder.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(transaction.getAmount()), nOfColsHalfFloor + 1, false));
                    stringBuilder.append("\n");
                }

                // Credit lowers the amount and Deposit raises it; Initial was handled above. A
                // State is remembered only when details are shown, and the last one in the list
                // wins.
                if (!transaction.getOperation().equals(FiscalPeriodOperation.State.name())) {
                    if (transaction.getOperation().equals(FiscalPeriodOperation.Credit.name())) {
                        cashReportAmount -= transaction.getAmount();
                    } else if (transaction.getOperation().equals(FiscalPeriodOperation.Deposit.name())) {
                        cashReportAmount += transaction.getAmount();
                    }
                } else if (!skipDepositDetails && transaction.getOperation().equals(FiscalPeriodOperation.State.name())) {
                    stateTransactionToShow = transaction;
                }

            }
            stringBuilder.append("\n");
            // The remembered State amount is added to the running amount only when one was kept.
            stringBuilder.append(nameValueFormat(context, R.string.print_recapitulation_deposit_state, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(stateTransactionToShow != null ? cashReportAmount + stateTransactionToShow.getAmount() : cashReportAmount), "\n"));
        } else {
            // Plain totals: the sum for the fixed payment-type id and the grand total. At most one
            // of the deposit lines below can print, because they require opposite values of
            // isDepositIncluded.
            stringBuilder.append(nameValueFormat(context, R.string.print_recapitulation_cash_total, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(financialRecapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f")), "\n"));
            stringBuilder.append(nameValueFormat(context, R.string.print_recapitulation_pos_total, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(financialRecapitulation.getTotalPaymentTypesSum()), "\n"));

            if (lastDepositAmount != null && isDepositIncluded) {
                stringBuilder.append(nameValueFormat(context, R.string.print_recapitulation_deposit, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(lastDepositAmount), "\n"));
            }

            // The last deposit is printed only when the preference allows it, the deposit is not
            // already included, and an amount is known.
            if (PreferenceUtil.getIsPrintLastDepositEnabled(context) && !isDepositIncluded && lastDepositAmount != null) {
                stringBuilder.append(nameValueFormat(context, R.string.print_recapitulation_last_deposit, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(lastDepositAmount), "\n"));
            }
        }

        stringBuilder.append("\n");
        stringBuilder = appendRepeatingChars(stringBuilder, "-", nOfCols);

        // Users come from the repository in its order; a block is written only for users that have
        // an entry in the user cash sum map.
        List<PosUser> userList = repositoryProvider.getPosUserRepository().getPosUsers();

        for (PosUser posUserForRecapitulation : userList) {
            if (financialRecapitulation.getUserCashSumMap().containsKey(posUserForRecapitulation.getIntegrationId())) {
                // The chained appends return the same builder, which then receives a closing rule,
                // so each user block reads newline, label, sum text, rule.
                stringBuilder = appendRepeatingChars(stringBuilder.append("\n")
                        .append(context.getString(R.string.print_recapitulation_user_cash)).append("\n")
                        .append(getUserCashSumText(context, posUserForRecapitulation.getIntegrationId(), financialRecapitulation.getUserCashSumMap().get(posUserForRecapitulation.getIntegrationId()), nOfColsHalf)), "-", nOfCols);
            }
        }

        // The report is returned as one string, with no separate total part as on receipts.
        return stringBuilder.toString();
    }

    @Override
    public String getDailyReportPrintText(Context context, FinancialRecapitulation financialRecapitulation, Date startDateForDailyReport, Date endDateForDailyReport, Double lastDepositAmount, PosUser posUser, boolean withoutWithdraw, boolean skipState, boolean totalReport, Integer reportNumber) {
        return null;
    }
}
