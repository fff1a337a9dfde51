/*
 * Stand-in for ksoap2's SoapObject (org.ksoap2), which no registry serves: an element and its
 * properties in order.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    final String namespace;

    final String name;

    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(name);
    }
}
