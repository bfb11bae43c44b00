// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the base of request parts. Values are
// kept by XML element name in the order first set, for SoapXml to render.
package eu.zentadex.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class XmlNode {
    final Map<String, Object> values = new LinkedHashMap<>();

    /** A null value removes the element. A list under "Outer/Inner" renders as Inner elements inside Outer. */
    protected void put(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    protected Object get(String name) {
        return values.get(name);
    }

    /** 0 when unset. */
    protected double num(String name) {
        Object value = values.get(name);
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    /** The list under name, created empty on first use. */
    @SuppressWarnings("unchecked")
    protected <T> List<T> list(String name) {
        return (List<T>) values.computeIfAbsent(name, k -> new ArrayList<T>());
    }
}
