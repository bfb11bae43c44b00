package hr.fenmera.adeopos.peripherals.printer;

import android.graphics.Bitmap;

/**
 * One part of a print job: an image, a text or a QR code; the others are null.
 */
public class Printable {

    public final Bitmap image;
    public final String text;
    public final String qrCode;

    public Printable(Bitmap image, String text, String qrCode) {
        this.image = image;
        this.text = text;
        this.qrCode = qrCode;
    }
}
