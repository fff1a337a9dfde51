/*
 * Stand-in for the addUser SOAP web service (webservices/addUser.asmx): an HTTP server on loopback
 * whose addAndroid(device_id, name, website_id, mail) keeps the user and answers the user's id.
 * Run: java -cp target/classes adduser.AddUserService [port], port 8080 by default.
 */
package adduser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

public final class AddUserService {

    /** The kept users' fields; a user's id is its place here, counted from 1. */
    private final List<String> users = new ArrayList<>();

    /** Starts the service on a loopback port; 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new AddUserService()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element call = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("*", "addAndroid").item(0);
            String user = "";
            for (String field : new String[] {"device_id", "name", "website_id", "mail"}) {
                user += call.getElementsByTagNameNS("*", field).item(0).getTextContent() + "\n";
            }
            if (!users.contains(user)) {
                users.add(user);
            }
            body = "<addAndroidResponse xmlns=\"" + call.getNamespaceURI() + "\"><addAndroidResult><userID>"
                    + (users.indexOf(user) + 1) + "</userID></addAndroidResult></addAndroidResponse>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }
}
