// Stand-in for the eu.zentadex fiscalization library (no registry serves it): renders a request as a SOAP message and
// reads messages back for the in-process stand-in services.
package eu.zentadex.utils;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class SoapXml {
    private static final String OPEN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>";
    private static final String CLOSE = "</soapenv:Body></soapenv:Envelope>";

    private SoapXml() {
    }

    /** The request as element root in a SOAP body. Dates use datePattern, Doubles 2 decimals. */
    public static String envelope(String root, XmlNode request, String datePattern) {
        StringBuilder sb = new StringBuilder(OPEN);
        element(sb, root, request, datePattern);
        return sb.append(CLOSE).toString();
    }

    public static String fault(String code, String message) {
        return OPEN + "<soapenv:Fault><faultcode>" + escape(code) + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soapenv:Fault>" + CLOSE;
    }

    private static void element(StringBuilder sb, String name, Object value, String datePattern) {
        int slash = name.indexOf('/');
        if (value instanceof List) {
            if (slash > 0) {
                sb.append('<').append(name, 0, slash).append('>');
            }
            for (Object entry : (List<?>) value) {
                element(sb, name.substring(slash + 1), entry, datePattern);
            }
            if (slash > 0) {
                sb.append("</").append(name, 0, slash).append('>');
            }
            return;
        }
        sb.append('<').append(name).append('>');
        if (value instanceof XmlNode) {
            for (Map.Entry<String, Object> e : ((XmlNode) value).values.entrySet()) {
                element(sb, e.getKey(), e.getValue(), datePattern);
            }
        } else if (value instanceof Date) {
            sb.append(Codes.date((Date) value, datePattern));
        } else if (value instanceof Double) {
            sb.append(Codes.amount((Double) value));
        } else if (value instanceof BigDecimal) {
            sb.append(((BigDecimal) value).toPlainString());
        } else {
            sb.append(escape(String.valueOf(value)));
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The root element of a message. */
    public static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /** The first child element called name, or null (also for a null parent). */
    public static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }
}
