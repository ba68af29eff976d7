/* Stand-in for the site's sign-in service behind HttpApi: a local HTTP server on 127.0.0.1 that
 * accepts the accounts it is given, with 200 and a session cookie, and refuses the rest with 403. */
package com.meldaren.app.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class SignInServer {
    private final HttpServer server;

    public SignInServer(final Map<String, String> accounts) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                Map<String, String> form = new HashMap<String, String>();
                for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
                    String[] field = pair.split("=", 2);
                    if (field.length == 2) {
                        form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
                    }
                }
                String password = accounts.get(form.get("username"));
                boolean accepted = "POST".equals(exchange.getRequestMethod())
                        && password != null && password.equals(form.get("password"));
                if (accepted) {
                    exchange.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID() + "; Path=/");
                }
                exchange.sendResponseHeaders(accepted ? 200 : 403, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
