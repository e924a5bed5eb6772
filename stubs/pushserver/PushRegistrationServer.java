// Stand-in for the push-registration server that ServerUtilities posts to: a small HTTP server on
// this machine that records each registration id it is sent. POST /register and POST
// /unregister take the form field regId. Start it with
//   java stubs/pushserver/PushRegistrationServer.java 8089
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushRegistrationServer {

	private final HttpServer server;
	private final Set<String> registered = Collections.synchronizedSet(new LinkedHashSet<String>());

	public PushRegistrationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/register", exchange -> answer(exchange, true));
		server.createContext("/unregister", exchange -> answer(exchange, false));
		server.start();
	}

	/** The ids registered and not unregistered since the server started. */
	public Set<String> registeredIds() {
		return registered;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, boolean register) throws IOException {
		String regId = null;
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.startsWith("regId=")) {
				regId = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
			}
		}
		int status;
		if (!"POST".equals(exchange.getRequestMethod()) || regId == null || regId.isEmpty()) {
			status = 400;
		} else if (register) {
			registered.add(regId);
			status = 200;
		} else {
			status = registered.remove(regId) ? 200 : 404;
		}
		System.out.println(exchange.getRequestURI().getPath() + " " + regId + " -> " + status);
		byte[] reply = String.valueOf(status).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	public static void main(String[] args) throws IOException {
		new PushRegistrationServer(Integer.parseInt(args[0]));
		System.out.println("push-registration server on localhost:" + args[0]);
	}
}
