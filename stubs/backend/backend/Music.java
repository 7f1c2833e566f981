/*
 * Stands in for the music server on server.example:8080: the song list MainActivity reads
 * (/music/mp3list.xml, <mp3Info> elements as VcarguardService.getMp3InfoRecord parses them) and the
 * songs it lists (/music/mp3/<filename>), built from data/music.txt (lines filename|name|artist).
 * A song is a bare ID3v2.4 tag holding its title, no audio.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

class Music {

	static final String SONGS = "http://server.example:8080/music/mp3/";

	/** The song list, each url on the stand-in. */
	static void list(HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<mp3list>\n");
		for (String line : Backend.dataLines("music.txt")) {
			String[] song = line.split("\\|");
			xml.append("<mp3Info><filename>").append(song[0]).append("</filename><name>").append(song[1])
					.append("</name><size>").append(tag(song[1]).length).append("</size><lrcname>")
					.append(song[0].replace(".mp3", ".lrc")).append("</lrcname><artist>").append(song[2])
					.append("</artist><url>").append(SONGS).append(song[0]).append("</url></mp3Info>\n");
		}
		xml.append("</mp3list>\n");
		Backend.reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The listed song named by the path, or 404. */
	static void song(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String file = path.substring(path.lastIndexOf('/') + 1);
		for (String line : Backend.dataLines("music.txt")) {
			String[] song = line.split("\\|");
			if (song[0].equals(file)) {
				Backend.reply(exchange, 200, "audio/mpeg", tag(song[1]));
				return;
			}
		}
		Backend.reply(exchange, 404, "text/plain", "no such song".getBytes(StandardCharsets.UTF_8));
	}

	/** An ID3v2.4 tag with one TIT2 (title) frame in UTF-8. */
	static byte[] tag(String title) {
		byte[] text = title.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 'I', 'D', '3', 4, 0, 0 });
		out.writeBytes(syncsafe(10 + 1 + text.length));
		out.writeBytes(new byte[] { 'T', 'I', 'T', '2' });
		out.writeBytes(syncsafe(1 + text.length));
		out.writeBytes(new byte[] { 0, 0, 3 });
		out.writeBytes(text);
		return out.toByteArray();
	}

	private static byte[] syncsafe(int n) {
		return new byte[] { (byte) (n >> 21 & 0x7f), (byte) (n >> 14 & 0x7f), (byte) (n >> 7 & 0x7f), (byte) (n & 0x7f) };
	}
}
