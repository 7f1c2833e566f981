/*
 * Stands in for service.example/GPS/czy/jokexml.php?joke=true: the jokes in jokes.txt (lines
 * title|content) as <joke><joketitle/><jokecontent/></joke> elements, or 503 while down.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class Jokes {

	/** While set, the service is down and answers 503. */
	public static volatile boolean down;

	static void handle(HttpExchange exchange) throws IOException {
		if (down) {
			Backend.reply(exchange, 503, "text/plain; charset=UTF-8", new byte[0]);
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><jokes>");
		for (String line : Backend.dataLines("jokes.txt")) {
			String[] f = line.split("\\|", 2);
			if (f.length == 2) {
				xml.append("<joke><joketitle>").append(ViolationQuery.esc(f[0])).append("</joketitle><jokecontent>")
						.append(ViolationQuery.esc(f[1])).append("</jokecontent></joke>");
			}
		}
		Backend.reply(exchange, xml.append("</jokes>").toString());
	}
}
