/*
 * Stands in for the Google weather service: /ig/api?hl=zh-cn&weather=,,,LAT,LON (microdegrees)
 * answers the forecast of the nearest place in weather.txt as the Google weather XML, in GBK bytes;
 * /ig/images/weather/NAME.gif (asked as //ig/images/weather/...) answers a small PNG in the plain
 * colour weather_icons.txt gives NAME.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;

import javax.imageio.ImageIO;

class Weather {

	static final String ICONS = "/ig/images/weather/";

	static void forecast(HttpExchange exchange) throws IOException {
		String[] at = Backend.query(exchange).get("weather").split(",");
		double lat = Integer.parseInt(at[3]) / 1e6;
		double lon = Integer.parseInt(at[4]) / 1e6;
		String[] place = null;
		double best = Double.MAX_VALUE;
		for (String line : Backend.dataLines("weather.txt")) {
			if (line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(";");
			double d = Math.pow(Double.parseDouble(f[1]) - lat, 2) + Math.pow(Double.parseDouble(f[2]) - lon, 2);
			if (d < best) {
				best = d;
				place = f;
			}
		}
		LocalDate day = LocalDate.now();
		String[] now = place[3].split("\\|");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>");
		xml.append("<forecast_information>").append(data("city", place[0])).append(data("latitude_e6", at[3]))
				.append(data("longitude_e6", at[4])).append(data("forecast_date", day.toString())).append("</forecast_information>");
		xml.append("<current_conditions>").append(data("condition", now[0])).append(data("temp_c", now[1]))
				.append(data("humidity", now[2])).append(data("icon", ICONS + now[4] + ".gif"))
				.append(data("wind_condition", now[3])).append("</current_conditions>");
		for (int i = 4; i < place.length; i++, day = day.plusDays(1)) {
			String[] f = place[i].split("\\|");
			xml.append("<forecast_conditions>").append(data("day_of_week", "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1)))
					.append(data("low", f[1])).append(data("high", f[2])).append(data("icon", ICONS + f[3] + ".gif"))
					.append(data("condition", f[0])).append("</forecast_conditions>");
		}
		xml.append("</weather></xml_api_reply>");
		Backend.reply(exchange, 200, "text/xml; charset=GBK", xml.toString().getBytes("GBK"));
	}

	private static String data(String element, String value) {
		return "<" + element + " data=\"" + value + "\"/>";
	}

	static void icon(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".gif", "=");
		for (String line : Backend.dataLines("weather_icons.txt")) {
			if (line.startsWith(name)) {
				int rgb = Integer.parseInt(line.substring(name.length()), 16);
				BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < 32 * 32; i++) {
					image.setRGB(i % 32, i / 32, rgb);
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				Backend.reply(exchange, 200, "image/png", png.toByteArray());
				return;
			}
		}
		Backend.reply(exchange, 404, "text/plain", "no such icon".getBytes("UTF-8"));
	}
}
