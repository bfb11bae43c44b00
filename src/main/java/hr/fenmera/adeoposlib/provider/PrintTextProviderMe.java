/*
 * Builds the plain-text layouts a receipt printer prints: sale receipts, order slips, a daily
 * closing report and a financial recapitulation, each sized to the configured printer column
 * count. Receipts come back as a ReceiptPrintTextData split into a first part, a separate total
 * (label, value and a ready-made line) and a second part, while both reports come back as one
 * string. Each layout is assembled top to bottom in a StringBuilder through base-class formatting
 * helpers, with rows cut into fixed-width columns derived from the column count. The assembly
 * methods read the basic data, payment type manager and repository provider held by the base
 * class.
 */
package hr.fenmera.adeoposlib.provider;

import android.content.Context;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.util.PreferenceUtil;
import hr.fenmera.adeoposlib.calculator.AllTaxesHolder;
import hr.fenmera.adeoposlib.calculator.FinancialRecapitulation;
import hr.fenmera.adeoposlib.calculator.ReverseChargeHolder;
import hr.fenmera.adeoposlib.calculator.TaxExemptionHolder;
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
import java.util.Map;

/**
 * Provider variant whose receipts carry org-unit, VAT id and RS registration lines, and whose
 * daily report rebuilds the amount in the register from fiscal period transactions.
 */
public class PrintTextProviderMe extends PrintTextProviderAbstract {

    /**
     * Row separator used between all printed rows; every layout here uses "\n" whatever the
     * platform.
     */
    final String NEW_LINE = "\n";
    final String SPACE = " ";

    /**
     * Hands all three collaborators to the base class; the assembly methods below later read
     * basicData, mPaymentTypeManager and repositoryProvider from there, so nothing is kept in this
     * class itself.
     */
    public PrintTextProviderMe(BasicData basicData, IPaymentTypeManager paymentTypeManager, IRepositoryProvider repositoryProvider) {
        super(basicData, paymentTypeManager, repositoryProvider);
    }

    /**
     * The isOrder flag picks the order-slip layout, which leaves out the company header, payment
     * type, tax recapitulation and cash lines; otherwise the full receipt layout is built. Both
     * paths return the same three-part ReceiptPrintTextData.
     */
    @Override
    public ReceiptPrintTextData getReceiptPrintText(Context context, Receipt receipt, boolean isOrder) {
        if (isOrder) {
            return assembleReceiptOrderTextForPrint(context, receipt);
        } else {
            return assembleReceiptTextForPrint(context, receipt);
        }
    }

    /**
     * Forwards with renamed arguments: lastZkDate becomes the end of the reported period,
     * filterWithdraw becomes withoutWithdraw, totalReport picks the title and end-date format, and
     * nextZkNumber is printed as the number at the foot of the report.
     */
    @Override
    public String getDailyReportPrintText(Context context, FinancialRecapitulation recapitulation, Date zkFrom, Date lastZkDate, Double deposit, PosUser posUser, boolean filterWithdraw, boolean skipState, boolean totalReport, Integer nextZkNumber) {
        return assembleDailyReportTextForPrint(context, recapitulation, posUser, zkFrom, lastZkDate, deposit, filterWithdraw, skipState, totalReport, nextZkNumber);
    }

    /**
     * Forwards to the recapitulation builder keeping the flag order; isTotalReport decides whether
     * a non-null deposit is printed as the deposit line or, when the preference allows, as the
     * last deposit line.
     */
    @Override
    public String getFinancialRecapitulationPrintText(Context context, FinancialRecapitulation financialRecapitulation, Date fromDate, Date toDate, Double deposit, PosUser posUser, boolean skipState, boolean withoutWithdraw, boolean isTotalReport) {
        return assembleFinancialRecapitulationTextForPrint(context, financialRecapitulation, posUser, fromDate, toDate, deposit, skipState, withoutWithdraw, isTotalReport);
    }

    /**
     * Precondition: the context must be the application object, because it is cast to the
     * application class and a different Context throws ClassCastException. Currency and quantity
     * decimals are read from the application's basic data, while every layout setting comes from
     * the inherited basicData. The text before the total goes into the first part and everything
     * after it into the second part.
     */
    private ReceiptPrintTextData assembleReceiptTextForPrint(Context context, Receipt receipt) {
        ReceiptPrintTextData data = new ReceiptPrintTextData();
        AdeoPOSApplication application = (AdeoPOSApplication) context;
        String currency = application.getBasicData().getCompanyCurrency();
        int numberOfColumns = basicData.getPrinterNumOfColumns();
        StringBuilder sb = new StringBuilder();
        PosUser posUser = receipt.getPosUser();

        // A copy line is printed only when copy info is enabled and the copy number is positive,
        // so a receipt with a null or zero copy number carries none.
        if (basicData.getPrintNumberOfCopiesInfo() && receipt.getCopyNumber() != null && receipt.getCopyNumber() > 0) {
            sb = append(sb, context.getString(R.string.print_copy_number) + " " + receipt.getCopyNumber(), true);
            sb.append(NEW_LINE);
        }

        // Header
        sb = append(sb, basicData.getCompanyHeaderText(), true);
        sb = append(sb, basicData.getOrgUnitHeaderText(), true);
        sb = append(sb, basicData.getCompanyName(), true);
        // Company address, city and zip share one line, joined with ", ", and city and zip are
        // added only when non-empty; for example address "Main 1", city "Town", zip "81000" prints
        // "Main 1, Town, 81000".
        sb = append(sb, basicData.getAddress(), false);

        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            sb = append(sb, ", " + basicData.getCompanyCity(), false);
        }

        if (StringUtils.isNotEmpty(basicData.getCompanyZip())) {
            sb = append(sb, ", " + basicData.getCompanyZip(), false);
        }

        // The org-unit name and address form a second address block only when that option is on;
        // its city follows the same ", " rule but no zip is printed here.
        if (basicData.isPrintOrgUnitAddressVisible()) {
            sb.append(NEW_LINE);
            sb = append(sb, basicData.getOrgUnitName(), true);
            sb = append(sb, basicData.getOrgUnitAddress(), false);
            if (StringUtils.isNotEmpty(basicData.getOrgUnitCity())) {
                sb = append(sb, ", " + basicData.getOrgUnitCity(), false);
            }
        }

        sb.append(NEW_LINE);
        // The tax-number line is always printed, even when getHrOib returns an empty value,
        // leaving just the label and a space.
        sb = append(sb, context.getString(R.string.print_receipt_oib) + SPACE + basicData.getHrOib(), false);

        sb.append(NEW_LINE);
        // The VAT id line appears only when the id is non-blank after trimming, so a value of
        // spaces prints nothing.
        if (StringUtils.isNotEmptyTrimed(basicData.getVatId())) {
            sb = append(sb, context.getString(R.string.print_receipt_vat_id) + " " + basicData.getVatId(), true);
        }

        if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
            sb = append(sb, basicData.getOrgUnitDbaName(), true);
        }

        sb.append(NEW_LINE);
        // Separators are drawn as many dashes as the printer has columns, so they span the whole
        // paper width.
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);

        // Header data
        sb.append(context.getString(R.string.print_receipt_time)).append(SPACE);
        // The date and time are kept as separate receipt fields and combined here into one
        // localized string.
        sb.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
        sb.append(NEW_LINE);
        // The publisher line uses getPosUserPresentationString below, which shows the POS code or,
        // failing that, the full name, followed by the RS code.
        sb.append(formatStringKeepAllChars(String.format("%s %s",
                context.getString(R.string.print_receipt_publisher),
                getPosUserPresentationString(posUser)), numberOfColumns));

        sb.append(NEW_LINE);
        sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.print_receipt_payment_type),
                receipt.getPaymentType().getName()), numberOfColumns));

        sb.append(NEW_LINE);
        // The paper invoice number is printed as a label line and a value line, and only when the
        // receipt has a non-blank one.
        if (StringUtils.isNotEmptyTrimed(receipt.getPaperInvoiceNumber())) {
            sb.append(formatStringKeepAllChars(context.getString(R.string.sct_receipt_details_paper_invoice_number_label), numberOfColumns));
            sb.append(NEW_LINE);
            sb.append(formatStringKeepAllChars(receipt.getPaperInvoiceNumber(), numberOfColumns));
            sb.append(NEW_LINE);
        }

        // The receipt-number label is printed even when the number is empty, leaving only the
        // label and its trailing space.
        String strReceiptNumber = context.getString(R.string.print_receipt_receipt_number) + " ";
        if (StringUtils.isNotEmpty(receipt.getReceiptNumber())) {
            strReceiptNumber += receipt.getReceiptNumber();
        }
        sb.append(formatStringKeepAllChars(strReceiptNumber, numberOfColumns));

        sb.append(NEW_LINE);
        // The order location name gets its own line only when the receipt has a location.
        if (receipt.getOrderLocation() != null) {
            sb.append(formatStringKeepAllChars(receipt.getOrderLocation().getName(), numberOfColumns));
            sb.append(NEW_LINE);
        }

        // The client block is keyed on partnerId, not on the loaded partner: when the partner is
        // null or has an empty name, only the client label is printed. Otherwise name, address,
        // zip with city and tax number are appended, each after ", " and each only when non-empty.
        if (receipt.getPartnerId() != null) {
            String strPartnerInformation = context.getString(R.string.print_receipt_client) + " ";
            Partner partner = receipt.getPartner();

            if (partner != null && StringUtils.isNotEmpty(partner.getPartnerName())) {
                StringBuilder clientStringBuilder = new StringBuilder();

                if (StringUtils.isNotEmpty(partner.getPartnerName())) {
                    clientStringBuilder.append(formatPartnerName(partner.getPartnerName()));
                }

                if (StringUtils.isNotEmpty(partner.getAddress())) {
                    clientStringBuilder.append(", ");
                    clientStringBuilder.append(partner.getAddress());
                }

                if (StringUtils.isNotEmpty(partner.getCity())) {
                    clientStringBuilder.append(", ");

                    // The zip is printed only together with a city and goes in front of it, for
                    // example zip "81000" and city "Town" give "81000 Town"; a zip without a city
                    // is dropped.
                    if (StringUtils.isNotEmpty(partner.getZip())) {
                        clientStringBuilder.append(partner.getZip());
                        clientStringBuilder.append(SPACE);
                    }

                    clientStringBuilder.append(partner.getCity());
                }

                if (StringUtils.isNotEmpty(partner.getHrOib())) {
                    clientStringBuilder.append(", ").append(context.getString(R.string.print_receipt_oib));
                    clientStringBuilder.append(partner.getHrOib());
                }

                strPartnerInformation += clientStringBuilder.toString();
            }
            sb.append(formatStringKeepAllChars(strPartnerInformation, numberOfColumns));
            sb.append(NEW_LINE);
        }

        if(StringUtils.isNotEmpty(receipt.getPrintRemark())) {
            sb.append(formatStringKeepAllChars(receipt.getPrintRemark(), numberOfColumns));
            sb.append(NEW_LINE);
        }

        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);

        // Receipt Items
        int columnWidth = (int) Math.floor(numberOfColumns / 4.0);
        int columnTaxWidth = (int) Math.floor(numberOfColumns / 3.0);
        int totalDiscountWidth = (int) Math.floor(numberOfColumns / 3.0) * 2;
        int totalDiscountValueWidth = (numberOfColumns - totalDiscountWidth);

        // The item name gets its own line, then price, quantity, tax percent and total take widths
        // w, w-1, w and w+1, which add up to 4w; for 32 columns that is 8+7+8+9 = 32.
        sb.append(context.getString(R.string.print_receipt_resource_name)).append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.print_receipt_resource_price), columnWidth, false)).
                append(formatString(context.getString(R.string.print_receipt_resource_quantity), columnWidth - 1, false)).
                append(formatString(context.getString(R.string.print_receipt_resource_tax_percent), columnWidth, false)).
                append(formatString(context.getString(R.string.print_receipt_resource_total), columnWidth + 1, false));
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);

        // Sum of the per-item discounts, used only for the total discount line after the item
        // list.
        double totalDiscount = 0.0;

        for (ReceiptItem item : receipt.getReceiptItemList()) {
            sb.append(NEW_LINE);
            sb.append(item.getResourceName());
            sb.append(NEW_LINE);

            // Item numbers are formatted without grouping separators so they fit the narrow
            // quarter-width columns.
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(item.getResourcePrice()), columnWidth, false));
            // Quantity uses the configured number of quantity decimals from the application's
            // basic data.
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(item.getQty(), application.getBasicData().getQuantityDecimals()), columnWidth - 1, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(item.getVatTaxPercent()), columnWidth, false));
            // The line amount is price times quantity rounded to two decimals, before any
            // discount; for example price 2.50 and quantity 3 print 7.50.
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(NumberUtil.round2(item.getResourcePrice() * item.getQty())), columnWidth + 1, false));

            // Two discount rows follow only for a positive discount percent: label, percent and
            // amount in widths t, t-1 and t of the third-width column, then the
            // total-with-discount row split two thirds to one third.
            if (item.getDiscountPercent() > 0) {
                // The discount amount comes from MathUtil.getRetailDiscount on price, quantity and
                // percent, while the total-with-discount shown below is item.getTotal() as stored,
                // not recomputed from that amount.
                double itemDiscount = MathUtil.getRetailDiscount(item.getResourcePrice(), item.getQty(), item.getDiscountPercent());
                totalDiscount += itemDiscount;
                sb.append(NEW_LINE);
                sb.append(formatString(context.getString(R.string.print_receipt_item_discount_label), columnTaxWidth, false));
                // The "%%" in the pattern yields a literal percent sign, so a 10 percent discount
                // prints as "-10%" with the locale decimal separator applied to the number.
                sb.append(formatString(String.format("-%s%%", NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(item.getDiscountPercent())), columnTaxWidth - 1, false));
                sb.append(formatString(String.format("-%s", NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(itemDiscount)), columnTaxWidth, false));

                sb.append(NEW_LINE);
                sb.append(formatString(context.getString(R.string.print_receipt_total_with_discount_label), totalDiscountWidth, false));
                sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(item.getTotal()), totalDiscountValueWidth, false));
                sb.append(NEW_LINE);
            }
        }

        //Total discount on receipt items
        if (totalDiscount != 0) {
            sb.append(NEW_LINE);
            sb = appendRepeatingChars(sb, "-", numberOfColumns);

            sb.append(NEW_LINE);
            String strValue = context.getString(R.string.print_receipt_total_discount_label);
            // Label and value each take half the width; with 33 columns the half is 16, so 32
            // characters are used and the odd column stays empty.
            int halfNumberOfColumns = numberOfColumns / 2;
            sb.append(formatString(strValue, halfNumberOfColumns, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalDiscount) + " " + currency, halfNumberOfColumns, false));
        }

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);

        //Total discount percent
        if (receipt.getAdditionalDiscountPercent() > 0) {
            String strValue = context.getString(R.string.print_receipt_amount);
            int halfNumberOfColumns = numberOfColumns / 2;
            sb.append(formatString(strValue, halfNumberOfColumns, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal() + MathUtil.getAdditionalRetailDiscount(receipt)) + " " + currency, halfNumberOfColumns, false));
            sb.append(NEW_LINE);

            // Unlike the other numbers, the additional discount percent goes through %s without
            // NumberUtil, so it prints in the value's own string form.
            strValue = context.getString(R.string.sct_discount_percent) + String.format(" -%s%%", receipt.getAdditionalDiscountPercent());
            sb.append(formatString(strValue, halfNumberOfColumns, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(MathUtil.getAdditionalRetailDiscount(receipt)) + " " + currency, halfNumberOfColumns, false));
            sb.append(NEW_LINE);
        }

        // Everything above the total is closed off here; the total is stored separately so a
        // caller can print it on its own between the first and second parts.
        data.setFirstPart(sb.toString());

        // Receipt Total
        data.setTotalText(context.getString(R.string.print_receipt_total));
        // The total is offered both as separate text and value and as a ready-made line with the
        // label in the left half and the value in the right half.
        data.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + currency);

        int halfNumberOfColumns = numberOfColumns / 2;
        data.setTotalPart(formatString(context.getString(R.string.print_receipt_total), halfNumberOfColumns, true)
                + formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + currency, halfNumberOfColumns, false));

        // Cash / Change
        sb = new StringBuilder();
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);

        // Cash received and change print only when change calculation is enabled in the
        // preferences and both values are stored on the receipt.
        if (PreferenceUtil.getIsChangeCalculationEnabled(context) && receipt.getCashReceived() != null && receipt.getCashChange() != null) {
            // Cash received / cash change
            sb.append(formatString(context.getString(R.string.print_receipt_cash_received), halfNumberOfColumns, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashReceived()) + " " + currency, halfNumberOfColumns, false));
            sb.append(NEW_LINE);
            sb.append(formatString(context.getString(R.string.print_receipt_cash_change), halfNumberOfColumns, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashChange()) + " " + currency, halfNumberOfColumns, false));
            sb.append(NEW_LINE);
            sb = appendRepeatingChars(sb, "-", numberOfColumns);
            sb.append(NEW_LINE);
        }

        // Tax data
        AllTaxesHolder allTaxesHolder = TaxRecapitulationCalculator.getTaxRecapitulation(receipt, application.getRepositoryProvider());

        // Taxes
        for (Map.Entry<String, TaxHolder> taxHolderEntry : allTaxesHolder.getTaxHolderMap().entrySet()) {
            sb.append(NEW_LINE);
            sb.append(formatString(taxHolderEntry.getValue().getTaxLabel(), columnTaxWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getNetAmountWithDiscount()), columnTaxWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getTax()), columnTaxWidth, false));
        }

        // Each reverse-charge entry prints its label across the full width, then quantity, "x"
        // amount and total in third-width columns.
        for (Map.Entry<String, ReverseChargeHolder> reverseChargeHolderEntry : allTaxesHolder.getReverseChargeHolderMap().entrySet()) {
            sb.append(NEW_LINE);
            sb.append(NEW_LINE);
            sb.append(formatString(reverseChargeHolderEntry.getValue().getTaxLabel(), numberOfColumns, true));
            sb.append(NEW_LINE);

            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getQty()), columnTaxWidth, false));
            sb.append(formatString(String.format("x %s", NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getAmount())), columnTaxWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getTotal()), columnTaxWidth, false));
        }

        // The exemption heading is printed only when at least one exemption exists; each exemption
        // shows its name, then an empty left half and its net amount after discount in the right
        // half.
        if (allTaxesHolder.getTaxExemptionHolderMap().entrySet().size() > 0) {
            sb.append(NEW_LINE);
            sb.append(context.getString(R.string.print_receipt_exempt_of_vat_recapitulation));
            sb.append(NEW_LINE);

            for (Map.Entry<String, TaxExemptionHolder> taxExemptionHolderEntry : allTaxesHolder.getTaxExemptionHolderMap().entrySet()) {
                sb.append(NEW_LINE);
                sb.append(formatStringKeepAllChars(taxExemptionHolderEntry.getValue().getTaxExemption().getName(), numberOfColumns));
                sb.append(NEW_LINE);
                sb.append(formatString("", halfNumberOfColumns, false));
                sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxExemptionHolderEntry.getValue().getNetAmountWithDiscount()), halfNumberOfColumns, false));
            }
        }

        // The closing separator appears only when at least one of the three tax sections printed
        // something.
        if (allTaxesHolder.getTaxHolderMap().entrySet().size() > 0 || allTaxesHolder.getReverseChargeHolderMap().entrySet().size() > 0 || allTaxesHolder.getTaxExemptionHolderMap().entrySet().size() > 0) {
            sb.append(NEW_LINE);
            sb = appendRepeatingChars(sb, "-", numberOfColumns);
            sb.append(NEW_LINE);
        }

        // RS REGISTRATION RECEIPT
        if (basicData.isRsRegistrationEnabled()) {
            sb.append(formatStringKeepAllChars(context.getString(R.string.receipt_property_zk) + (receipt.getZk() != null ? receipt.getZk() : ""), numberOfColumns));
            sb.append(NEW_LINE);
            sb.append(formatStringKeepAllChars(context.getString(R.string.receipt_property_jir) + (receipt.getJir() != null ? receipt.getJir() : ""), numberOfColumns));
            sb.append(NEW_LINE);
            sb = appendRepeatingChars(sb, "-", numberOfColumns);
            sb.append(NEW_LINE);
        }

        // Footer
        sb = append(sb, basicData.getOrgUnitFooterText(), true);
        sb = append(sb, basicData.getCompanyFooterText(), true);
        data.setSecondPart(sb.toString());

        return data;
    }

    /**
     * Order slip: a fixed heading from string resources instead of company data, the publisher and
     * client, items with price, quantity and stored total, then the total and a disclaimer footer.
     * Numbers here use the grouping variant of the formatter, unlike the full receipt. Like the
     * receipt, the context must be the application object.
     */
    private ReceiptPrintTextData assembleReceiptOrderTextForPrint(Context context, Receipt receipt) {
        ReceiptPrintTextData data = new ReceiptPrintTextData();
        AdeoPOSApplication application = (AdeoPOSApplication) context;
        String currency = application.getBasicData().getCompanyCurrency();
        int numberOfColumns = basicData.getPrinterNumOfColumns();
        StringBuilder sb = new StringBuilder();
        PosUser posUser = receipt.getPosUser();

        // Header
        sb = append(sb, context.getString(R.string.print_receipt_order_additional_text), true);
        sb = append(sb, context.getString(R.string.print_receipt_order_text), true);

        // Header data
        sb.append(context.getString(R.string.print_receipt_time)).append(SPACE);
        sb.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
        sb.append(NEW_LINE);
        sb.append(formatStringKeepAllChars(String.format("%s %s",
                context.getString(R.string.print_receipt_publisher),
                getPosUserPresentationString(posUser)), numberOfColumns));

        sb.append(NEW_LINE);
        sb.append(NEW_LINE);

        // The client label is prepared up front but printed only when partnerId is set; unlike the
        // receipt, this partner line carries no zip.
        String strPartnerInformation = context.getString(R.string.print_receipt_client) + " ";

        if (receipt.getPartnerId() != null) {
            Partner partner = receipt.getPartner();

            if (partner != null && StringUtils.isNotEmpty(partner.getPartnerName())) {
                StringBuilder clientStringBuilder = new StringBuilder();

                if (StringUtils.isNotEmpty(partner.getPartnerName())) {
                    clientStringBuilder.append(formatPartnerName(partner.getPartnerName()));
                }

                if (StringUtils.isNotEmpty(partner.getAddress())) {
                    clientStringBuilder.append(", ");
                    clientStringBuilder.append(partner.getAddress());
                }

                if (StringUtils.isNotEmpty(partner.getCity())) {
                    clientStringBuilder.append(", ");
                    clientStringBuilder.append(partner.getCity());
                }

                if (StringUtils.isNotEmpty(partner.getHrOib())) {
                    clientStringBuilder.append(", ").append(context.getString(R.string.print_receipt_oib));
                    clientStringBuilder.append(partner.getHrOib());
                }

                strPartnerInformation += clientStringBuilder.toString();
            }
            sb.append(formatStringKeepAllChars(strPartnerInformation, numberOfColumns));
            sb.append(NEW_LINE);
        }

        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);

        // Receipt Items
        int columnWidth = (int) Math.floor(numberOfColumns / 4.0);

        sb.append(context.getString(R.string.print_receipt_resource_name)).append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.print_receipt_resource_price), columnWidth, false)).
                append(formatString(context.getString(R.string.print_receipt_resource_quantity), columnWidth, false)).
                append(formatString(context.getString(R.string.print_receipt_resource_total), columnWidth, false));
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);

        for (ReceiptItem item : receipt.getReceiptItemList()) {
            sb.append(NEW_LINE);
            sb.append(item.getResourceName());
            sb.append(NEW_LINE);

            // The value column is item.getTotal(), so a discounted item simply shows its
            // discounted amount with no separate discount row.
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(item.getResourcePrice()), columnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(item.getQty(), application.getBasicData().getQuantityDecimals()), columnWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(item.getTotal()), columnWidth, false));
        }

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        // The first part ends with a separator and newline; the total is stored separately exactly
        // as on the full receipt.
        data.setFirstPart(sb.append(NEW_LINE).toString());

        // Receipt Total
        data.setTotalText(context.getString(R.string.print_receipt_total));
        data.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + currency);

        int halfNumberOfColumns = numberOfColumns / 2;
        data.setTotalPart(formatString(context.getString(R.string.print_receipt_total), halfNumberOfColumns, true)
                + formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + " " + currency, halfNumberOfColumns, false));

        // Footer
        sb = new StringBuilder();
        // Three newlines leave blank space before the disclaimer and the org-unit and company
        // footers.
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);
        sb = append(sb, context.getString(R.string.print_receipt_order_disclaimer), true);
        sb = append(sb, basicData.getOrgUnitFooterText(), true);
        sb = append(sb, basicData.getCompanyFooterText(), true);
        data.setSecondPart(sb.toString());

        return data;
    }

    /**
     * Daily report as one string: company and org-unit header, period, tax recapitulation, receipt
     * counts, payment types split into two groups, withdrawals, the amount in the register,
     * creation details and the number passed as orderNumber. Every payment type must have an entry
     * in the sum map, and the fixed integration id key must be present, because those values are
     * unboxed into running doubles.
     */
    private String assembleDailyReportTextForPrint(Context context,
                                           FinancialRecapitulation recapitulation,
                                           PosUser posUser,
                                           Date dailyZkFrom,
                                           Date dailyZkTo,
                                           Double finalCashRecapitulationSum,
                                           boolean withoutWithdraw,
                                           boolean skipState,
                                           boolean zkTotalReport,
                                           Integer orderNumber) {
        StringBuilder sb = new StringBuilder();
        int numberOfColumns = basicData.getPrinterNumOfColumns();

        // Header
        sb = append(sb, basicData.getCompanyName(), true);
        sb = append(sb, basicData.getAddress(), false);

        if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
            sb = append(sb, ", " + basicData.getCompanyCity(), false);
        }

        sb.append(NEW_LINE);
        sb = append(sb, basicData.getHrOib(), true);

        // The DBA name replaces the org-unit name when it is enabled and non-empty; otherwise the
        // org-unit name is printed.
        if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
            sb = append(sb, basicData.getOrgUnitDbaName(), true);
        } else {
            sb = append(sb, basicData.getOrgUnitName(), true);
        }

        // The org-unit address line, with the city appended, is printed only when the address is
        // non-empty; a city alone is not printed.
        if (StringUtils.isNotEmpty(basicData.getOrgUnitAddress())) {
            sb = append(sb, basicData.getOrgUnitAddress(), false);

            if (StringUtils.isNotEmpty(basicData.getOrgUnitCity())) {
                sb = append(sb, ", " + basicData.getOrgUnitCity(), false);
            }

            sb.append(NEW_LINE);
        }

        sb = append(sb, basicData.getPosRsId(), true);

        // Print header
        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);

        // The total report uses its own title and prints only the end date, while the regular
        // report prints end date and time; both pass the formatted values as resource format
        // arguments.
        sb = append(sb, context.getString(zkTotalReport ? R.string.me_report_total_daily_title : R.string.me_report_daily_title), true);

        sb = append(sb, context.getString(R.string.me_report_from, DateTimeUtil.getLocalizedDate(dailyZkFrom)), true);

        if (zkTotalReport) {
            sb = append(sb, context.getString(R.string.me_report_to_total, DateTimeUtil.getLocalizedDate(dailyZkTo)), true);
        } else {
            sb = append(sb, context.getString(R.string.me_report_to, DateTimeUtil.getLocalizedDate(dailyZkTo), DateTimeUtil.getLocalizedTime(dailyZkTo)), true);
        }

        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);

        // TAX RECAPITULATION
        double totalNetAmount = 0.0;
        double totalTaxAmount = 0.0;
        double totalAmount = 0.0;

        sb = append(sb, context.getString(R.string.me_report_tax_changes), true);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);

        int halfNumberOfColumns = numberOfColumns / 2;
        // For 32 columns, columnWidth is 10, sumTitleWidth 20 and sumValueWidth 12; for 42 columns
        // they are 14, 28 and 14, so labels take two thirds and values the rest.
        int columnWidth = (int) Math.floor(numberOfColumns / 3.0);
        int sumTitleWidth = columnWidth * 2;
        int sumValueWidth = numberOfColumns - sumTitleWidth;
        AllTaxesHolder allTaxesHolder = recapitulation.getTaxRecapitulation();

        // The column header and tax rows appear only when tax entries exist; the total lines below
        // are printed anyway, showing zeros when nothing was taxed.
        if (!allTaxesHolder.getTaxHolderMap().entrySet().isEmpty()) {
            sb.append(formatString(context.getString(R.string.me_report_base_amount), columnWidth, false));
            sb.append(formatString(context.getString(R.string.me_report_tax_amount), columnWidth, false));
            sb.append(formatString(context.getString(R.string.me_report_total), columnWidth, false));

            for (Map.Entry<String, TaxHolder> taxHolderEntry : allTaxesHolder.getTaxHolderMap().entrySet()) {
                sb.append(NEW_LINE);
                // Each tax label takes its own line, followed by base, tax and total in
                // third-width columns.
                sb = append(sb, taxHolderEntry.getValue().getTaxLabel(), true);

                sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getNetAmountWithDiscount()), columnWidth, false));
                sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getTax()), columnWidth, false));
                sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getTotal()), columnWidth, false));

                totalNetAmount += taxHolderEntry.getValue().getNetAmountWithDiscount();
                totalTaxAmount += taxHolderEntry.getValue().getTax();
                totalAmount += taxHolderEntry.getValue().getTotal();
            }
            sb.append(NEW_LINE);
        }

        // All exemption totals are summed into one exempt line and added to the grand total; for
        // example taxed totals of 100.00 and exemptions of 20.00 give a grand total of 120.00
        // while the base and VAT totals ignore the 20.00.
        if (allTaxesHolder.getTaxExemptionHolderMap().entrySet().size() > 0) {
            double totalTaxExemptAmount = 0.0;
            for (Map.Entry<String, TaxExemptionHolder> taxExemptionHolderEntry : allTaxesHolder.getTaxExemptionHolderMap().entrySet()) {
                totalTaxExemptAmount += taxExemptionHolderEntry.getValue().getTotal();
            }
            totalAmount += totalTaxExemptAmount;

            // Print out exempt amount
            sb.append(NEW_LINE);
            sb.append(formatString(context.getString(R.string.me_report_exempt_amount), sumTitleWidth, true));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalTaxExemptAmount), sumValueWidth, false));
            sb.append(NEW_LINE);
        }

        // Print total values
        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE).append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_vat_base_total), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalNetAmount), sumValueWidth, false));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_vat_total), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalTaxAmount), sumValueWidth, false));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_total_total), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalAmount), sumValueWidth, false));
        sb.append(NEW_LINE);

        // END TAX RECAPITULATION
        // RECEIPT DATA
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);

        // Column header for the receipt rows; each category then prints its label on one line and
        // count, amount and tax on the next.
        sb.append(formatString(context.getString(R.string.me_report_receipt_count), columnWidth, false));
        sb.append(formatString(context.getString(R.string.me_report_cash_amount_total), columnWidth, false));
        sb.append(formatString(context.getString(R.string.me_report_tax), columnWidth, false));
        sb.append(NEW_LINE);

        sb = append(sb, context.getString(R.string.me_report_corrective_invoices), true);
        // Corrective and offline figures come straight from the recapitulation, formatted but not
        // recomputed.
        sb.append(formatString(String.valueOf(recapitulation.getCorrectiveInvoiceCount()), columnWidth, false));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getCorrectiveInvoiceTotal()), columnWidth, false));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getCorrectiveInvoiceTax()), columnWidth, false));
        sb.append(NEW_LINE);

        sb = append(sb, context.getString(R.string.me_report_offline_invoices), true);
        sb.append(formatString(String.valueOf(recapitulation.getOfflineInvoiceCount()), columnWidth, false));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getOfflineInvoiceTotal()), columnWidth, false));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getOfflineInvoiceTax()), columnWidth, false));
        sb.append(NEW_LINE);

        sb = append(sb, context.getString(R.string.me_report_order_invoices), true);
        sb.append(formatString("0", columnWidth, false));
        sb.append(formatString("0", columnWidth, false));
        sb.append(formatString("0", columnWidth, false));
        sb.append(NEW_LINE);
        // END RECEIPT DATA

        // PAYMENT TYPES SUMMARY
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);
        sb = append(sb, context.getString(R.string.me_report_by_payment_type), true);
        sb.append(NEW_LINE);

        // Cash
        sb = append(sb, context.getString(R.string.me_report_by_cash), true);
        double totalCash = 0;

        for (PaymentType paymentType : mPaymentTypeManager.getPaymentTypes()) {
            if (!paymentType.getIsMeCashPaymentType()) {
                continue;
            }

            sb.append(getPaymentTypeSumText(context, paymentType.getIntegrationId(), recapitulation.getPaymentTypeSumMap().get(paymentType.getIntegrationId()), halfNumberOfColumns));
            totalCash += recapitulation.getPaymentTypeSumMap().get(paymentType.getIntegrationId());
        }

        // Non cash
        sb.append(NEW_LINE);
        sb = append(sb, context.getString(R.string.me_report_by_non_cash), true);
        double totalNonCash = 0;

        for (PaymentType paymentType : mPaymentTypeManager.getPaymentTypes()) {
            if (paymentType.getIsMeCashPaymentType()) {
                continue;
            }

            sb.append(getPaymentTypeSumText(context, paymentType.getIntegrationId(), recapitulation.getPaymentTypeSumMap().get(paymentType.getIntegrationId()), halfNumberOfColumns));
            totalNonCash += recapitulation.getPaymentTypeSumMap().get(paymentType.getIntegrationId());
        }

        // END PAYMENT TYPES SUMMARY
        // WITHDRAWALS SUMMARY
        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);
        sb.append(NEW_LINE);
        sb = append(sb, context.getString(R.string.me_report_withdraw_title), true);
        sb.append(formatString(context.getString(R.string.me_report_withdraw), halfNumberOfColumns, true));

        // The withdrawal total sums the absolute amounts of Credit transactions, so amounts of -30
        // and 20 give 50; State entries are passed over when withoutWithdraw is set.
        double totalWithdraw = 0;
        for (FiscalPeriodTransaction transaction : recapitulation.getFiscalPeriodTransactions()) {
            if (withoutWithdraw && transaction.getOperation().equals(FiscalPeriodOperation.State.name())) {
                continue;
            }

            if(transaction.getOperation().equals(FiscalPeriodOperation.Credit.name())) {
                totalWithdraw += Math.abs(transaction.getAmount());
            }
        }

        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalWithdraw), halfNumberOfColumns, false));
        sb.append(NEW_LINE);
        // END WITHDRAWALS SUMMARY
        // CASH CALCULATION
        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);
        sb.append(NEW_LINE);
        sb = append(sb, context.getString(R.string.me_report_cash_calculation), true);
        sb.append(NEW_LINE);

        // The amount in the register starts from the sum under the fixed key, adds the first
        // Initial transaction once, subtracts Credit amounts and adds Deposit amounts. The Initial
        // check runs before the State skip. For example a starting sum of 100, Initial 50, Credit
        // 20 and Deposit 10 give 140.
        FiscalPeriodTransaction fiscalTransactionPeriodInit = null;
        boolean firstFound = false;
        double cashWithDeposit = recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f");
        for (FiscalPeriodTransaction transaction : recapitulation.getFiscalPeriodTransactions()) {
            if (!firstFound && transaction.getOperation().equals(FiscalPeriodOperation.Initial.name())) {
                firstFound = true;
                fiscalTransactionPeriodInit = transaction;
                cashWithDeposit += transaction.getAmount();
            }

            if (withoutWithdraw && transaction.getOperation().equals(FiscalPeriodOperation.State.name())) {
                continue;
            }

            if(transaction.getOperation().equals(FiscalPeriodOperation.Credit.name())) {
                cashWithDeposit -= transaction.getAmount();
            } else if(transaction.getOperation().equals(FiscalPeriodOperation.Deposit.name())) {
                cashWithDeposit += transaction.getAmount();
            }
        }

        // The initial deposit line shows the first Initial transaction's amount, or 0 when the
        // period has none.
        sb.append(formatString(context.getString(R.string.me_report_initial_deposit), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(fiscalTransactionPeriodInit != null ? fiscalTransactionPeriodInit.getAmount() : 0), sumValueWidth, false));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_total_amount), sumTitleWidth, true));
        // The total amount is the recapitulation's sum over all payment types, while the non-cash
        // and cash lines reuse the totals gathered in the two loops above.
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getTotalPaymentTypesSum()), sumValueWidth, false));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_non_cash_total), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalNonCash), sumValueWidth, false));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_cash_total), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalCash), sumValueWidth, false));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_withdraw_total), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(totalWithdraw), sumValueWidth, false));
        sb.append(NEW_LINE);

        sb.append(formatString(context.getString(R.string.me_report_cash_in_registry), sumTitleWidth, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(cashWithDeposit), sumValueWidth, false));
        sb.append(NEW_LINE);
        // END CASH CALCULATION
        // OTHER INFORMATION
        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);
        sb.append(NEW_LINE);
        // Creation date and time are taken at the moment of printing, not from the period being
        // reported.
        sb.append(formatString(context.getString(R.string.me_report_date_created), halfNumberOfColumns, true));
        sb.append(formatString(DateTimeUtil.getLocalizedCurrentDate(), halfNumberOfColumns, false));
        sb.append(NEW_LINE);
        sb.append(formatString(context.getString(R.string.me_report_time_created), halfNumberOfColumns, true));
        sb.append(formatString(DateTimeUtil.getLocalizedCurrentTime(), halfNumberOfColumns, false));
        sb.append(NEW_LINE);
        // The user named at the bottom is the posUser passed in, shown through
        // getPosUserPresentationString.
        sb.append(context.getString(R.string.me_report_user)).append(NEW_LINE);
        sb.append(getPosUserPresentationString(posUser)).append(NEW_LINE);
        // END OTHER INFORMATION

        sb = appendRepeatingChars(sb, "-", numberOfColumns).append(NEW_LINE);
        sb.append(NEW_LINE);
        // The number line is always printed, with an empty value when orderNumber is null.
        sb.append(formatString(context.getString(R.string.me_report_order), halfNumberOfColumns, true));
        sb.append(formatString(orderNumber != null ? String.valueOf(orderNumber) : "", halfNumberOfColumns, false));
        sb.append(NEW_LINE);

        return sb.toString();
    }

    /**
     * Recapitulation as one string: a header from the base helper, every payment type with its sum
     * and the total, tax and reverse-charge rows, then either a detailed fiscal-period listing or
     * a short cash summary, and finally a block for each user with cash. The sum map must hold the
     * fixed integration id key, since it is read in both branches.
     */
    private String assembleFinancialRecapitulationTextForPrint(Context context, FinancialRecapitulation recapitulation, PosUser posUser, Date dateFrom, Date dateTo, Double finalCashRecapitulationSum, boolean skipState, boolean withoutWithdraw, boolean isDailyTotal) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRecapitulationHeaderData(context, posUser, dateFrom, dateTo));

        int numberOfColumns = basicData.getPrinterNumOfColumns();
        int halfNumberOfColumns = numberOfColumns / 2;

        // Every payment type x amount
        for (PaymentType paymentType : mPaymentTypeManager.getPaymentTypes()) {
            sb.append(getPaymentTypeSumText(context, paymentType.getIntegrationId(), recapitulation.getPaymentTypeSumMap().get(paymentType.getIntegrationId()), halfNumberOfColumns));
        }

        sb.append(formatString(context.getString(R.string.print_recapitulation_total), halfNumberOfColumns, true));
        sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getTotalPaymentTypesSum()), halfNumberOfColumns, false));
        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);
        // Tax and reverse-charge rows use three third-width columns, for example 10 each on a
        // 32-column printer.
        int columnTaxWidth = (int) Math.floor(numberOfColumns / 3.0);

        AllTaxesHolder allTaxesHolder = recapitulation.getTaxRecapitulation();

        // Taxes
        for (Map.Entry<String, TaxHolder> taxHolderEntry : allTaxesHolder.getTaxHolderMap().entrySet()) {
            sb.append(NEW_LINE);
            sb.append(formatString(taxHolderEntry.getValue().getTaxLabel(), columnTaxWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getNetAmountWithDiscount()), columnTaxWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(taxHolderEntry.getValue().getTax()), columnTaxWidth, false));
        }

        // Reverse charge
        for (Map.Entry<String, ReverseChargeHolder> reverseChargeHolderEntry : allTaxesHolder.getReverseChargeHolderMap().entrySet()) {
            sb.append(NEW_LINE);
            sb.append(NEW_LINE);
            sb.append(formatString(reverseChargeHolderEntry.getValue().getTaxLabel(), numberOfColumns, true));
            sb.append(NEW_LINE);

            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getQty()), columnTaxWidth, false));
            sb.append(formatString(String.format("x %s", NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getAmount())), columnTaxWidth, false));
            sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(reverseChargeHolderEntry.getValue().getTotal()), columnTaxWidth, false));
        }

        sb.append(NEW_LINE);
        sb = appendRepeatingChars(sb, "-", numberOfColumns);
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);

        // The detailed listing needs the advanced period option, withdrawals not filtered out and
        // a non-null transaction list; if any of these fails, the short summary in the else branch
        // is printed instead.
        if (basicData.isAdvancedPosPeriodEnabled() && !withoutWithdraw && recapitulation.getFiscalPeriodTransactions() != null) {
            // print here only total cash without deposit
            if(basicData.getPrinterNumOfColumns() == context.getResources().getInteger(R.integer.printer_paper_size_57)) {
                sb = append(sb, context.getString(R.string.print_recapitulation_cash_total_wo_deposit), true);
                sb = append(sb, NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f")), true);
            } else {
                sb.append(nameValueFormat(context, R.string.print_recapitulation_cash_total_wo_deposit, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f")), NEW_LINE));
            }

            sb.append(NEW_LINE);

            // print out here all of the data in fiscal period and deposit
            double cashReportAmount = recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f");

            // last printed State transaction, added to the final deposit state
            FiscalPeriodTransaction lastStateTransaction = null;
            boolean firstFound = false;
            // The first Initial transaction adds its amount once; with skipState, State entries
            // are neither printed nor remembered. Every other transaction prints its date and time
            // across the full width, then its operation and amount, before Credit subtracts from
            // or Deposit adds to the running amount.
            for (FiscalPeriodTransaction transaction : recapitulation.getFiscalPeriodTransactions()) {
                if (!firstFound && transaction.getOperation().equals(FiscalPeriodOperation.Initial.name())) {
                    firstFound = true;
                    cashReportAmount += transaction.getAmount();
                }

                if (skipState && transaction.getOperation().equals(FiscalPeriodOperation.State.name())) {
                    continue ;
                }

                sb.append(formatString(DateTimeUtil.getLocalizedDateTime(transaction.getDateTime()), numberOfColumns, true));
                // The operation takes half minus one column and the amount half plus one; for 32
                // columns that is 15 and 17.
                int halfWidth = (int) Math.floor(numberOfColumns / 2.0);
                // valueOf requires the stored operation string to match an enum constant name
                // exactly, otherwise it throws IllegalArgumentException.
                sb.append(formatString(FiscalPeriodOperation.valueOf(transaction.getOperation()).toString(), halfWidth-1, false));
                sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(transaction.getAmount()), halfWidth+1, false));
                sb.append(NEW_LINE);

                // A State entry is remembered instead of changing the running amount; a later
                // State replaces an earlier one, so only the last counts.
                if(transaction.getOperation().equals(FiscalPeriodOperation.State.name())) {
                    lastStateTransaction = transaction;
                    continue;
                }

                if(transaction.getOperation().equals(FiscalPeriodOperation.Credit.name())) {
                    cashReportAmount -= transaction.getAmount();
                } else if(transaction.getOperation().equals(FiscalPeriodOperation.Deposit.name())) {
                    cashReportAmount += transaction.getAmount();
                }
            }

            sb.append(NEW_LINE);
            // The final state adds the last State amount to the running amount; for example a
            // starting sum of 100, Initial 50, Deposit 30, State 200 and Credit 40 leave a running
            // 140 and print 340.
            sb.append(nameValueFormat(context, R.string.print_recapitulation_deposit_state, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(lastStateTransaction != null ? cashReportAmount + lastStateTransaction.getAmount() : cashReportAmount), NEW_LINE));
        } else {
            // Short summary: the sum under the fixed key and the sum over all payment types, then
            // at most one deposit line.
            sb.append(nameValueFormat(context, R.string.print_recapitulation_cash_total, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f")), NEW_LINE));

            sb.append(nameValueFormat(context, R.string.print_recapitulation_pos_total, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getTotalPaymentTypesSum()), NEW_LINE));

            // Both deposit lines need a non-null deposit, and isDailyTotal makes them exclusive:
            // the deposit line for a total report, the last-deposit line otherwise and only when
            // that preference is on.
            if(finalCashRecapitulationSum != null && isDailyTotal) {
                sb.append(nameValueFormat(context, R.string.print_recapitulation_deposit, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(finalCashRecapitulationSum), NEW_LINE));
            }

            if(PreferenceUtil.getIsPrintLastDepositEnabled(context) && !isDailyTotal && finalCashRecapitulationSum != null) {
                sb.append(nameValueFormat(context, R.string.print_recapitulation_last_deposit, " ", NumberUtil.formatAsDecimalWithLocaleSeparator(finalCashRecapitulationSum), NEW_LINE));
            }
        }

        //CASH TOTAL PER USER
        sb = appendRepeatingChars(sb.append(NEW_LINE), "-", numberOfColumns);

        // Users are walked in repository order and any user without an entry in the cash map is
        // skipped; each remaining user gets a heading, the cash sum text and a closing separator.
        for(PosUser pUser : repositoryProvider.getPosUserRepository().getPosUsers()) {

            if(!recapitulation.getUserCashSumMap().containsKey(pUser.getIntegrationId())) {
                continue;
            }

            sb.append(NEW_LINE).append(context.getString(R.string.print_recapitulation_user_cash)).append(NEW_LINE);

            sb = appendRepeatingChars(sb.append(getUserCashSumText(context, pUser.getIntegrationId(), recapitulation.getUserCashSumMap().get(pUser.getIntegrationId()), halfNumberOfColumns)),
                    "-", numberOfColumns);

        }

        return sb.toString();
    }

    /**
     * Shows the POS code when it is non-empty, otherwise the full name, followed by the RS code in
     * parentheses; for example code "K1" and RS code "R7" give "K1 (R7)". The user must be
     * non-null.
     */
    @Override
    protected String getPosUserPresentationString(PosUser posUser) {
        if (StringUtils.isNotEmpty(posUser.getPosCode())) {
            return String.format("%s (%s)", posUser.getPosCode(), posUser.getRsCode());
        } else {
            return String.format("%s (%s)", posUser.getFullName(), posUser.getRsCode());
        }
    }
}
