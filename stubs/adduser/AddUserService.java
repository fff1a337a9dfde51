/*
 * Stand-in for the addUser SOAP web service (webservices/addUser.asmx): an HTTP server on loopback
 * whose addAndroid(device_id, name, website_id, mail) keeps the user and answers the user's id.
 * Run: java -cp target/classes adduser.AddUserService [port], default port 8080.
 */
package adduser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class AddUserService {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final String[] FIELDS = {"device_id", "name", "website_id", "mail"};

    /** Each kept user's fields; a user's id is its place in this list, counted from 1. */
    private final List<List<String>> users = new ArrayList<>();

    private AddUserService() {
    }

    /** Starts the service on the given loopback port (0 takes a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new AddUserService()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("addUser on http://127.0.0.1:" + server.getAddress().getPort() + "/webservices/addUser.asmx");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element call = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("*", "addAndroid").item(0);
            List<String> user = new ArrayList<>();
            for (String field : FIELDS) {
                user.add(call.getElementsByTagNameNS("*", field).item(0).getTextContent());
            }
            int id = users.indexOf(user) + 1;
            if (id == 0) {
                users.add(user);
                id = users.size();
            }
            body = "<addAndroidResponse xmlns=\"" + call.getNamespaceURI() + "\"><addAndroidResult><userID>" + id
                    + "</userID></addAndroidResult></addAndroidResponse>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
