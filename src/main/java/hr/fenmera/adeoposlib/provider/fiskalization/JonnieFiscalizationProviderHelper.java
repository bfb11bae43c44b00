/*
 * Turns fiscalization exceptions into log entries that include the outgoing SOAP request and, for
 * service errors, the raw service response. Each public overload accepts one request model type,
 * reads its getSoapString() while guarding against null and exceptions, and passes the text to the
 * private String overload. That overload wraps a ServiceException into a new exception whose
 * message carries message, request and response. All output goes through LoggingUtil.e, and no
 * exception escapes to the caller.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import eu.zentadex.al.model.RegisterCashDepositRequest;
import eu.zentadex.al.model.RegisterInvoiceRequest;
import eu.zentadex.exceptions.ServiceException;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.si.model.InvoiceRequest;

import hr.fenmera.adeopos.util.LoggingUtil;

public class JonnieFiscalizationProviderHelper {

	/**
	 * A null request, or one whose getSoapString() returns null, is logged with an empty request
	 * string.
	 */
	public static void logDetails(String tag, Exception e, InvoiceRequest invoiceRequest) {
		String serviceExceptionRequest = "";
		if (invoiceRequest != null) {
			try {
				if (invoiceRequest.getSoapString() != null) {
					serviceExceptionRequest = invoiceRequest.getSoapString();
				}
			} catch (Exception e1) {
				// A failure while serialising the request is logged on its own, and the original
				// exception is still logged afterwards with an empty request string.
				LoggingUtil.e(tag, e1.getMessage(), e1);
			}
		}
		logDetails(tag, e, serviceExceptionRequest);
	}

	public static void logDetails(String tag, Exception e, eu.zentadex.cz.model.InvoiceRequest invoiceRequest) {
		String serviceExceptionRequest = "";
		if (invoiceRequest != null) {
			try {
				if (invoiceRequest.getSoapString() != null) {
					serviceExceptionRequest = invoiceRequest.getSoapString();
				}
			} catch (Exception e1) {
				LoggingUtil.e(tag, e1.getMessage(), e1);
			}
		}
		logDetails(tag, e, serviceExceptionRequest);
	}

	public static void logDetails(String tag, Exception e, RacunZahtjev racunZahtjev) {
		String serviceExceptionRequest = "";
		if (racunZahtjev != null) {
			try {
				if (racunZahtjev.getSoapString() != null) {
					serviceExceptionRequest = racunZahtjev.getSoapString();
				}
			} catch (Exception e1) {
				LoggingUtil.e(tag, e1.getMessage(), e1);
			}
		}
		logDetails(tag, e, serviceExceptionRequest);
	}

	/**
	 * Common sink for all overloads; the request text is used only when e is a ServiceException.
	 */
	private static void logDetails(String tag, Exception e, String request) {
		try {
			if (e instanceof ServiceException) {
				ServiceException se = (ServiceException) e;
				String serviceExceptionMessage = "";
				String serviceExceptionResponse = "";
				try {
					if (se != null) {
						if (se.getRawResponseString() != null) {
							serviceExceptionResponse = se.getRawResponseString();
						}
					}
				} catch (RuntimeException e1) {
					// A response that cannot be read as a string is replaced with placeholder text
					// so the summary message can still be built.
					serviceExceptionResponse = "Unconvertable response";
				}
				if (se.getMessage() != null) {
					serviceExceptionMessage = se.getMessage();
				}
				// Example: message "timeout", empty request and response give "msg=timeout,
				// request=, response="; the original exception is kept as the cause so its stack
				// trace is logged too.
				Exception ex = new Exception(String.format("msg=%s, request=%s, response=%s", serviceExceptionMessage,
						request, serviceExceptionResponse), e);
				LoggingUtil.e(tag, ex.getMessage(), ex);
			} else {
				// Other exceptions are logged with their own message only, and the request text is
				// dropped.
				LoggingUtil.e(tag, e.getMessage(), e);
			}
		} catch (Exception e1) {
			// Catches anything thrown while formatting or logging so that logging a failure never
			// raises a new one in the caller.
			LoggingUtil.e(tag, e1.getMessage(), e1);
		}
	}

	public static void logDetails(String tag, Exception e, RegisterInvoiceRequest invoiceRequest) {
		String serviceExceptionRequest = "";
		if (invoiceRequest != null) {
			try {
				if (invoiceRequest.getSoapString() != null) {
					serviceExceptionRequest = invoiceRequest.getSoapString();
				}
			} catch (Exception e1) {
				LoggingUtil.e(tag, e1.getMessage(), e1);
			}
		}
		logDetails(tag, e, serviceExceptionRequest);
	}

	public static void logDetails(String tag, Exception e, eu.zentadex.me.model.RegisterInvoiceRequest invoiceRequest) {
		String serviceExceptionRequest = "";
		if (invoiceRequest != null) {
			try {
				if (invoiceRequest.getSoapString() != null) {
					serviceExceptionRequest = invoiceRequest.getSoapString();
				}
			} catch (Exception e1) {
				LoggingUtil.e(tag, e1.getMessage(), e1);
			}
		}
		logDetails(tag, e, serviceExceptionRequest);
	}

	/**
	 * Same pattern for cash deposit requests; the next overload differs only in the model package
	 * of its parameter.
	 */
	public static void logDetails(String tag, Exception e, RegisterCashDepositRequest registerCashDepositRequest) {
		String serviceExceptionRequest = "";
		if (registerCashDepositRequest != null) {
			try {
				if (registerCashDepositRequest.getSoapString() != null) {
					serviceExceptionRequest = registerCashDepositRequest.getSoapString();
				}
			} catch (Exception e1) {
				LoggingUtil.e(tag, e1.getMessage(), e1);
			}
		}
		logDetails(tag, e, serviceExceptionRequest);

	}

	public static void logDetails(String tag, Exception e,
			eu.zentadex.me.model.RegisterCashDepositRequest registerCashDepositRequest) {
		String serviceExceptionRequest = "";
		if (registerCashDepositRequest != null) {
			try {
				if (registerCashDepositRequest.getSoapString() != null) {
					serviceExceptionRequest = registerCashDepositRequest.getSoapString();
				}
			} catch (Exception e1) {
				LoggingUtil.e(tag, e1.getMessage(), e1);
			}
		}
		logDetails(tag, e, serviceExceptionRequest);

	}

}
