/*
 * Carries a receipt and a boolean flag as public final fields, both set once in the constructor
 * and read directly by whoever receives the event.
 */
package hr.fenmera.adeopos.eventbus.events;

import hr.fenmera.adeoposlib.dao.generated.Receipt;

public class CurrentReceiptChangedEvent {
    public final Receipt receipt;
    public final boolean isDifferenReceipt;

    public CurrentReceiptChangedEvent(Receipt receipt,boolean isDifferenReceipt) {
        this.receipt = receipt;
        this.isDifferenReceipt = isDifferenReceipt;
    }
}
