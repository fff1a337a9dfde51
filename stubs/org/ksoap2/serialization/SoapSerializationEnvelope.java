/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2), which no registry serves: writes the
 * request object as a SOAP 1.1 envelope and reads the reply's result back as a SoapObject.
 */
package org.ksoap2.serialization;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Gives the method element the request's namespace as its default one, as .NET services expect. */
    public boolean dotNet;

    private SoapObject request;

    private Object response;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    public Object getResponse() {
        return response;
    }

    public String write() {
        String method = dotNet ? request.name + " xmlns=\"" + request.namespace + "\""
                : "n0:" + request.name + " xmlns:n0=\"" + request.namespace + "\"";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body><").append(method).append('>');
        request.properties.forEach((name, value) -> xml.append('<').append(name).append('>')
                .append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(name).append('>'));
        return xml.append("</").append(method.split(" ")[0]).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply; returns the fault string of a SOAP fault, else null. */
    public String read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        Element reply = first(body);
        if ("Fault".equals(reply.getLocalName())) {
            return reply.getElementsByTagName("faultstring").item(0).getTextContent();
        }
        Element result = first(reply);
        response = result == null ? null : parse(result);
        return null;
    }

    private static Object parse(Element element) {
        if (first(element) == null) {
            return element.getTextContent();
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child = first(element); child != null; child = element(child.getNextSibling())) {
            object.addProperty(child.getLocalName(), parse(child));
        }
        return object;
    }

    private static Element first(Node parent) {
        return element(parent.getFirstChild());
    }

    private static Element element(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
