/*
 * Backend stand-in: one small HTTP server for every server the app names (the weather service,
 * app-server.example, service.example, carquery.example, feedback-server.example, server.example,
 * 192.168.0.112). The app reaches it through the JVM's proxy properties (http.proxyHost=127.0.0.1,
 * http.proxyPort=N); contexts match on the path, answers are computed from the request and the
 * data files in stubs/backend/data.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

	static final File DATA = new File("stubs/backend/data");
	private static HttpServer server;

	/** Starts the server on http.proxyPort, once per JVM. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);

		// main screen
		server.createContext("/mobiledir/bulletin.php", exchange -> reply(exchange, bulletin(query(exchange).get("flag"))));
		server.createContext("/mobiledir/mobile_login.php", MobileLogin::handle);

		// weather
		server.createContext("/ig/api", Weather::forecast);
		server.createContext("//ig/images/weather/", Weather::icon);

		// violation query
		server.createContext("/GPS/mobile/get_carnum.php", ViolationQuery::handle);
		server.createContext("/GPS/mobile/penalty.php", ViolationQuery::handle);

		// jokes
		server.createContext("/GPS/czy/jokexml.php", Jokes::handle);

		// feedback
		server.createContext("/mobiledir/userback.php", Feedback::handle);

		// music
		server.createContext("/music/mp3list.xml", Music::list);
		server.createContext("/music/mp3/", Music::song);

		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The bulletin text stored for the flag in bulletin.txt (lines flag=text), or "" for another flag. */
	static String bulletin(String flag) throws IOException {
		for (String line : dataLines("bulletin.txt")) {
			if (line.startsWith(flag + "=")) {
				return line.substring(flag.length() + 1);
			}
		}
		return "";
	}

	/** The query string's parameters, decoded as UTF-8. */
	static Map<String, String> query(HttpExchange exchange) {
		return params(exchange.getRequestURI().getRawQuery());
	}

	/** The parameters of a query string or form body (a=b&c=d), decoded as UTF-8. */
	static Map<String, String> params(String raw) {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	static List<String> dataLines(String name) throws IOException {
		return Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void reply(HttpExchange exchange, String text) throws IOException {
		reply(exchange, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
