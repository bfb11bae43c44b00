package hr.fenmera.adeoposlib.util;

import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;

/**
 * Discount arithmetic. Discounts are given in percent.
 */
public class MathUtil {

    /**
     * The factor that an item's price is multiplied by after both its own and the receipt's
     * additional discount.
     */
    public static double getUniqueDiscountCoeff(double itemDiscountPercent, double receiptDiscountPercent) {
        return (1 - itemDiscountPercent / 100) * (1 - receiptDiscountPercent / 100);
    }

    /**
     * An item's discount as an amount.
     */
    public static double getRetailDiscount(double price, double qty, double discountPercent) {
        return NumberUtil.round2(price * qty * discountPercent / 100);
    }

    /**
     * The receipt's additional discount as an amount: the items' totals times the percent, so
     * that the receipt's total plus this gives the amount before the discount.
     */
    public static double getAdditionalRetailDiscount(Receipt receipt) {
        double itemsTotal = 0;
        for (ReceiptItem item : receipt.getReceiptItemList()) {
            itemsTotal += item.getTotal();
        }
        return NumberUtil.round2(itemsTotal * receipt.getAdditionalDiscountPercent() / 100);
    }
}
