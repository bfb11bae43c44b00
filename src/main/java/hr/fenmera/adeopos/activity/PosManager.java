package hr.fenmera.adeopos.activity;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeoposlib.dao.generated.MeasurementUnit;
import hr.fenmera.adeoposlib.dao.generated.Receipt;

import java.util.List;

/**
 * The state of the POS screen: the receipt being worked on and the open shift. The app's POS
 * screen provides it through PosInterface.getPosManager().
 */
public interface PosManager {

    Receipt getCurrentReceipt();

    boolean isShiftOpen();

    List<MeasurementUnit> getAllMeasurementUnits();

    String getMobilePaymentTxFailedSlipPrinterText(AdeoPOSApplication application, Receipt receipt, String failureMessage);
}
