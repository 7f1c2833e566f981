/*
 * Stands in for feedback-server.example's /mobiledir/userback.php: takes one user feedback
 * (contact inputNum and choice selectedRadio in the query, text inputContent in the UTF-8 form
 * body), keeps it where tests can read it and answers ok.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Feedback {

	/** Every feedback received, in order: {contact, choice, text}. */
	public static final List<String[]> RECEIVED = Collections.synchronizedList(new ArrayList<>());

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Backend.query(exchange);
		String text = Backend.params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
				.get("inputContent");
		String contact = query.get("inputNum");
		if (!"POST".equals(exchange.getRequestMethod()) || contact == null || text == null) {
			Backend.reply(exchange, 400, "text/plain; charset=UTF-8", "bad request".getBytes(StandardCharsets.UTF_8));
			return;
		}
		RECEIVED.add(new String[] { contact, query.get("selectedRadio"), text });
		Backend.reply(exchange, "ok");
	}
}
