/*
 * Stand-in for the ksoap2 SOAP client (org.ksoap2), which no registry serves.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
