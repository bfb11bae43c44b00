/*
 * Answers questions about a mobile-payment receipt and its provider status: which of five schemes
 * a receipt uses, which logo goes with it, whether the receipt total fits that scheme, and whether
 * a status response is final, paid or refunded. Scheme checks go through ReceiptHelper in one
 * fixed order, so getMobilePaymentScheme, getLogoDrawableId and printFailedTxSlip agree on which
 * scheme wins. All methods are static and share no state beyond the public scheme strings.
 * printFailedTxSlip builds on getLogoDrawableId and hands the finished slip to the event bus
 * instead of printing it directly.
 */
package hr.fenmera.adeopos.integration.payment.mobile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.activity.PosInterface;
import hr.fenmera.adeopos.eventbus.events.EventFireHelper;
import hr.fenmera.adeopos.integration.payment.mobile.model.MobilePaymentTxStatusResponse;
import hr.fenmera.adeopos.peripherals.printer.Printable;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.util.ReceiptHelper;
import hr.fenmera.adeoposlib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MobilePaymentHelper {


    /**
     * Scheme codes returned by getMobilePaymentScheme, one for each ReceiptHelper payment check.
     */
    public static String SCHEME_AIRCASH="AIRCASH";
    public static String SCHEME_FIMA="FIMA";
    public static String SCHEME_KEKS="KEKS";
    public static String SCHEME_PAYCEK="PAYCEK";
    public static String SCHEME_SETTLE="SETTLE";

    public static boolean isRefundSuccessfull(MobilePaymentTxStatusResponse txStatusResponse)
    {
        // A null response counts as not refunded; the status text is compared to the REFUNDED name
        // ignoring case, so lower-case text also matches.
        if(txStatusResponse!=null && StringUtils.equalsIgnoreCase(MobilePaymentStatus.REFUNDED.name(),txStatusResponse.getCurrentStatus()))
        {
            return true;
        }
        return false;
    }

    public static boolean isPaymentSuccessfull(MobilePaymentTxStatusResponse txStatusResponse)
    {
        // Same rule as the refund check, against the OK name: a null response is never a
        // successful payment.
        if(txStatusResponse!=null && StringUtils.equalsIgnoreCase(MobilePaymentStatus.OK.name(),txStatusResponse.getCurrentStatus()))
        {
            return true;
        }
        return false;
    }

    public static boolean isTxInFinalState(MobilePaymentTxStatusResponse txStatusResponse)
    {
        if(txStatusResponse!=null)
        {
            if(!StringUtils.isNullOrEmpty(txStatusResponse.getCurrentStatus()))
            {
                // The first status whose name matches ignoring case decides, through its own final
                // flag; a null response, an empty status or text that matches no
                // MobilePaymentStatus all give false.
                for(MobilePaymentStatus paymentStatus:MobilePaymentStatus.values())
                {
                    if(paymentStatus.name().equalsIgnoreCase(txStatusResponse.getCurrentStatus()))
                    {
                        if(paymentStatus.isFinalState())
                        {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static boolean shouldDoZeroOrNegativeTx(Receipt currentReceipt)
    {
        // The receipt must not be null, since getTotal is read before any state check.
        boolean isAmountPositive=currentReceipt.getTotal()>0;
        boolean isAmountZeroOrNegative=!isAmountPositive;

        // Outside the fixed state, a total of 0 or -5 gives true and 10 gives false; inside that
        // state the answer flips, so 10 gives true and 0 gives false.
        if(!ReceiptHelper.receiptIsInState(currentReceipt,"397ec52f-5fff-4c33-855e-5e6fc4c17f63"))
        {
            return isAmountZeroOrNegative;
        }
        else
        {
            return isAmountPositive;
        }
    }

    public static boolean isAmountValidForPaymentType(Receipt currentReceipt)
    {
        // Same fixed state id as in shouldDoZeroOrNegativeTx.
        boolean isStornoReceipt=ReceiptHelper.receiptIsInState(currentReceipt,"397ec52f-5fff-4c33-855e-5e6fc4c17f63");

        // FIMA and PAYCEK are tested first, so a receipt that also matches a later check follows
        // this rule; valid is the opposite of shouldDoZeroOrNegativeTx, for example a total of 10
        // outside the state or -10 inside it.
        if(ReceiptHelper.isFimaPayment(currentReceipt)||ReceiptHelper.isPaycekPayment(currentReceipt))
        {
            return !shouldDoZeroOrNegativeTx(currentReceipt);
        }
        else if(ReceiptHelper.isSettlePayment(currentReceipt)||ReceiptHelper.isKeksPayment(currentReceipt)||ReceiptHelper.isAircashPayment(currentReceipt))
        {
            // For SETTLE, KEKS and AIRCASH a positive total always passes and the fixed state lets
            // any total pass, so -10 is valid only in that state.
            boolean isAmountPositive=currentReceipt.getTotal() > 0;
            return isAmountPositive||isStornoReceipt;
        }

        // A receipt that matches none of the five schemes is never valid here.
        return false;
    }

    public static String getMobilePaymentScheme(Receipt receipt)
    {
        // The order KEKS, SETTLE, FIMA, PAYCEK, AIRCASH decides when several checks match; the
        // result is null when none does.
        return ReceiptHelper.isKeksPayment(receipt) ? SCHEME_KEKS :
                ReceiptHelper.isSettlePayment(receipt) ? SCHEME_SETTLE :
                        ReceiptHelper.isFimaPayment(receipt) ? SCHEME_FIMA :
                                ReceiptHelper.isPaycekPayment(receipt) ? SCHEME_PAYCEK :
                                        ReceiptHelper.isAircashPayment(receipt) ? SCHEME_AIRCASH : null;
    }

    public static Integer getLogoDrawableId(Receipt receipt, boolean isPrint) {
    // Uses the same order as getMobilePaymentScheme; isPrint selects a print variant only for KEKS
    // and AIRCASH, the other schemes use one drawable either way, and null means no logo.
    return ReceiptHelper.isKeksPayment(receipt)?(isPrint?Integer.valueOf(R.drawable.keks_print):Integer.valueOf(R.drawable.keks)):
            ReceiptHelper.isSettlePayment(receipt)? Integer.valueOf(R.drawable.settle):
                    ReceiptHelper.isFimaPayment(receipt)? Integer.valueOf(R.drawable.fimapay):
                            ReceiptHelper.isPaycekPayment(receipt)? Integer.valueOf(R.drawable.paycek):
                                    ReceiptHelper.isAircashPayment(receipt)? (isPrint?Integer.valueOf(R.drawable.aircash_print):Integer.valueOf(R.drawable.aircash)):null;

}

    public static boolean isAnyMobilePaymentEnabled(PosInterface pos)
    {
        // True when at least one of the five scheme flags in the app's basic data is set.
        if(pos.getApp().getBasicData().isKeksPaymentEnabled()||pos.getApp().getBasicData().isSettlePaymentEnabled()
                ||pos.getApp().getBasicData().isFimaPaymentEnabled()||pos.getApp().getBasicData().isPaycekPaymentEnabled()||pos.getApp().getBasicData().isAircashPaymentEnabled())
        {
            return true;
        }
        return false;
    }

    public static void printFailedTxSlip(PosInterface pos,String failureMsg) {
        List<Printable> printables = new ArrayList<>();

        // Takes the print variant of the logo for the current receipt; a receipt with no scheme
        // gives null, and the slip then carries text only.
        Integer drawable = getLogoDrawableId(pos.getPosManager().getCurrentReceipt(), true);

        if (drawable != null) {
            Bitmap paymentImage = BitmapFactory.decodeResource(pos.getApp().getResources(), drawable);
            printables.add(new Printable(paymentImage,null,null));

        }

        // The failure text is built by the POS manager from the current receipt and failureMsg,
        // and is added after any logo.
        printables.add(new Printable(null,pos.getPosManager().getMobilePaymentTxFailedSlipPrinterText(pos.getApp(),pos.getPosManager().getCurrentReceipt(),failureMsg),null));

        // Passes the list to the QR-code print event of EventFireHelper rather than printing it
        // here.
        EventFireHelper.firePrintMobilePaymentQRCodeEvent(printables);
    }
}
