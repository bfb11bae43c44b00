package hr.fenmera.adeoposlib.provider;

/**
 * Builds the number of the next receipt in the format of the company's country.
 */
public interface IReceiptNumberProvider {

    String getReceiptNumberNext(int lastNumberUsed);

    String getReceiptNumberNext(int lastNumberUsed, boolean withYear);
}
