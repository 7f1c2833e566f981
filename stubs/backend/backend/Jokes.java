/*
 * Stands in for service.example/GPS/czy/jokexml.php?joke=true: the jokes in jokes.txt (lines
 * title|content) as <joke><joketitle/><jokecontent/></joke> elements.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

class Jokes {

	static void handle(HttpExchange exchange) throws IOException {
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
