// Stand-in for the news portal's web service, which can't be had here. It answers the app's calls
// under /admin/index.php/mesh_service/ from a data file (a line a category or an item, see the
// sample data/portal.txt), serves the files beside that file under /admin/ (the images), and
// records each comment posted to it in comments.txt beside the data and on its output.
// Run: java stubs/server/newsportal/NewsPortal.java stubs/server/data/portal.txt
package newsportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NewsPortal {

	static final String SERVICE = "/admin/index.php/mesh_service/";

	public static void main(String[] args) throws IOException {
		start(new File(args[0]));
		System.out.println("News portal on 127.0.0.1:80, answering from " + args[0]);
	}

	public static HttpServer start(File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/admin/", exchange -> answer(exchange, data));
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, File data) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		StringBuilder xml = new StringBuilder();
		byte[] body = null;
		if (path.startsWith(SERVICE + "GetCategories")) {
			xml.append("<categories>");
			for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
				String[] field = line.split("\t");
				if (field[0].equals("category")) {
					xml.append("<category_name>").append(field[1]).append("</category_name>");
				}
			}
			if (xml.length() == "<categories>".length()) {
				xml.append("<category_name>No item found.</category_name>");
			}
			body = xml.append("</categories>").toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith(SERVICE + "GetRssFeed/")) {
			// The app sends the text of titles and descriptions as it is, with no XML escapes.
			String category = decode(path.substring((SERVICE + "GetRssFeed/").length()));
			xml.append("<rss>");
			for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
				String[] field = line.split("\t", -1);
				if (field[0].equals("item") && field[1].equals(category)) {
					item(xml, field[2], field[3], field[4], field[5]);
				}
			}
			if (xml.length() == "<rss>".length()) {
				item(xml, "No item found.", "", "", "");
			}
			body = xml.append("</rss>").toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith(SERVICE + "SetComments/")) {
			String[] segment = path.substring((SERVICE + "SetComments/").length()).split("/", -1);
			StringBuilder comment = new StringBuilder();
			for (int i = 0; i < 5; i++) {
				comment.append(i > 0 ? "\t" : "").append(decode(segment[i]));
			}
			try (Writer out = new FileWriter(new File(data.getParentFile(), "comments.txt"), StandardCharsets.UTF_8, true)) {
				out.write(comment + "\n");
			}
			System.out.println("Comment: " + comment);
			body = "Comment saved".getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(data.getParentFile(), decode(path.substring("/admin/".length())));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	static void item(StringBuilder xml, String title, String description, String pubDate, String media) {
		xml.append("<item><title>").append(title).append("</title><description>").append(description)
				.append("</description><pubDate>").append(pubDate).append("</pubDate><media>").append(media)
				.append("</media></item>");
	}

	static String decode(String segment) {
		return URLDecoder.decode(segment, StandardCharsets.UTF_8);
	}
}
