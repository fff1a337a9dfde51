/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2), which no registry serves: writes the
 * request as a SOAP 1.1 envelope and reads the method's result back as a SoapObject.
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

    private SoapObject response;

    /**
     * Ignores the version and always writes SOAP 1.1, whereas ksoap2 uses it to choose the
     * envelope namespace.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    public Object getResponse() {
        return response;
    }

    public String write() {
        String method = (dotNet ? "" : "n0:") + request.name;
        StringBuilder xml = new StringBuilder("<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><" + method
                + (dotNet ? " xmlns=\"" : " xmlns:n0=\"") + request.namespace + "\">");
        request.properties.forEach((name, value) -> xml.append('<' + name + '>')
                .append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")).append("</" + name + '>'));
        return xml.append("</" + method + "></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply; returns the fault string of a SOAP fault, else null. */
    public String read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element reply = element(factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild());
        if ("Fault".equals(reply.getLocalName())) {
            return reply.getElementsByTagName("faultstring").item(0).getTextContent();
        }
        Element result = element(reply.getFirstChild());
        response = null;
        if (result != null) {
            response = new SoapObject(result.getNamespaceURI(), result.getLocalName());
            for (Element child = element(result.getFirstChild()); child != null; child = element(child.getNextSibling())) {
                response.addProperty(child.getLocalName(), child.getTextContent());
            }
        }
        return null;
    }

    private static Element element(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
