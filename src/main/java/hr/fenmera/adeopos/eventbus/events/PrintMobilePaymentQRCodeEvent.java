package hr.fenmera.adeopos.eventbus.events;

import hr.fenmera.adeopos.peripherals.printer.Printable;

import java.util.List;

/**
 * Asks the printer to print these parts, in order.
 */
public class PrintMobilePaymentQRCodeEvent {
    public final List<Printable> printables;

    public PrintMobilePaymentQRCodeEvent(List<Printable> printables) {
        this.printables = printables;
    }
}
