/*
 * Checked exception whose only state is the message passed to Exception.
 */
package hr.fenmera.adeoposlib.exception;

public class PaymentTypeNotFoundException extends Exception {

    public PaymentTypeNotFoundException(String message) {
        super(message);
    }
}
