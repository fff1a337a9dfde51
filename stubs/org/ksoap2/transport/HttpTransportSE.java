/*
 * Stand-in for ksoap2's HttpTransportSE (org.ksoap2), which no registry serves: posts a SOAP 1.1
 * envelope over HTTP and reads the reply into it.
 */
package org.ksoap2.transport;

import java.io.IOException;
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
        connection.getOutputStream().write(soap.write().getBytes(StandardCharsets.UTF_8));
        int status = connection.getResponseCode();
        String fault = status == 200 ? soap.read(connection.getInputStream())
                : status == 500 ? soap.read(connection.getErrorStream()) : "HTTP " + status;
        // A fault throws here, whereas ksoap2 raises it only from getResponse.
        if (fault != null) {
            throw new IOException(fault);
        }
    }
}
