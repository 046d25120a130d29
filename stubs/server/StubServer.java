/*
 * StubServer: a replacement for the app's servers (html.content.example, content.example,
 * html.service.example, html.app.example, comments.example, reports.example, update.example and
 * setup.update.example), for the tests and the start command. stubs/hosts points those names at
 * 127.0.0.1. Every answer is computed from the text files in stubs/server/data and from what the
 * app posts (comments, diggs, favourites, feedback are kept while the server runs); images,
 * animated GIFs and package files are drawn or packed from that data on first request.
 *
 * Run from /work/main:  java stubs/server/StubServer.java [port [data dir]]
 * (port 80 and stubs/server/data by default). Prints "StubServer listening on port N" once ready.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public class StubServer {
	/** Items per feed page: ContentView takes a cached page of 10 or 11 visible items as whole. */
	static final int PAGE_SIZE = 10;
	/** Comments per page of comment/index. */
	static final int COMMENT_PAGE_SIZE = 10;
	/** ContentCache.getPageCounts sends at most the 15 newest pages; offline answers as many. */
	static final int OFFLINE_PAGES = 15;

	static final class Item {
		long id;
		String sort;
		int state;
		int frames;
		int delay;
		String time;
		int share;
		int digg;
		int fav;
		int width;
		int height;
		String title;
		String intro;
	}

	static final class Comment {
		long item;
		String time;
		String nickname;
		String avatar;
		String text;
		String platform;
		String username;
	}

	static final class App {
		String pkg;
		String name;
		String version;
		int kb;
		String intro;
	}

	static final class Version {
		String name;
		boolean force;
		int kb;
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(String type, String text) {
			return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	final int port;
	final List<Item> items = new ArrayList<>();
	final Map<Long, Item> itemsById = new HashMap<>();
	final Map<String, String> sorts = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final List<App> apps = new ArrayList<>();
	final List<Version> versions = new ArrayList<>();
	final List<String> feedback = new ArrayList<>();
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Server time of the last change to the data, sent as "update" with every feed. */
	String changed = now();

	StubServer(int port, Path dataDir) throws IOException {
		this.port = port;
		for (String[] f : read(dataDir.resolve("sorts.txt"), 2)) {
			sorts.put(f[0], f[1]);
		}
		for (String[] f : read(dataDir.resolve("items.txt"), 12)) {
			Item it = new Item();
			it.id = Long.parseLong(f[0]);
			it.sort = f[1];
			it.state = Integer.parseInt(f[2]);
			if (!f[3].equals("0")) {
				String[] gif = f[3].split("@");
				it.frames = Integer.parseInt(gif[0]);
				it.delay = Integer.parseInt(gif[1]);
			}
			it.time = f[4];
			it.share = Integer.parseInt(f[5]);
			it.digg = Integer.parseInt(f[6]);
			it.fav = Integer.parseInt(f[7]);
			it.width = Integer.parseInt(f[8]);
			it.height = Integer.parseInt(f[9]);
			it.title = f[10];
			it.intro = f[11];
			items.add(it);
			itemsById.put(it.id, it);
		}
		for (String[] f : read(dataDir.resolve("comments.txt"), 5)) {
			Comment c = new Comment();
			c.item = Long.parseLong(f[0]);
			c.time = f[1];
			c.nickname = f[2];
			c.avatar = f[3].isEmpty() ? "" : url("comments.example", "/app/upload/avatar/" + f[3] + ".png");
			c.text = f[4];
			comments.add(c);
		}
		for (String[] f : read(dataDir.resolve("apps.txt"), 5)) {
			App a = new App();
			a.pkg = f[0];
			a.name = f[1];
			a.version = f[2];
			a.kb = Integer.parseInt(f[3]);
			a.intro = f[4];
			apps.add(a);
		}
		for (String[] f : read(dataDir.resolve("versions.txt"), 3)) {
			Version v = new Version();
			v.name = f[0];
			v.force = f[1].equals("1");
			v.kb = Integer.parseInt(f[2]);
			versions.add(v);
		}
	}

	/** Lines of a data file split at '|'; blank lines and lines starting with '#' are skipped. */
	static List<String[]> read(Path file, int fields) throws IOException {
		List<String[]> rows = new ArrayList<>();
		int n = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			n++;
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f.length != fields) {
				throw new IOException(file + ":" + n + ": " + fields + " fields expected, " + f.length + " found");
			}
			rows.add(f);
		}
		return rows;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** An address on this server under one of the app's host names. */
	String url(String host, String path) {
		return "http://" + host + (port == 80 ? "" : ":" + port) + path;
	}

	// ---- routes ----

	interface Route {
		Reply answer(Matcher m, String body) throws Exception;
	}

	record Rule(String method, Pattern path, Route route) {
	}

	final List<Rule> routes = new ArrayList<>();

	void on(String method, String regex, Route route) {
		routes.add(new Rule(method, Pattern.compile(regex), route));
	}

	void routes() {
		// feeds: refresh URLs answer the two newest pages, page URLs one page
		on("GET", "/app/index\\.php/android/index/lastid/[^/]*/width/(\\d+)", (m, b) -> refresh("new", m.group(1)));
		on("GET", "/app/index\\.php/android/refreshshare/width/(\\d+)/time/.*", (m, b) -> refresh("share", m.group(1)));
		on("GET", "/app/index\\.php/android/refreshcomment/width/(\\d+)/time/.*", (m, b) -> refresh("comment", m.group(1)));
		on("GET", "/app/index\\.php/android/sort/width/(\\d+)/id/([^/]+)/lastid/[^/]*", (m, b) -> refresh("sort/" + m.group(2), m.group(1)));
		on("GET", "/app/json/android/(\\d+)/(new|share|comment)/(\\d+)\\.json", (m, b) -> page(m.group(2), m.group(1), Integer.parseInt(m.group(3))));
		on("GET", "/app/json/android/(\\d+)/sort/sort\\.json", (m, b) -> sortList(m.group(1)));
		on("GET", "/app/json/android/(\\d+)/sort/([^/]+)/(\\d+)\\.json", (m, b) -> page("sort/" + m.group(2), m.group(1), Integer.parseInt(m.group(3))));
		on("POST", "/app/index\\.php/android/offline", (m, b) -> offline(b));
		// apps, comments, actions, feedback, versions
		on("GET", "/app/json/banner/android\\.json", (m, b) -> appList());
		on("GET", "/app/index\\.php/comment/index/id/(\\d+)/p/(\\d+)", (m, b) -> commentPage(Long.parseLong(m.group(1)), Integer.parseInt(m.group(2))));
		on("POST", "/app/index\\.php/comment/comment/?", (m, b) -> postComment(b));
		on("POST", "/app/index\\.php/do/(digg|fav)", (m, b) -> count(m.group(1), b));
		on("POST", "/index\\.php/index/index", (m, b) -> feedback(b));
		on("GET", "/(nixiba|version)\\.xml", (m, b) -> versionXml());
		// files named by the answers above
		on("GET", "/app/upload/(\\d+)/(\\d+)\\.png", (m, b) -> thumbnail(Long.parseLong(m.group(2)), Integer.parseInt(m.group(1))));
		on("GET", "/app/upload/big/(\\d+)\\.png", (m, b) -> bigImage(Long.parseLong(m.group(1))));
		on("GET", "/app/upload/gif/(\\d+)\\.gif", (m, b) -> gif(Long.parseLong(m.group(1))));
		on("GET", "/app/upload/sort/(\\d+)/([^/]+)\\.png", (m, b) -> sortIcon(m.group(2), Integer.parseInt(m.group(1))));
		on("GET", "/app/upload/icon/([^/]+)\\.png", (m, b) -> appIcon(m.group(1)));
		on("GET", "/app/upload/avatar/([^/]+)\\.png", (m, b) -> avatar(m.group(1)));
		on("GET", "/app/apk/([^/-]+)-([^/]+)\\.apk", (m, b) -> appPackage(m.group(1), m.group(2)));
		on("GET", "/apk/nixiba-([^/]+)\\.apk", (m, b) -> ownPackage(m.group(1)));
		on("GET", "/app/ad/(\\d+)\\.htm", (m, b) -> adPage(Long.parseLong(m.group(1))));
	}

	void handle(HttpExchange ex) throws IOException {
		Reply reply = null;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = ex.getRequestURI().getPath();
			for (Rule r : routes) {
				Matcher m = r.path().matcher(path);
				if (r.method().equals(ex.getRequestMethod()) && m.matches()) {
					reply = r.route().answer(m, body);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (reply == null) {
			reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	// ---- feeds ----

	int commentCount(long id) {
		int n = 0;
		for (Comment c : comments) {
			if (c.item == id) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A feed from its oldest (or least shared / commented) item to its newest (or most); page 1
	 * holds its first PAGE_SIZE items, so the newest page has the highest number.
	 */
	List<Item> feed(String feed) {
		List<Item> list = new ArrayList<>();
		for (Item it : items) {
			if (!feed.startsWith("sort/") || it.sort.equals(feed.substring(5))) {
				list.add(it);
			}
		}
		Comparator<Item> byTime = Comparator.comparing((Item it) -> it.time).thenComparingLong(it -> it.id);
		if (feed.equals("share")) {
			list.sort(Comparator.comparingInt((Item it) -> it.share).thenComparing(byTime));
		} else if (feed.equals("comment")) {
			Map<Long, Integer> counts = new HashMap<>();
			for (Item it : list) {
				counts.put(it.id, commentCount(it.id));
			}
			list.sort(Comparator.comparingInt((Item it) -> counts.get(it.id)).thenComparing(byTime));
		} else {
			list.sort(byTime);
		}
		return list;
	}

	static int pageCount(List<Item> feed) {
		return (feed.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** Items of one page, newest (or most) first. */
	static List<Item> pageItems(List<Item> feed, int page) {
		List<Item> out = new ArrayList<>();
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= feed.size()) {
			return out;
		}
		for (int i = Math.min(feed.size(), from + PAGE_SIZE) - 1; i >= from; i--) {
			out.add(feed.get(i));
		}
		return out;
	}

	void itemJson(StringBuilder sb, Item it, int page, String width) {
		String address;
		if (it.state == 2) {
			address = url("html.content.example", "/app/ad/" + it.id + ".htm");
		} else if (it.frames > 0) {
			address = url("html.content.example", "/app/upload/gif/" + it.id + ".gif");
		} else {
			address = url("html.content.example", "/app/upload/big/" + it.id + ".png");
		}
		sb.append("{\"id\":").append(it.id)
				.append(",\"topic\":").append(str(it.title))
				.append(",\"intro\":").append(str(it.intro))
				.append(",\"thumbnail\":").append(str(url("html.content.example", "/app/upload/" + width + "/" + it.id + ".png")))
				.append(",\"address\":").append(str(address))
				.append(",\"uptime\":").append(str(it.time))
				.append(",\"comment\":").append(commentCount(it.id))
				.append(",\"share\":").append(it.share)
				.append(",\"digg\":").append(it.digg)
				.append(",\"fav\":").append(it.fav)
				.append(",\"gif\":").append(it.frames > 0 ? 1 : 0)
				.append(",\"state\":").append(it.state)
				.append(",\"page\":").append(page)
				.append(",\"address_width\":").append(it.width)
				.append(",\"address_height\":").append(it.height)
				.append('}');
	}

	Reply pages(List<Item> feed, int[] pages, String width, boolean withUpdate) {
		StringBuilder sb = new StringBuilder("{");
		if (withUpdate) {
			sb.append("\"update\":").append(str(changed)).append(',');
		}
		sb.append("\"datas\":[");
		boolean first = true;
		for (int p : pages) {
			for (Item it : pageItems(feed, p)) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				itemJson(sb, it, p, width);
			}
		}
		return Reply.text("application/json; charset=utf-8", sb.append("]}").toString());
	}

	/** A refresh answers the two newest pages, the ones ContentCache.getContentByType shows. */
	synchronized Reply refresh(String feedName, String width) {
		List<Item> feed = feed(feedName);
		int n = pageCount(feed);
		return pages(feed, new int[] { n, n - 1 }, width, true);
	}

	synchronized Reply page(String feedName, String width, int page) {
		return pages(feed(feedName), new int[] { page }, width, true);
	}

	/**
	 * The posted body lists the pages of feed A the app holds with their item counts; the answer
	 * holds the items of the OFFLINE_PAGES newest pages, except pages the app already holds whole.
	 */
	synchronized Reply offline(String body) {
		Map<String, String> held = new HashMap<>();
		Object datas = Json.get(Json.parse(body), "datas");
		if (datas instanceof List) {
			for (Object o : (List<?>) datas) {
				held.put(String.valueOf(Json.get(o, "page")), String.valueOf(Json.get(o, "count")));
			}
		}
		List<Item> feed = feed("new");
		int n = pageCount(feed);
		List<Integer> wanted = new ArrayList<>();
		for (int p = n; p >= 1 && p > n - OFFLINE_PAGES; p--) {
			if (!String.valueOf(pageItems(feed, p).size()).equals(held.get(String.valueOf(p)))) {
				wanted.add(p);
			}
		}
		int[] pages = wanted.stream().mapToInt(Integer::intValue).toArray();
		// the app asks for no width here; the list images of the widest screens are named
		return pages(feed, pages, "600", false);
	}

	synchronized Reply sortList(String width) {
		StringBuilder sb = new StringBuilder("{\"datas\":[");
		boolean first = true;
		for (Map.Entry<String, String> s : sorts.entrySet()) {
			if (!first) {
				sb.append(',');
			}
			first = false;
			sb.append("{\"id\":").append(str(s.getKey()))
					.append(",\"name\":").append(str(s.getValue()))
					.append(",\"thumbnail\":").append(str(url("html.service.example", "/app/upload/sort/" + width + "/" + s.getKey() + ".png")))
					.append('}');
		}
		return Reply.text("application/json; charset=utf-8", sb.append("]}").toString());
	}

	// ---- apps, comments, actions, feedback, versions ----

	Reply appList() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < apps.size(); i++) {
			App a = apps.get(i);
			int length = appPackage(a.pkg, a.version).body.length;
			String size = length >= 1024 * 1024 ? String.format("%.1fM", length / 1048576d) : (length + 1023) / 1024 + "K";
			sb.append(i == 0 ? "" : ",")
					.append("{\"name\":").append(str(a.name))
					.append(",\"version\":").append(str(a.version))
					.append(",\"filesize\":").append(str(size))
					.append(",\"intro\":").append(str(a.intro))
					.append(",\"icon\":").append(str(url("content.example", "/app/upload/icon/" + a.pkg + ".png")))
					.append(",\"address\":").append(str(url("content.example", "/app/apk/" + a.pkg + "-" + a.version + ".apk")))
					.append(",\"package\":").append(str(a.pkg))
					.append('}');
		}
		return Reply.text("application/json; charset=utf-8", sb.append(']').toString());
	}

	/** Comments of an item, newest first; isall is 1 on the last page. */
	synchronized Reply commentPage(long id, int page) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (c.item == id) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing((Comment c) -> c.time).reversed());
		int from = Math.max(0, (page - 1) * COMMENT_PAGE_SIZE);
		int to = Math.min(list.size(), from + COMMENT_PAGE_SIZE);
		StringBuilder sb = new StringBuilder("{\"isall\":").append(to >= list.size() ? 1 : 0).append(",\"datas\":[");
		for (int i = from; i < to; i++) {
			Comment c = list.get(i);
			sb.append(i == from ? "" : ",")
					.append("{\"avatar\":").append(str(c.avatar))
					.append(",\"nickname\":").append(str(c.nickname))
					.append(",\"uptime\":").append(str(c.time))
					.append(",\"intro\":").append(str(c.text))
					.append('}');
		}
		return Reply.text("application/json; charset=utf-8", sb.append("]}").toString());
	}

	/** Stores a comment on a known item with some text: {"status":1}, otherwise {"status":0}. */
	synchronized Reply postComment(String body) {
		Object o = Json.parse(body);
		String id = Json.string(o, "id");
		String content = Json.string(o, "content");
		int status = 0;
		if (id.matches("\\d+") && itemsById.containsKey(Long.parseLong(id)) && !content.isBlank()) {
			Comment c = new Comment();
			c.item = Long.parseLong(id);
			c.time = now();
			c.nickname = Json.string(o, "nickname");
			c.avatar = Json.string(o, "avatar");
			c.text = content;
			c.platform = Json.string(o, "platform");
			c.username = Json.string(o, "username");
			comments.add(c);
			changed = c.time;
			status = 1;
		}
		return Reply.text("application/json; charset=utf-8", "{\"status\":" + status + "}");
	}

	/** A digg or favourite of a known item counts it up: "1", otherwise "0". */
	synchronized Reply count(String action, String body) {
		String id = Json.string(Json.parse(body), "id");
		Item it = id.matches("\\d+") ? itemsById.get(Long.parseLong(id)) : null;
		if (it == null) {
			return Reply.text("text/plain; charset=utf-8", "0");
		}
		if (action.equals("digg")) {
			it.digg++;
		} else {
			it.fav++;
		}
		changed = now();
		return Reply.text("text/plain; charset=utf-8", "1");
	}

	/** Feedback with some text is kept: "1", otherwise "0". */
	synchronized Reply feedback(String body) {
		Object datas = Json.get(Json.parse(body), "datas");
		String intro = Json.string(datas, "intro");
		if (intro.isBlank()) {
			return Reply.text("text/plain; charset=utf-8", "0");
		}
		feedback.add(now() + "|" + Json.string(datas, "model") + "|" + Json.string(datas, "system") + "|" + intro);
		return Reply.text("text/plain; charset=utf-8", "1");
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	Version newestVersion() {
		Version newest = null;
		for (Version v : versions) {
			if (newest == null || compareVersions(v.name, newest.name) > 0) {
				newest = v;
			}
		}
		return newest;
	}

	Reply versionXml() {
		Version v = newestVersion();
		if (v == null) {
			return null;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Version><Url>"
				+ url("update.example", "/apk/nixiba-" + v.name + ".apk") + "</Url><VersionName>" + v.name
				+ "</VersionName><forceupdate>" + (v.force ? 1 : 0) + "</forceupdate></Version>\n";
		return Reply.text("text/xml; charset=utf-8", xml);
	}

	// ---- files ----

	Reply file(String key, Supplier<byte[]> make) {
		String type = key.endsWith(".gif") ? "image/gif" : key.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
		return new Reply(200, type, files.computeIfAbsent(key, k -> make.get()));
	}

	Reply thumbnail(long id, int width) {
		Item it = itemsById.get(id);
		if (it == null || width < 1 || width > 2000) {
			return null;
		}
		int height = Math.max(1, Math.round(width * (float) it.height / it.width));
		return file("thumb/" + width + "/" + id, () -> png(draw(id, width, height, 0, Math.max(1, it.frames))));
	}

	Reply bigImage(long id) {
		Item it = itemsById.get(id);
		return it == null ? null : file("big/" + id, () -> png(draw(id, it.width, it.height, 0, Math.max(1, it.frames))));
	}

	Reply gif(long id) {
		Item it = itemsById.get(id);
		return it == null || it.frames == 0 ? null : file("gif/" + id + ".gif", () -> animatedGif(it));
	}

	Reply sortIcon(String sort, int width) {
		if (!sorts.containsKey(sort) || width < 3 || width > 2000) {
			return null;
		}
		return file("sort/" + width + "/" + sort, () -> png(draw(sort.hashCode(), width / 3, width / 3, 0, 1)));
	}

	Reply appIcon(String pkg) {
		for (App a : apps) {
			if (a.pkg.equals(pkg)) {
				return file("icon/" + pkg, () -> png(draw(pkg.hashCode(), 72, 72, 0, 1)));
			}
		}
		return null;
	}

	synchronized Reply avatar(String name) {
		String address = url("comments.example", "/app/upload/avatar/" + name + ".png");
		for (Comment c : comments) {
			if (c.avatar.equals(address)) {
				return file("avatar/" + name, () -> png(draw(name.hashCode(), 48, 48, 0, 1)));
			}
		}
		return null;
	}

	Reply appPackage(String pkg, String version) {
		for (App a : apps) {
			if (a.pkg.equals(pkg) && a.version.equals(version)) {
				return file("apk/" + pkg + "-" + version + ".apk", () -> zip(a.pkg, a.name, a.version, a.kb));
			}
		}
		return null;
	}

	Reply ownPackage(String version) {
		for (Version v : versions) {
			if (v.name.equals(version)) {
				return file("apk/nixiba-" + version + ".apk", () -> zip("com.pridelin.nixiba", "nixiba", v.name, v.kb));
			}
		}
		return null;
	}

	Reply adPage(long id) {
		Item it = itemsById.get(id);
		if (it == null || it.state != 2) {
			return null;
		}
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(it.title) + "</title></head>\n<body><h1>"
				+ html(it.title) + "</h1>\n<img src=\"" + url("html.content.example", "/app/upload/big/" + it.id + ".png")
				+ "\" width=\"100%\">\n<p>" + html(it.intro) + "</p></body></html>\n";
		return Reply.text("text/html; charset=utf-8", html);
	}

	/** A picture for a seed: its own colours, with a disc that moves across as the frames go on. */
	static BufferedImage draw(long seed, int width, int height, int frame, int frames) {
		Random r = new Random(seed);
		float hue = r.nextFloat();
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor(hue, 0.35f, 0.95f));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.getHSBColor(hue + 0.5f, 0.45f, 0.85f));
		g.setStroke(new BasicStroke(Math.max(2, Math.min(width, height) / 12f)));
		g.drawLine(0, height, width, 0);
		int d = Math.max(4, Math.min(width, height) / 3);
		int x = (width - d) * frame / Math.max(1, frames - 1);
		g.setColor(Color.getHSBColor(hue + 0.25f, 0.8f, 0.8f));
		g.fillOval(frames > 1 ? x : (width - d) / 2, (height - d) / 2, d, d);
		g.dispose();
		return img;
	}

	static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The item's frames as a looping GIF89a, each frame with the item's delay. */
	static byte[] animatedGif(Item it) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
			try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
				writer.setOutput(ios);
				writer.prepareWriteSequence(null);
				for (int f = 0; f < it.frames; f++) {
					BufferedImage rgb = draw(it.id, it.width, it.height, f, it.frames);
					BufferedImage img = new BufferedImage(it.width, it.height, BufferedImage.TYPE_BYTE_INDEXED);
					Graphics2D g = img.createGraphics();
					g.drawImage(rgb, 0, 0, null);
					g.dispose();
					IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
					String format = meta.getNativeMetadataFormatName();
					IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
					IIOMetadataNode control = child(root, "GraphicControlExtension");
					control.setAttribute("disposalMethod", "none");
					control.setAttribute("userInputFlag", "FALSE");
					control.setAttribute("transparentColorFlag", "FALSE");
					control.setAttribute("delayTime", String.valueOf(it.delay / 10));
					control.setAttribute("transparentColorIndex", "0");
					if (f == 0) {
						IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
						loop.setAttribute("applicationID", "NETSCAPE");
						loop.setAttribute("authenticationCode", "2.0");
						loop.setUserObject(new byte[] { 1, 0, 0 });
						child(root, "ApplicationExtensions").appendChild(loop);
					}
					meta.setFromTree(format, root);
					writer.writeToSequence(new IIOImage(img, null, meta), null);
				}
				writer.endWriteSequence();
			}
			writer.dispose();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static IIOMetadataNode child(IIOMetadataNode root, String name) {
		for (int i = 0; i < root.getLength(); i++) {
			if (root.item(i).getNodeName().equals(name)) {
				return (IIOMetadataNode) root.item(i);
			}
		}
		IIOMetadataNode node = new IIOMetadataNode(name);
		root.appendChild(node);
		return node;
	}

	/** A package file: a zip naming the package and version, filled to its size in KB. */
	static byte[] zip(String pkg, String name, String version, int kb) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				// Unlike a real Android package, this archive holds only the two assets entries,
				// with no AndroidManifest.xml, code or signature, so Android's installer rejects
				// it. It serves only as a download whose size follows kb: the random fill hardly
				// compresses, so the file is about kb kilobytes plus the zip headers.
				zip.putNextEntry(new ZipEntry("assets/package.txt"));
				zip.write(("package=" + pkg + "\nname=" + name + "\nversion=" + version + "\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
				zip.putNextEntry(new ZipEntry("assets/content.bin"));
				byte[] fill = new byte[kb * 1024];
				new Random((pkg + version).hashCode()).nextBytes(fill);
				zip.write(fill);
				zip.closeEntry();
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- text ----

	/** A JSON string; everything outside printable ASCII is written as \\uXXXX. */
	static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Just enough JSON reading for the bodies the app posts: objects, arrays, strings, numbers. */
	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		static Object parse(String s) {
			try {
				return new Json(s).value();
			} catch (RuntimeException e) {
				return null;
			}
		}

		static Object get(Object o, String key) {
			return o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		}

		static String string(Object o, String key) {
			Object v = get(o, key);
			return v == null ? "" : v.toString();
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return map;
				}
				while (true) {
					skip();
					String key = (String) value();
					skip();
					i++; // ':'
					map.put(key, value());
					skip();
					if (s.charAt(i++) == '}') {
						return map;
					}
				}
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return list;
				}
				while (true) {
					list.add(value());
					skip();
					if (s.charAt(i++) == ']') {
						return list;
					}
				}
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						switch (c) {
						case 'u':
							sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
							i += 4;
							break;
						case 'n':
							sb.append('\n');
							break;
						case 't':
							sb.append('\t');
							break;
						case 'r':
							sb.append('\r');
							break;
						case 'b':
							sb.append('\b');
							break;
						case 'f':
							sb.append('\f');
							break;
						default:
							sb.append(c);
						}
					} else {
						sb.append(c);
					}
				}
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			return word.equals("null") ? null : word;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		System.setProperty("java.awt.headless", "true");
		StubServer stub = new StubServer(port, data);
		stub.routes();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", stub::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("StubServer listening on port " + port);
		System.out.flush();
	}
}
