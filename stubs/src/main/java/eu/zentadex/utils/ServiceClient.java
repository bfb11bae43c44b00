// Stand-in for the eu.zentadex fiscalization library (no registry serves it): what the country clients share. Nothing
// connects: a client checks each request in-process, from the SOAP text the tax service would receive.
package eu.zentadex.utils;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

import eu.zentadex.exceptions.ServiceException;

public abstract class ServiceClient {
    private final String url;
    private final SecurityParameters securityParameters;
    private final String schemaError;
    private final String keyError;
    private int connectTimeout;
    private int readTimeout;

    /** schemaError and keyError: the service's codes for a malformed message and a signing failure. */
    protected ServiceClient(String url, SecurityParameters securityParameters, String schemaError, String keyError) {
        this.url = url;
        this.securityParameters = securityParameters;
        this.schemaError = schemaError;
        this.keyError = keyError;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    /** A refusal by the service, with its error code. */
    protected static class Rejection extends Exception {
        public final String code;

        public Rejection(String code, String message) {
            super(message);
            this.code = code;
        }

        public ServiceException toServiceException(Object serviceError, Object error) {
            String fault = SoapXml.fault(code, getMessage());
            return new ServiceException(code + ": " + getMessage(), fault, serviceError, error);
        }
    }

    /** Any failure while checking a request, as the service's refusal. */
    protected Rejection rejected(Exception e) {
        if (e instanceof Rejection) {
            return (Rejection) e;
        }
        return new Rejection(e instanceof GeneralSecurityException ? keyError : schemaError, String.valueOf(e));
    }

    protected PrivateKey key(SignatureCredentials credentials) throws Rejection {
        PrivateKey key = credentials == null ? null : credentials.getPrivateKey();
        if (key == null) {
            throw new Rejection(keyError, "no signing key");
        }
        return key;
    }

    /** The body element called root of the message. */
    protected Element receive(String soap, String root) throws Rejection {
        Element e;
        try {
            e = SoapXml.child(SoapXml.child(SoapXml.parse(soap), "soapenv:Body"), root);
        } catch (Exception ex) {
            throw new Rejection(schemaError, "malformed message: " + ex.getMessage());
        }
        if (e == null) {
            throw new Rejection(schemaError, "message has no " + root);
        }
        return e;
    }

    /** The child element called name of parent, refused when it or any of the named children is missing or empty. */
    protected Element require(Element parent, String name, String... children) throws Rejection {
        Element e = SoapXml.child(parent, name);
        if (text(parent, name) == null) {
            throw new Rejection(schemaError, "missing element " + name);
        }
        for (String child : children) {
            if (text(e, child) == null) {
                throw new Rejection(schemaError, "missing element " + name + "/" + child);
            }
        }
        return e;
    }

    /** The trimmed text of the child element called name, or null when it is absent or empty. */
    protected static String text(Element parent, String name) {
        Element e = SoapXml.child(parent, name);
        String text = e == null ? "" : e.getTextContent().trim();
        return text.isEmpty() ? null : text;
    }

    protected Date date(Element parent, String name, String pattern) throws Rejection {
        try {
            return new SimpleDateFormat(pattern).parse(text(parent, name));
        } catch (Exception e) {
            throw new Rejection(schemaError, "bad date in " + name);
        }
    }

    protected static double amount(Element parent, String name) {
        return Double.parseDouble(text(parent, name));
    }
}
