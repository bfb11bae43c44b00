package hr.fenmera.adeoposlib.exception;

/**
 * A failure of a POS operation that the user is told about.
 */
public class AdeoPOSException extends Exception {
}
