/*
 * Stand-in for the OTP sign-in server that MobileLoginFragment POSTs to (/app/otp); not the real service.
 * A 10-digit `mobile` gets {"valid":true,"otp":"<new random 4-digit code>"}, and the code is printed
 * in place of the SMS; anything else gets {"valid":false}.
 * Run alone: java stubs/OtpServer.java <port>, then point http.proxyHost/http.proxyPort at it.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class OtpServer {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/otp", exchange -> {
            String mobile = "";
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.startsWith("mobile=")) {
                    mobile = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
            String answer = "{\"valid\":false}";
            if (mobile.matches("[0-9]{10}")) {
                String otp = String.format("%04d", RANDOM.nextInt(10000));
                System.out.println("OTP for " + mobile + ": " + otp);
                answer = "{\"valid\":true,\"otp\":\"" + otp + "\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("OTP stand-in on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
    }
}
