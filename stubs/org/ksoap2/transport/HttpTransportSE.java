/*
 * Stand-in for ksoap2's HttpTransportSE (org.ksoap2), which no registry serves: posts a SOAP 1.1
 * envelope over HTTP and reads the reply into it.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Throws on a SOAP fault or an HTTP error. */
    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(soap.write().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String fault = status == 200 || status == 500 ? soap.read(in) : "HTTP " + status;
        if (fault != null) {
            throw new IOException(fault);
        }
    }
}
