/*
 * Stands in for app-server.example's /mobiledir/mobile_login.php?deviceId=D&times=N: keeps the
 * last login count reported for each device and answers ok.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileLogin {

	private static final Map<String, Integer> TIMES = new ConcurrentHashMap<>();

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Backend.query(exchange);
		TIMES.put(query.get("deviceId"), Integer.valueOf(query.get("times")));
		Backend.reply(exchange, "ok");
	}

	/** The last count reported for the device, or null when it reported none. */
	public static Integer times(String deviceId) {
		return TIMES.get(deviceId);
	}
}
