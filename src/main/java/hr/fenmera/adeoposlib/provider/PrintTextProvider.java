/*
 * Builds plain-text printouts for a fixed-width receipt printer: sales receipts and order slips,
 * financial and item recapitulations, warehouse balance lists, card payment slips, a failed
 * mobile-payment slip and a test line. Each public interface method hands off to a private
 * assemble method. These read the printer width, company and org-unit texts and feature flags from
 * the injected BasicData, then write everything into StringBuilders. Column layouts split the
 * printer width into equal slots that formatString pads or cuts, free text is broken into
 * width-long lines by formatStringKeepAllChars, and optional lines are dropped by append when
 * empty. Receipts come back as a ReceiptPrintTextData in separate parts so the total can be
 * handled apart from the rest, while every other printout is a single string.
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
import hr.fenmera.adeoposlib.dao.generated.FiscalPeriodTransaction;
import hr.fenmera.adeoposlib.dao.generated.Partner;
import hr.fenmera.adeoposlib.dao.generated.PaymentType;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.manager.IPaymentTypeManager;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.model.ResourceWithWarehouseBalance;
import hr.fenmera.adeoposlib.provider.fiskalization.FiscalPeriodOperation;
import hr.fenmera.adeoposlib.util.DateTimeUtil;
import hr.fenmera.adeoposlib.util.MathUtil;
import hr.fenmera.adeoposlib.util.NumberUtil;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements IPrintTextProvider and sizes every column layout from BasicData's printer column
 * count. None of its own fields is reassigned after construction, so the public methods can be
 * called in any order.
 */
public class PrintTextProvider implements IPrintTextProvider {

	/**
	 * Separators shared by all layouts. Lines end with a single LF and no carriage return.
	 */
	final String NEW_LINE = "\n";
	final String SPACE = " ";

	/**
	 * Source of printer width, company and org-unit header and footer texts, OIB, and the print
	 * visibility flags read by every layout except the test print.
	 */
	private BasicData basicData;
	/**
	 * Supplies the ordered payment-type list and the names printed in the financial
	 * recapitulation.
	 */
	private IPaymentTypeManager mPaymentTypeManager;
	/**
	 * Gives access to the POS user repository, which the financial recapitulation uses to list and
	 * name users with a cash sum.
	 */
	private IRepositoryProvider repositoryProvider;

	/**
	 * Stores the three collaborators as given. All later output depends on their state at the time
	 * of each call, not at construction.
	 */
	public PrintTextProvider(BasicData basicData, IPaymentTypeManager paymentTypeManager, IRepositoryProvider repositoryProvider) {
		this.basicData = basicData;
		this.mPaymentTypeManager = paymentTypeManager;
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public ReceiptPrintTextData getReceiptPrintText(Context context, Receipt receipt, boolean isReceiptOrder) {
		ReceiptPrintTextData printTextData = null;
		if (isReceiptOrder) {
			printTextData = assembleReceiptOrderTextForPrint(context, receipt);
		} else {
			printTextData = assembleReceiptTextForPrint(context, receipt);
		}
		return printTextData;
	}

	@Override
	public String getFinancialRecapitulationPrintText(Context context, FinancialRecapitulation recapitulation,
													  Date recapitulationDateFrom, Date recapitulationDateTo, Double deposit, PosUser posUser,
													  boolean hideTransfers, boolean isEodSkipState) {
		return assembleFinancialRecapitulationTextForPrint(context, recapitulation, posUser, recapitulationDateFrom,
				recapitulationDateTo, deposit, hideTransfers, isEodSkipState);
	}

	@Override
	public String getResourceRecapitulationPrintText(Context context, ResourcesRecapitulation resourcesRecapitulation,
													 Date recapitulationDateFrom, Date recapitulationDateTo, PosUser posUser) {
		return assembleResourceRecapitulationTextForPrint(context, resourcesRecapitulation, posUser, recapitulationDateFrom,
				recapitulationDateTo);
	}

	@Override
	public String getHandpointSlipPrintText(Context context, SlipReceiptData slipReceiptData, boolean isMerchantSlip,
											boolean showSeparator) {
		return assembleHandpointSlipTextForPrint(context, slipReceiptData, isMerchantSlip, showSeparator);
	}

	@Override
	public String getMobilePaymentFailedTxSlipPrintText(Context context, Receipt receipt, String transactionId) {

		StringBuilder sb = new StringBuilder();
		int numberOfColumns = basicData.getPrinterNumOfColumns();

		// The label and company name each end their own line. The address is written without a
		// newline so the city can follow on the same line, and the newline after the if closes it.
		// If the address is empty but the city is set, the line starts with ", ".
		sb = append(append(append(sb, "Trgovac:", true), basicData.getCompanyName(), true),
				basicData.getAddress(), false);
		if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
			sb = append(sb, ", " + basicData.getCompanyCity(), false);
		}

		sb.append(NEW_LINE);
		sb = append(sb, context.getString(R.string.print_recapitulation_oib) + SPACE + basicData.getHrOib(), true);
		if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
			sb = append(sb, basicData.getOrgUnitDbaName(), true);
		}
		// A dashed rule exactly as wide as the printer, for example 32 dashes for a 32-column
		// printer.
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);
		sb.append("TRANSAKCIJA NIJE USPJELA*");
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);

		sb = append(sb, context.getString(R.string.transaction_id), true);
		sb = append(sb, transactionId, true);
		// The total goes through %s, so it prints in the Double's default string form rather than
		// NumberUtil's locale format used on receipts.
		sb = append(sb, String.format("%s %s %s", context.getString(R.string.print_receipt_total), receipt.getTotal(), basicData.getCompanyCurrency()), true);
		sb = append(sb, context.getString(R.string.date_and_time), true);
		// Uses the time of printing, not the receipt's own date and time.
		sb = append(sb, DateTimeUtil.getLocalizedCurrentDateTime(), true);

		sb.append(NEW_LINE);
		sb = append(sb, context.getString(R.string.mpp_tx_failed_refund_note), true);
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);

		return sb.toString();
	}

	@Override
	public String getTestPrinterPrintText(Context context) {
		StringBuilder sb = new StringBuilder();

		// The return value is ignored because append mutates and returns the same builder.
		append(sb, context.getString(R.string.print_test_string), true);
		sb.append(NEW_LINE);

		return sb.toString();
	}

	@Override
	public String getWarehouseBalancePrintText(Context context, List<ResourceWithWarehouseBalance> resources) {

		return assembleWarehouseBalanceTextForPrint(context, resources);

	}

	/**
	 * Builds the fiscal receipt in four pieces. firstPart holds the header, metadata and item
	 * table. totalText and totalValue hold the raw label and amount with currency. totalPart is
	 * the same pair padded into two half-width columns. secondPart holds cash and change, the tax
	 * table, fiscal codes and footers.
	 */
	private ReceiptPrintTextData assembleReceiptTextForPrint(Context context, Receipt receipt) {

		ReceiptPrintTextData data = new ReceiptPrintTextData();

		AdeoPOSApplication application = (AdeoPOSApplication) context;
		// Only the currency is read from the application's BasicData; every other value uses
		// this.basicData.
		String currency = application.getBasicData().getCompanyCurrency();
		int numberOfColumns = this.basicData.getPrinterNumOfColumns();

		StringBuilder sb = new StringBuilder();
		PosUser posUser = receipt.getPosUser();

		// A copy marker is printed only when copy info is enabled and the copy number is above
		// zero, so a null or 0 copy number prints nothing.
		if (this.basicData.getPrintNumberOfCopiesInfo()
				&& receipt.getCopyNumber() != null
				&& receipt.getCopyNumber() > 0) {
			sb = append(sb, context.getString(R.string.print_copy_number) + SPACE + receipt.getCopyNumber(), true);
			sb.append(NEW_LINE);
		}

		sb = append(sb, this.basicData.getCompanyHeaderText(), true);
		sb = append(sb, this.basicData.getOrgUnitHeaderText(), true);
		sb = append(sb, this.basicData.getCompanyName(), true);
		// The company address and city share one line, which the newline after the city check
		// ends.
		sb = append(sb, this.basicData.getAddress(), false);

		if (StringUtils.isNotEmpty(this.basicData.getCompanyCity())) {
			sb = append(sb, ", " + this.basicData.getCompanyCity(), false);
		}
		sb.append(NEW_LINE);
		sb = append(sb, context.getString(R.string.print_receipt_oib) + SPACE + this.basicData.getHrOib(), true);
		if (this.basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(this.basicData.getOrgUnitDbaName())) {
			sb = append(sb, this.basicData.getOrgUnitDbaName(), true);
		}
		// The org-unit block starts with an empty line. The org-unit name gets its own line, and
		// the address and city follow on the next one.
		if (this.basicData.isPrintOrgUnitAddressVisible()) {
			sb.append(NEW_LINE);
			sb = append(sb, this.basicData.getOrgUnitName(), true);
			sb = append(sb, this.basicData.getOrgUnitAddress(), false);
			if (StringUtils.isNotEmpty(this.basicData.getOrgUnitCity())) {
				sb = append(sb, ", " + this.basicData.getOrgUnitCity(), false);
			}
		}
		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);
		sb.append(context.getString(R.string.print_receipt_time));
		sb.append(SPACE);
		sb.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
		sb.append(NEW_LINE);
		// Long publisher, payment-type and receipt-number texts are split into printer-wide lines
		// instead of being cut off.
		sb.append(formatStringKeepAllChars(context.getString(R.string.print_receipt_publisher)
				+ SPACE + getPosUserPresentationString(posUser), numberOfColumns));

		sb.append(NEW_LINE);
		sb.append(formatStringKeepAllChars(context.getString(R.string.print_receipt_payment_type) + SPACE + receipt.getPaymentType().getName(), numberOfColumns));
		sb.append(NEW_LINE);
		// The receipt-number label is printed even when the number itself is empty.
		String receiptNumberText =  context.getString(R.string.print_receipt_receipt_number) + SPACE;

		if (StringUtils.isNotEmpty(receipt.getReceiptNumber())) {
			receiptNumberText += receipt.getReceiptNumber();
		}

		sb.append(formatStringKeepAllChars(receiptNumberText, numberOfColumns));
		sb.append(NEW_LINE);

		if (receipt.getOrderLocation() != null) {
			sb.append(formatStringKeepAllChars(receipt.getOrderLocation().getName(), numberOfColumns));
			sb.append(NEW_LINE);
		}

		// The client label appears whenever a partner id is set. Name, address, zip and city, and
		// OIB are added only if the partner object loads and has a name; otherwise the label
		// stands alone.
		if (receipt.getPartnerId() != null) {
			String partnerText = context.getString(R.string.print_receipt_client) + SPACE;
			Partner partnerInstance = receipt.getPartner();
			if (partnerInstance != null && StringUtils.isNotEmpty(partnerInstance.getPartnerName())) {
				StringBuilder partnerSB = new StringBuilder();
				if (StringUtils.isNotEmpty(partnerInstance.getPartnerName())) {
					partnerSB.append(formatPartnerName(partnerInstance.getPartnerName()));
				}
				if (StringUtils.isNotEmpty(partnerInstance.getAddress())) {
					partnerSB.append(", ");
					partnerSB.append(partnerInstance.getAddress());
				}
				if (StringUtils.isNotEmpty(partnerInstance.getCity())) {
					partnerSB.append(", ");
					if (StringUtils.isNotEmpty(partnerInstance.getZip())) {
						partnerSB.append(partnerInstance.getZip());
						partnerSB.append(SPACE);
					}
					partnerSB.append(partnerInstance.getCity());
				}
				if (StringUtils.isNotEmpty(partnerInstance.getHrOib())) {
					partnerSB.append(", ");
					partnerSB.append(context.getString(R.string.print_receipt_oib));
					partnerSB.append(partnerInstance.getHrOib());
				}

				partnerText += partnerSB.toString();
			}

			sb.append(formatStringKeepAllChars(partnerText, numberOfColumns));
			sb.append(NEW_LINE);
		}

		if (StringUtils.isNotEmpty(receipt.getPrintRemark())) {
			sb.append(formatStringKeepAllChars(receipt.getPrintRemark(), numberOfColumns));
			sb.append(NEW_LINE);
		}

		// The additional discount takes two lines: the percent, then the money amount from
		// MathUtil.getAdditionalRetailDiscount in parentheses with the currency. It is printed
		// only for a positive percent when the flag allows it.
		StringBuilder additionalDiscountSB = new StringBuilder();

		if (receipt.getAdditionalDiscountPercent() > 0 && this.basicData.isPrintAdditionalDiscountVisible()) {
			additionalDiscountSB.append(context.getString(R.string.print_receipt_additional_discount));
			additionalDiscountSB.append(SPACE);
			additionalDiscountSB.append(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getAdditionalDiscountPercent()));
			additionalDiscountSB.append("%");
			additionalDiscountSB.append(NEW_LINE);
			additionalDiscountSB.append("(");
			additionalDiscountSB.append(NumberUtil.formatAsDecimalWithLocaleSeparator(MathUtil.getAdditionalRetailDiscount(receipt)));
			additionalDiscountSB.append(SPACE);
			additionalDiscountSB.append(currency);
			additionalDiscountSB.append(") ");
			additionalDiscountSB.append(NEW_LINE);
		}

		// An empty builder means the discount block was skipped, so nothing is appended and no
		// blank line appears.
		if (StringUtils.isNotEmpty(additionalDiscountSB.toString())) {
			sb.append(additionalDiscountSB.toString());
		}

		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		// Splits the width into 3 or 4 slots, depending on whether a discount column is shown. For
		// 32 columns with discount, floor(32/4)=8 gives price 8, qty 7, discount 8 and total 9,
		// which is 32 in all. Without discount, floor(32/3)=10 gives price 10, qty 9 and total 11,
		// which is 30.
		double displayNumberDouble = !this.basicData.isPrintDiscountVisible() ? 3.0 : 4.0;
		int displayNumber = (int) Math.floor(numberOfColumns / displayNumberDouble);

		sb.append(context.getString(R.string.print_receipt_resource_name));
		sb.append(NEW_LINE);
		// The header row uses the same widths as the item rows below, so the labels line up over
		// the right-aligned values.
		sb.append(formatString(context.getString(R.string.print_receipt_resource_price), displayNumber, false));
		sb.append(formatString(context.getString(R.string.print_receipt_resource_quantity), displayNumber - 1, false));
		if (this.basicData.isPrintDiscountVisible()) {
			sb.append(formatString(context.getString(R.string.print_receipt_resource_discount), displayNumber, false));
		}
		sb.append(formatString(context.getString(R.string.print_receipt_resource_total), displayNumber + 1, false));

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);

		// Each item takes two lines: the full resource name, then its right-aligned numbers. These
		// use the formatter without grouping, which keeps them narrow in the small columns.
		for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
			sb.append(NEW_LINE);
			sb.append(receiptItem.getResourceName());
			sb.append(NEW_LINE);
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getResourcePrice()), displayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getQty()), displayNumber - 1, false));
			if (this.basicData.isPrintDiscountVisible()) {
				// The discount column shows the money discount computed from unit price, quantity
				// and percent, not the percent itself.
				Double discount = MathUtil.getRetailDiscount(receiptItem.getResourcePrice(), receiptItem.getQty(), receiptItem.getDiscountPercent());
				sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(discount), displayNumber, false));
			}
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparatorWithoutGrouping(receiptItem.getTotal()), displayNumber + 1, false));
		}

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		// Everything up to and including the rule under the items is firstPart.
		data.setFirstPart(sb.toString());
		data.setTotalText(context.getString(R.string.print_receipt_total) + "");
		data.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + currency);

		sb = new StringBuilder();
		// totalPart splits the width in half: the label is left-aligned in the first half and the
		// amount with currency is right-aligned in the second. For 32 columns each half is 16
		// characters.
		sb.append(formatString(context.getString(R.string.print_receipt_total), numberOfColumns / 2, true));
		sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + currency, numberOfColumns / 2, false));

		data.setTotalPart(sb.toString());

		sb = new StringBuilder();
		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		// Cash received and change are printed only when the change-calculation preference is on
		// and both values are non-null.
		if (PreferenceUtil.getIsChangeCalculationEnabled(context) && receipt.getCashReceived() != null && receipt.getCashChange() != null) {
			sb.append(formatString(context.getString(R.string.print_receipt_cash_received), numberOfColumns / 2, true));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashReceived()) + SPACE + currency, numberOfColumns / 2, false));
			sb.append(NEW_LINE);
			sb.append(formatString(context.getString(R.string.print_receipt_cash_change), numberOfColumns / 2, true));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getCashChange()) + SPACE + currency, numberOfColumns / 2, false));
			sb.append(NEW_LINE);

			sb = appendRepeatingChars(sb, "-", numberOfColumns);
			sb.append(NEW_LINE);
		}

		// The tax table always uses three equal slots: label, net amount after discount, and tax.
		// For 32 columns that is 10 each.
		displayNumberDouble = 3.0;
		displayNumber = (int) Math.floor(numberOfColumns / displayNumberDouble);

		AllTaxesHolder allTaxesHolder = TaxRecapitulationCalculator.getTaxRecapitulation(receipt);
		// Rows follow the iteration order of the map returned by TaxRecapitulationCalculator.
		for (Map.Entry<String, TaxHolder> stringTaxHolderEntry : allTaxesHolder.getTaxHolderMap().entrySet()) {
			sb.append(NEW_LINE);
			sb.append(formatString(stringTaxHolderEntry.getValue().getTaxLabel(), displayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringTaxHolderEntry.getValue().getNetAmountWithDiscount()), displayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringTaxHolderEntry.getValue().getTax()), displayNumber, false));
		}

		// Each reverse-charge entry gets its label on a full-width line, then quantity, "x " plus
		// unit amount, and total in the three slots.
		for (Map.Entry<String, ReverseChargeHolder> stringReverseChargeHolderEntry : allTaxesHolder.getReverseChargeHolderMap().entrySet()) {
			sb.append(NEW_LINE);
			sb.append(NEW_LINE);
			sb.append(formatString(stringReverseChargeHolderEntry.getValue().getTaxLabel(), numberOfColumns, true));
			sb.append(NEW_LINE);
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringReverseChargeHolderEntry.getValue().getQty()), displayNumber, false));
			sb.append(formatString("x " + NumberUtil.formatAsDecimalWithLocaleSeparator(stringReverseChargeHolderEntry.getValue().getAmount()), displayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringReverseChargeHolderEntry.getValue().getTotal()), displayNumber, false));
		}

		// The closing rule is drawn only when at least one tax or reverse-charge row was printed.
		if (allTaxesHolder.getTaxHolderMap().entrySet().size() > 0 || allTaxesHolder.getReverseChargeHolderMap().entrySet().size() > 0) {
			sb.append(NEW_LINE);
			sb = appendRepeatingChars(sb, "-", numberOfColumns);
			sb.append(NEW_LINE);
		}

		// When fiscal registration is enabled, the ZK and JIR lines are printed. A null code still
		// prints its label with nothing after it.
		if (this.basicData.isRsRegistrationEnabled()) {
			StringBuilder zkSB = new StringBuilder();
			zkSB.append(context.getString(R.string.receipt_property_zk));
			zkSB.append(receipt.getZk() != null ? receipt.getZk() : "");
			sb.append(formatStringKeepAllChars(zkSB.toString(), numberOfColumns));
			sb.append(NEW_LINE);

			StringBuilder jirSB = new StringBuilder();
			jirSB.append(context.getString(R.string.receipt_property_jir));
			jirSB.append(receipt.getJir() != null ? receipt.getJir() : "");
			sb.append(formatStringKeepAllChars(jirSB.toString(), numberOfColumns));
			sb.append(NEW_LINE);

			sb = appendRepeatingChars(sb, "-", numberOfColumns);
			sb.append(NEW_LINE);
		}

		// Footers are skipped by append when empty. The org-unit footer comes before the company
		// footer.
		sb = append(sb, this.basicData.getOrgUnitFooterText(), true);
		sb = append(sb, this.basicData.getCompanyFooterText(), true);

		data.setSecondPart(sb.toString());

		return data;
	}

	/**
	 * Lays out an order slip with the same four-part structure as the receipt. It has no company
	 * header, payment type, receipt number, discount, cash or tax sections, and it ends with a
	 * disclaimer.
	 */
	private ReceiptPrintTextData assembleReceiptOrderTextForPrint(Context context, Receipt receipt) {

		ReceiptPrintTextData data = new ReceiptPrintTextData();

		AdeoPOSApplication application = (AdeoPOSApplication) context;
		String currency = application.getBasicData().getCompanyCurrency();
		int numberOfColumns = this.basicData.getPrinterNumOfColumns();

		StringBuilder sb = new StringBuilder();
		PosUser posUser = receipt.getPosUser();

		// The two resource texts open the slip, each on its own line if it is not empty.
		sb = append(sb, context.getString(R.string.print_receipt_order_additional_text), true);
		sb = append(sb, context.getString(R.string.print_receipt_order_text), true);
		sb.append(context.getString(R.string.print_receipt_time));
		sb.append(SPACE);
		sb.append(DateTimeUtil.getLocalizedDateTime(receipt.getDate(), receipt.getTime()));
		sb.append(NEW_LINE);
		sb.append(formatStringKeepAllChars(context.getString(R.string.print_receipt_publisher) + SPACE + getPosUserPresentationString(posUser), numberOfColumns));
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);

		// Unlike the receipt, the partner details here leave out the zip code.
		String partnerText = context.getString(R.string.print_receipt_client) + SPACE;
		if (receipt.getPartnerId() != null) {
			Partner partnerInstance = receipt.getPartner();
			if (partnerInstance != null && StringUtils.isNotEmpty(partnerInstance.getPartnerName())) {
				StringBuilder partnerSB = new StringBuilder();
				if (StringUtils.isNotEmpty(partnerInstance.getPartnerName())) {
					partnerSB.append(formatPartnerName(partnerInstance.getPartnerName()));
				}
				if (StringUtils.isNotEmpty(partnerInstance.getAddress())) {
					partnerSB.append(", ");
					partnerSB.append(partnerInstance.getAddress());
				}
				if (StringUtils.isNotEmpty(partnerInstance.getCity())) {
					partnerSB.append(", ");
					partnerSB.append(partnerInstance.getCity());
				}
				if (StringUtils.isNotEmpty(partnerInstance.getHrOib())) {
					partnerSB.append(", ");
					partnerSB.append(context.getString(R.string.print_receipt_oib));
					partnerSB.append(partnerInstance.getHrOib());
				}

				partnerText += partnerSB.toString();
			}

			sb.append(formatStringKeepAllChars(partnerText, numberOfColumns));
			sb.append(NEW_LINE);
		}

		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		// Always uses quarter-width slots but fills only three of them. For 32 columns that is
		// 8+8+8, leaving 8 columns unused on the right.
		double displayNumberDouble = 4.0;
		int displayNumber = (int) Math.floor(numberOfColumns / displayNumberDouble);

		sb.append(context.getString(R.string.print_receipt_resource_name));
		sb.append(NEW_LINE);
		sb.append(formatString(context.getString(R.string.print_receipt_resource_price), displayNumber, false));
		sb.append(formatString(context.getString(R.string.print_receipt_resource_quantity), displayNumber, false));
		sb.append(formatString(context.getString(R.string.print_receipt_resource_total), displayNumber, false));

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);

		for (ReceiptItem receiptItem : receipt.getReceiptItemList()) {
			sb.append(NEW_LINE);
			sb.append(receiptItem.getResourceName());
			sb.append(NEW_LINE);
			// These values use the grouping formatter, unlike the receipt's item rows.
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getResourcePrice()), displayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getQty()), displayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receiptItem.getTotal()), displayNumber, false));
		}

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		data.setFirstPart(sb.toString());
		data.setTotalText(context.getString(R.string.print_receipt_total) + "");
		data.setTotalValue(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + currency);

		sb = new StringBuilder();
		sb.append(formatString(context.getString(R.string.print_receipt_total), numberOfColumns / 2, true));
		sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(receipt.getTotal()) + SPACE + currency, numberOfColumns / 2, false));

		data.setTotalPart(sb.toString());

		// secondPart has no cash or tax content, only blank lines, the disclaimer and the footers.
		sb = new StringBuilder();
		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);
		sb = append(sb, context.getString(R.string.print_receipt_order_disclaimer), true);
		sb = append(sb, this.basicData.getOrgUnitFooterText(), true);
		sb = append(sb, this.basicData.getCompanyFooterText(), true);

		data.setSecondPart(sb.toString());

		return data;
	}

	/**
	 * Builds the end-of-period financial recapitulation. It prints the shared header,
	 * per-payment-type sums and their total, the tax table, a cash or deposit summary, and
	 * per-user cash sums.
	 */
	private String assembleFinancialRecapitulationTextForPrint(Context context, FinancialRecapitulation recapitulation,
															   PosUser posUser, Date recapitulationDateFrom, Date recapitulationDateTo, Double deposit,
															   boolean hideTransfers, boolean isEodSkipState) {

		StringBuilder sb = new StringBuilder();
		sb.append(getRecapitulationHeaderData(context, posUser, recapitulationDateFrom, recapitulationDateTo));

		int numberOfColumns = this.basicData.getPrinterNumOfColumns();
		// Name and value columns each take half the width by integer division. For 33 columns both
		// are 16.
		int displayNumber = numberOfColumns / 2;

		// One line per payment type, in the order the payment-type manager returns them, with the
		// sum looked up in the recapitulation map by the type's integration id.
		for (PaymentType paymentType : this.mPaymentTypeManager.getPaymentTypes()
				) {
			sb.append(getPaymentTypeSumText(context, paymentType.getIntegrationId(), recapitulation.getPaymentTypeSumMap().get(paymentType.getIntegrationId()), displayNumber));
		}
		sb.append(formatString(context.getString(R.string.print_recapitulation_total), displayNumber, true));
		sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getTotalPaymentTypesSum()), displayNumber, false));

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		// The tax section reuses the receipt's three-slot tax layout.
		double displayNumberDouble = 3.0;
		int taxDisplayNumber = (int) Math.floor(numberOfColumns / displayNumberDouble);

		AllTaxesHolder allTaxesHolder = recapitulation.getTaxRecapitulation();
		for (Map.Entry<String, TaxHolder> stringTaxHolderEntry : allTaxesHolder.getTaxHolderMap().entrySet()) {
			sb.append(NEW_LINE);
			sb.append(formatString(stringTaxHolderEntry.getValue().getTaxLabel(), taxDisplayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringTaxHolderEntry.getValue().getNetAmountWithDiscount()), taxDisplayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringTaxHolderEntry.getValue().getTax()), taxDisplayNumber, false));
		}

		for (Map.Entry<String, ReverseChargeHolder> stringReverseChargeHolderEntry : allTaxesHolder.getReverseChargeHolderMap().entrySet()) {
			sb.append(NEW_LINE);
			sb.append(NEW_LINE);
			sb.append(formatString(stringReverseChargeHolderEntry.getValue().getTaxLabel(), numberOfColumns, true));
			sb.append(NEW_LINE);
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringReverseChargeHolderEntry.getValue().getQty()), taxDisplayNumber, false));
			sb.append(formatString("x " + NumberUtil.formatAsDecimalWithLocaleSeparator(stringReverseChargeHolderEntry.getValue().getAmount()), taxDisplayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(stringReverseChargeHolderEntry.getValue().getTotal()), taxDisplayNumber, false));
		}

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);

		// "2248f00a-3e9c-4ca9-b7c7-672a09edc99f" is the integration id of the cash payment type
		if (this.basicData.isAdvancedPosPeriodEnabled() && !hideTransfers && recapitulation.getFiscalPeriodTransactions() != null) {
			sb.append(nameValueFormat(context, R.string.print_recapitulation_cash_total_wo_deposit, SPACE, NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f")), NEW_LINE));
			sb.append(NEW_LINE);

			// The running deposit state starts from the cash payment-type sum and is then adjusted
			// by each printed transaction.
			double depositState = recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f");

			for (FiscalPeriodTransaction transaction : recapitulation.getFiscalPeriodTransactions()) {
				// When isEodSkipState is set, State transactions are left out of both the printed
				// list and the running deposit state.
				if (isEodSkipState) {
					if (transaction.getOperation().equals(FiscalPeriodOperation.State.name())) {
						continue;
					}
				}
				// The transaction time is padded to a full printer line, and the operation and
				// amount follow it.
				sb.append(formatString(DateTimeUtil.getLocalizedDateTime(transaction.getDateTime()), numberOfColumns, true));
				// Operation and amount take half-width slots shifted by one. For 32 columns that
				// is 15 for the operation and 17 for the amount.
				int columnWidth = (int) Math.floor(displayNumber);
				sb.append(formatString(FiscalPeriodOperation.valueOf(transaction.getOperation()).toString(), columnWidth - 1, false));
				sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(transaction.getAmount()), columnWidth + 1, false));
				sb.append(NEW_LINE);

				// Credit lowers the deposit state and every other operation raises it. For
				// example, a cash sum of 500 with a Credit of 100 and one other operation of 50
				// ends at 450.
				if (transaction.getOperation().equals(FiscalPeriodOperation.Credit.name())) {
					depositState -= transaction.getAmount();
				} else {
					depositState += transaction.getAmount();
				}

			}
			sb.append(NEW_LINE);
			sb.append(nameValueFormat(context, R.string.print_recapitulation_deposit_state, SPACE, NumberUtil.formatAsDecimalWithLocaleSeparator(depositState), NEW_LINE));

		} else {
			// Without the ledger, the summary shows the cash sum and the total of all payment
			// types, plus the deposit only when one was passed in.
			sb.append(nameValueFormat(context, R.string.print_recapitulation_cash_total, SPACE, NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getPaymentTypeSumMap().get("2248f00a-3e9c-4ca9-b7c7-672a09edc99f")), NEW_LINE));
			sb.append(nameValueFormat(context, R.string.print_recapitulation_pos_total, SPACE, NumberUtil.formatAsDecimalWithLocaleSeparator(recapitulation.getTotalPaymentTypesSum()), NEW_LINE));
			if (deposit != null) {
				sb.append(nameValueFormat(context, R.string.print_recapitulation_deposit, SPACE, NumberUtil.formatAsDecimalWithLocaleSeparator(deposit), NEW_LINE));
			}
		}

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);

		// Users are listed in repository order. Only those with an entry in the user cash map get
		// a block, and each block is followed by a rule.
		for (PosUser user : repositoryProvider.getPosUserRepository().getPosUsers()
				) {
			if (recapitulation.getUserCashSumMap().containsKey(user.getIntegrationId())) {
				sb.append(NEW_LINE);
				sb.append(context.getString(R.string.print_recapitulation_user_cash));
				sb.append(NEW_LINE);
				sb.append(getUserCashSumText(context, user.getIntegrationId(), recapitulation.getUserCashSumMap().get(user.getIntegrationId()), displayNumber));
				sb = appendRepeatingChars(sb, "-", numberOfColumns);

			}
		}

		return sb.toString();
	}

	/**
	 * Builds the item recapitulation: the shared header, a three-slot table of name, quantity and
	 * total per resource, and a half-width grand total.
	 */
	private String assembleResourceRecapitulationTextForPrint(Context context, ResourcesRecapitulation resourcesRecapitulation,
															  PosUser posUser, Date recapitulationDateFrom, Date recapitulationDateTo) {

		StringBuilder sb = new StringBuilder();
		sb.append(getRecapitulationHeaderData(context, posUser, recapitulationDateFrom, recapitulationDateTo));

		int numberOfColumns = this.basicData.getPrinterNumOfColumns();
		double displayNumberDouble = 3.0;
		int displayNumber = (int) Math.floor(numberOfColumns / displayNumberDouble);

		sb.append(formatString(context.getString(R.string.print_receipt_resource_name), displayNumber, false));
		sb.append(formatString(context.getString(R.string.print_receipt_resource_quantity), displayNumber, false));
		sb.append(formatString(context.getString(R.string.print_receipt_resource_total), displayNumber, false));

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);


		for (ResourceRecapDataHoder recapDataHoder : resourcesRecapitulation.getResourceRecapDataHoderList()) {
			sb.append(NEW_LINE);
			sb.append(recapDataHoder.getResourceName());
			sb.append(NEW_LINE);
			// The name is already on its own line above, so the first slot of the value row is
			// left blank to keep quantity and total under their headers.
			sb.append(formatString(" ", displayNumber, true));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator((recapDataHoder.getQty())), displayNumber, false));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator((recapDataHoder.getTotal())), displayNumber, false));

		}

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		// The grand total is split into half-width label and value, as on the receipt.
		String textLine = context.getString(R.string.print_receipt_total);
		sb.append(formatString(textLine, numberOfColumns / 2, true));
		textLine = NumberUtil.formatAsDecimalWithLocaleSeparator(resourcesRecapitulation.getTotal());
		sb.append(formatString(textLine, numberOfColumns / 2, false));

		return sb.toString();
	}

	/**
	 * Formats a card-terminal slip from SlipReceiptData. The merchant and customer copies differ
	 * only in the caption, the optional separator and one extra trailing blank line on the
	 * merchant copy.
	 */
	private String assembleHandpointSlipTextForPrint(Context context, SlipReceiptData slipData, boolean isMerchantSlip,
													 boolean showSeparator) {
		AdeoPOSApplication application = (AdeoPOSApplication) context;
		int printColumnNumber = basicData.getPrinterNumOfColumns();

		StringBuilder sb = new StringBuilder();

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
		// Each caption and value pair is joined with a space and split into printer-wide lines, so
		// long ids wrap rather than get cut.
		sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.sct_show_receipts_for_day), slipData.getDate()), printColumnNumber));
		sb.append(NEW_LINE);
		sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.print_receipt_time), slipData.getTime()), printColumnNumber));
		sb.append(NEW_LINE);
		sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_mid), slipData.getMid()), printColumnNumber));
		sb.append(NEW_LINE);
		sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_tid), slipData.getTid()), printColumnNumber));
		sb.append(NEW_LINE);

		// Card scheme and masked number are dropped by append when empty, so a missing value
		// leaves no empty line.
		sb = append(sb, slipData.getCardSchemeName(), true);
		sb = append(sb, slipData.getMaskedCardNumber(), true);

		sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_entry_mode), slipData.getEntryMode()), printColumnNumber));
		sb.append(NEW_LINE);
		sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_reference), slipData.getReferenceNumber()), printColumnNumber));
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);

		sb = append(sb, slipData.getTransactionType(), true);
		sb.append(formatStringKeepAllChars(slipData.getAmount(), printColumnNumber));
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);

		sb = append(sb, context.getString(R.string.card_payment_slip_caption_emv_details_value), true);
		sb.append(formatStringKeepAllChars(String.format("%s %s", context.getString(R.string.card_payment_slip_caption_aid), slipData.getAid()), printColumnNumber));
		sb.append(NEW_LINE);
		// The financial status is printed with two spaces on each side.
		sb.append(formatStringKeepAllChars(String.format("%s %s %s", SPACE, slipData.getFinancialStatus(), SPACE), printColumnNumber));
		sb.append(NEW_LINE);

		sb = append(sb, slipData.getStatus(), true);

		sb.append(NEW_LINE);

		// An underscore rule is drawn only on a merchant slip with showSeparator set, after two
		// empty lines.
		if (showSeparator && isMerchantSlip) {
			sb.append(NEW_LINE);
			sb.append(NEW_LINE);

			sb = appendRepeatingChars(sb, "_", printColumnNumber);
			sb.append(NEW_LINE);
		}

		if (isMerchantSlip) {
			sb.append(NEW_LINE);
		}

		sb.append(NEW_LINE);

		return sb.toString();
	}

	/**
	 * Builds the header shared by the recapitulations: company, address line, OIB, optional DBA
	 * name, then POS number, current date and time, user and the period bounds as "label value"
	 * lines.
	 */
	private String getRecapitulationHeaderData(Context context, PosUser posUser, Date recapitulationDateFrom,
											   Date recapitulationDateTo) {
		int numberOfColumns = this.basicData.getPrinterNumOfColumns();

		StringBuilder sb = new StringBuilder();
		sb = append(sb, basicData.getCompanyName(), true);
		sb = append(sb, basicData.getAddress(), false);

		if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
			sb = append(sb, ", " + basicData.getCompanyCity(), false);
		}

		sb.append(NEW_LINE);
		sb = append(sb, context.getString(R.string.print_recapitulation_oib) + SPACE + basicData.getHrOib(), true);
		if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
			sb = append(sb, basicData.getOrgUnitDbaName(), true);
		}
		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);
		// The POS number is printed as orgUnitCode-posNumber, so code "01" and POS 3 print as
		// "01-3".
		sb.append(nameValueFormat(context, R.string.print_recapitulation_pos_number, SPACE, String.format("%s-%s", this.basicData.getOrgUnitCode(), this.basicData.getPosNumber()), NEW_LINE));
		sb.append(nameValueFormat(context, R.string.print_recapitulation_current_date, SPACE, DateTimeUtil.getLocalizedCurrentDate(), NEW_LINE));
		sb.append(nameValueFormat(context, R.string.print_recapitulation_current_time, SPACE, DateTimeUtil.getLocalizedCurrentTime(), NEW_LINE));
		// The user's display text is pre-wrapped to the printer width before the label is put in
		// front of it.
		sb.append(nameValueFormat(context, R.string.print_recapitulation_user, SPACE, formatStringKeepAllChars(getPosUserPresentationString(posUser), numberOfColumns), NEW_LINE));
		// Empty separator and value leave just the period caption on its own line, with the from
		// and to lines following it.
		sb.append(nameValueFormat(context, R.string.print_recapitulation_fiscal_period, "", "", NEW_LINE));
		sb.append(nameValueFormat(context, R.string.print_recapitulation_fiscal_period_from, SPACE, DateTimeUtil.getLocalizedDateTime(recapitulationDateFrom), NEW_LINE));
		sb.append(nameValueFormat(context, R.string.print_recapitulation_fiscal_period_to, SPACE, DateTimeUtil.getLocalizedDateTime(recapitulationDateTo), NEW_LINE));

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		return sb.toString();
	}

	/**
	 * Lists stock for counting: the shared warehouse header, a three-slot column header, then each
	 * resource's code and name on one line and its current balance on the next.
	 */
	private String assembleWarehouseBalanceTextForPrint(Context context, List<ResourceWithWarehouseBalance> resourceWithWarehouseBalances) {

		StringBuilder sb = new StringBuilder();
		sb.append(getWarehouseBalanceHeaderData(context));

		int numberOfColumns = this.basicData.getPrinterNumOfColumns();
		double displayNumberDouble = 3.0;
		int displayNumber = (int) Math.floor(numberOfColumns / displayNumberDouble);

		sb.append(formatString(context.getString(R.string.print_warehouse_balance_code_name), displayNumber, false));
		sb.append(formatString(context.getString(R.string.print_warehouse_balance_balance), displayNumber, false));
		sb.append(formatString(context.getString(R.string.print_warehouse_balance_balance_new), displayNumber, false));

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		for (ResourceWithWarehouseBalance resourceWithWarehouseBalance : resourceWithWarehouseBalances
				) {
			sb.append(NEW_LINE);
			// Code and name are joined with "/" and not width-formatted, so a long name is left to
			// the printer.
			sb.append(resourceWithWarehouseBalance.getResource().getCode() + "/" + resourceWithWarehouseBalance.getResource().getName());
			sb.append(NEW_LINE);
			sb.append(formatString(" ", displayNumber, true));
			sb.append(formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(resourceWithWarehouseBalance.getWarehouseBalance()), displayNumber, false));
			// The third slot always prints a fixed "___" placeholder right-aligned in place of a
			// value.
			sb.append(formatString("___", displayNumber, false));
		}

		return sb.toString();
	}

	/**
	 * The same company block as the recapitulation header, but only with POS number, current date
	 * and current time beneath it, with no user or period lines.
	 */
	private String getWarehouseBalanceHeaderData(Context context) {

		int numberOfColumns = this.basicData.getPrinterNumOfColumns();

		StringBuilder sb = new StringBuilder();
		sb = append(sb, basicData.getCompanyName(), true);
		sb = append(sb, basicData.getAddress(), false);

		if (StringUtils.isNotEmpty(basicData.getCompanyCity())) {
			sb = append(sb, ", " + basicData.getCompanyCity(), false);
		}

		sb.append(NEW_LINE);
		sb = append(sb, context.getString(R.string.print_recapitulation_oib) + SPACE + basicData.getHrOib(), true);
		if (basicData.isPrintOrgUnitDbaNameVisible() && StringUtils.isNotEmpty(basicData.getOrgUnitDbaName())) {
			sb = append(sb, basicData.getOrgUnitDbaName(), true);
		}
		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);
		sb.append(nameValueFormat(context, R.string.print_warehouse_balance_pos_number, SPACE, String.format("%s-%s", this.basicData.getOrgUnitCode(), this.basicData.getPosNumber()), NEW_LINE));
		sb.append(nameValueFormat(context, R.string.print_recapitulation_current_date, SPACE, DateTimeUtil.getLocalizedCurrentDate(), NEW_LINE));
		sb.append(nameValueFormat(context, R.string.print_recapitulation_current_time, SPACE, DateTimeUtil.getLocalizedCurrentTime(), NEW_LINE));

		sb.append(NEW_LINE);
		sb = appendRepeatingChars(sb, "-", numberOfColumns);
		sb.append(NEW_LINE);

		return sb.toString();
	}

	/**
	 * Reorders a comma-separated name from "Last, First" to "First Last". ", First" gives "First"
	 * and "Last, " gives "Last". Only the first two parts are used, so "A, B, C" becomes "B A".
	 * "Last," comes back unchanged because split drops the trailing empty part and leaves one
	 * element.
	 */
	private String formatPartnerName(String partnerName) {

		String name = partnerName;
		String[] splitName = partnerName.split(",");
		if (splitName.length > 1) {
			String firstPart = splitName[0].trim();
			String secondPart = splitName[1].trim();

			if (StringUtils.isNotEmpty(secondPart) && StringUtils.isNotEmpty(firstPart)) {
				name = secondPart + SPACE + firstPart;
			} else if (StringUtils.isNullOrEmpty(secondPart)) {
				name = firstPart;
			} else if (StringUtils.isNullOrEmpty(firstPart)) {
				name = secondPart;
			}
		}

		return name;
	}

	/**
	 * Joins a string resource, a separator, a value and an ending, usually SPACE and NEW_LINE,
	 * into one line.
	 */
	private String nameValueFormat(Context context, int nameId, String separator, String value, String endSeparator) {
		return context.getString(nameId) + separator + value + endSeparator;
	}

	/**
	 * Produces a left-aligned payment-type name and a right-aligned amount, each displayWidth
	 * wide, plus a newline. The name comes from the manager looked up by id.
	 */
	private String getPaymentTypeSumText(Context context, String id, Double value, int displayWidth) {
		return formatString(mPaymentTypeManager.getPaymentType(id).getName(), displayWidth, true) +
				formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(value), displayWidth, false) +
				NEW_LINE;
	}

	/**
	 * Same two-column layout as the payment-type line, with the name taken from the user found in
	 * the repository by integration id.
	 */
	private String getUserCashSumText(Context context, String id, Double value, int displayWidth) {
		return formatString(repositoryProvider.getPosUserRepository().find(id).getFullName(), displayWidth, true) +
				formatString(NumberUtil.formatAsDecimalWithLocaleSeparator(value), displayWidth, false) +
				NEW_LINE;
	}

	/**
	 * Appends text, and the newline when requested, only if StringUtils.isNotEmpty accepts it. A
	 * rejected text adds nothing, not even the newline, so optional header and footer lines vanish
	 * without leaving gaps.
	 */
	private StringBuilder append(StringBuilder sb, String text, boolean addNewLine) {
		if (StringUtils.isNotEmpty(text)) {
			sb.append(text);
			if (addNewLine) {
				sb.append(NEW_LINE);
			}
		}
		return sb;
	}

	/**
	 * Repeats the given string the requested number of times, so a zero or negative count appends
	 * nothing.
	 */
	private StringBuilder appendRepeatingChars(StringBuilder sb, String character, int numberOfRepeatedChars) {
		for (int i = 0; i < numberOfRepeatedChars; i++) {
			sb.append(character);
		}
		return sb;
	}

	/**
	 * Fits text into exactly displayWidth characters. Short text is padded with spaces on the
	 * right when left-aligned and on the left otherwise; text of exactly that width is returned as
	 * is.
	 */
	private String formatString(String text, int displayWidth, boolean leftAlignment) {

		String outputText = text;
		// Long text is cut to displayWidth-2 characters plus "..". Right-aligned text gets a
		// leading space first, so at width 8, "123456789" becomes " 12345.." and keeps a gap from
		// the previous column, while left-aligned it becomes "123456..". The cut needs
		// displayWidth of at least 2.
		if (text.length() > displayWidth) {
			outputText = !leftAlignment ? SPACE + text : text + SPACE;
			outputText = outputText.substring(0, displayWidth - 2) + "..";
		} else if (text.length() < displayWidth) {
			// Padding example: "Total" right-aligned at width 8 gives three leading spaces, "
			// Total".
			int delta = displayWidth - text.length();
			StringBuilder sb = new StringBuilder(text);
			for (int i = 0; i < delta; i++) {
				if (leftAlignment) {
					sb.append(SPACE);
				} else {
					sb.insert(0, SPACE);
				}
			}
			outputText = sb.toString();
		}

		return outputText;
	}

	/**
	 * Splits text into consecutive chunks of printColumnNumber characters separated by "\n",
	 * without cutting anything. A 70-character text at 32 columns becomes 32, 32 and 6 characters
	 * on three lines, and text no longer than the width is returned unchanged.
	 */
	private String formatStringKeepAllChars(String text, int printColumnNumber) {

		String output = "";
		while (text.length() > printColumnNumber) {
			output += text.substring(0, printColumnNumber);
			output += '\n';
			text = text.substring(printColumnNumber, text.length());
		}
		output += text;

		return output;
	}

	/**
	 * Prints the user's POS code when it is not empty and falls back to the full name otherwise.
	 */
	private String getPosUserPresentationString(PosUser user) {
		return StringUtils.isNotEmpty(user.getPosCode()) ? user.getPosCode() : user.getFullName();
	}
}
