package hr.fenmera.adeopos.eventbus.events;

import hr.fenmera.adeopos.peripherals.printer.Printable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Posts the app's events on the default EventBus.
 */
public class EventFireHelper {

    public static void firePrintMobilePaymentQRCodeEvent(List<Printable> printables) {
        EventBus.getDefault().post(new PrintMobilePaymentQRCodeEvent(printables));
    }

    /**
     * Sticky, so that a screen that subscribes later still shows the message.
     */
    public static void postUpdateStickyStartupNotificationObjectEvent(String message) {
        EventBus.getDefault().postSticky(new UpdateStickyStartupNotificationObjectEvent(message));
    }
}
