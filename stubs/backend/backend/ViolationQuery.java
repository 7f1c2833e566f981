/*
 * Stands in for the traffic police query behind carquery.example/GPS/mobile/get_carnum.php and
 * 192.168.0.112/GPS/mobile/penalty.php: looks the plate (province + hphm) and the frame number (lxdh)
 * up in violations.txt (lines plate|frame|time|address|office|offence) and answers the records as
 * <carinfo> elements, or a short message when there are none.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

class ViolationQuery {

	static final String NONE = "没有查询到违章记录";

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = Backend.query(exchange);
		String plate = q.get("province") + q.get("hphm");
		StringBuilder xml = new StringBuilder();
		for (String line : Backend.dataLines("violations.txt")) {
			String[] f = line.split("\\|");
			if (f.length == 6 && f[0].equals(plate) && f[1].equals(q.get("lxdh"))) {
				xml.append("<carinfo><carnum>").append(esc(f[0])).append("</carnum><times>").append(esc(f[2]))
						.append("</times><adress>").append(esc(f[3])).append("</adress><colletion>").append(esc(f[4]))
						.append("</colletion><penalty_name>").append(esc(f[5])).append("</penalty_name></carinfo>");
			}
		}
		Backend.reply(exchange, xml.length() == 0 ? NONE
				: "<?xml version=\"1.0\" encoding=\"UTF-8\"?><carinfos>" + xml + "</carinfos>");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
