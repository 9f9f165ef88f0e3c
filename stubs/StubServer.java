/*
 * Stand-in for the servers the app talks to, on 127.0.0.2:443 (stubs/hosts): the user API, users in
 * memory; Twitter's verify_credentials, for the account whose id leads the OAuth token; the content
 * server: /<app>/feed/<category> pages the images of stubs/content/<app>/<category>/, "deactivated"
 * while stubs/content/<app>/deactivated exists; other paths are files of stubs/content/.
 */
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.stream.*;

import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

	static final int PAGE_SIZE = 4;
	static final Path CONTENT = Paths.get("stubs", "content");
	static final List<Map<String, String>> users = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(args[0]), args[1].toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, args[1].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/userapi/user/", StubServer::user);
		server.createContext("/1.1/account/verify_credentials.json", StubServer::twitter);
		server.createContext("/", StubServer::content);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	static synchronized void user(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		String action = exchange.getRequestURI().getPath().substring("/userapi/user/".length());
		Map<String, String> user;
		switch (action) {
			case "login": user = find("email", form.get("login")); break;
			case "socialLogin": user = find("social", form.get("network") + ":" + form.get("socialId")); break;
			case "forgotPassword": user = find("email", form.get("email")); break;
			default: user = find("id", form.get("userId"));
		}
		if (action.equals("create") && filled(form, "email", "password", "nickname") && find("email", form.get("email")) == null)
			user = add(form.get("nickname"), form.get("email"), form.get("password"), "");
		else if (action.equals("socialLogin") && user == null && filled(form, "network", "socialId", "nickname"))
			user = add(form.get("nickname"), "", "", form.get("network") + ":" + form.get("socialId"));
		else if (action.equals("login") && user != null && !user.get("password").equals(form.get("password")))
			user = null;
		else if (action.equals("update") && user != null && filled(form, "profile"))
			user.put("profile", form.get("profile"));
		// forgotPassword tells only whether the email is known.
		reply(exchange, 200, user == null ? "{\"stat\":\"ko\"}" : action.equals("forgotPassword") ? "{\"stat\":\"ok\"}" : "{\"stat\":\"ok\",\"user\":{\"id\":"
				+ quote(user.get("id")) + ",\"nickname\":" + quote(user.get("nickname")) + ",\"email\":" + quote(user.get("email")) + ",\"profile\":" + user.get("profile") + "}}");
	}

	static Map<String, String> add(String nickname, String email, String password, String social) {
		users.add(new HashMap<>(Map.of("id", "u" + (users.size() + 1), "nickname", nickname, "email", email, "password", password, "social", social, "profile", "{}")));
		return users.get(users.size() - 1);
	}

	static Map<String, String> find(String key, String value) {
		return users.stream().filter(u -> !u.get(key).isEmpty() && u.get(key).equals(value)).findFirst().orElse(null);
	}

	static boolean filled(Map<String, String> form, String... names) {
		return Stream.of(names).allMatch(n -> form.get(n) != null && !form.get(n).isEmpty());
	}

	/**
	 * Accepts any Authorization header whose oauth_token begins with digits and a dash, and
	 * answers with a user built from those digits. It never checks the OAuth signature or whether
	 * the token exists, unlike Twitter, which verifies both and answers 401 when they fail.
	 */
	static void twitter(HttpExchange exchange) throws IOException {
		Matcher token = Pattern.compile("oauth_token=\"(\\d+)-").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
		if (!token.find())
			reply(exchange, 401, "{\"errors\":[{\"code\":89}]}");
		else
			reply(exchange, 200, "{\"id\":" + token.group(1) + ",\"name\":\"Twitter user " + token.group(1) + "\",\"screen_name\":\"user" + token.group(1)
					+ "\",\"profile_image_url_https\":\"https://pbs.twimg.com/profile_images/" + token.group(1) + "/photo.png\"}");
	}

	static void content(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		Path file = CONTENT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (path.length == 4 && path[2].equals("feed"))
			reply(exchange, 200, feed(exchange, path[1], path[3]));
		else if (file.startsWith(CONTENT) && Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(200, Files.size(file));
			Files.copy(file, exchange.getResponseBody());
			exchange.close();
		} else
			reply(exchange, 404, "{}");
	}

	static String feed(HttpExchange exchange, String app, String category) throws IOException {
		if (Files.exists(CONTENT.resolve(app).resolve("deactivated")))
			return "{\"stat\":\"deactivated\"}";
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		String q = query.getOrDefault("q", "");
		int page = Integer.parseInt(query.getOrDefault("page", "0"));
		List<String> files;
		try (Stream<Path> list = Files.list(CONTENT.resolve(app).resolve(category))) {
			files = list.map(p -> p.getFileName().toString()).filter(f -> title(f).toLowerCase().contains(q.toLowerCase())).sorted().collect(Collectors.toList());
		}
		String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/" + app + "/";
		String items = files.stream().skip(page * PAGE_SIZE).limit(PAGE_SIZE)
				.map(f -> "{\"id\":" + quote(category + "/" + f) + ",\"title\":" + quote(title(f)) + ",\"image\":" + quote(base + category + "/" + f) + "}").collect(Collectors.joining(","));
		String next = (page + 1) * PAGE_SIZE < files.size() ? quote(base + "feed/" + category + "?page=" + (page + 1) + "&q=" + URLEncoder.encode(q, UTF_8)) : null;
		return "{\"stat\":\"ok\",\"items\":[" + items + "],\"next_page\":" + next + "}";
	}

	static String title(String file) {
		return file.replaceFirst("\\.[^.]*$", "").replace('-', ' ');
	}

	static Map<String, String> form(String text) {
		Map<String, String> form = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2)
				form.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
		}
		return form;
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
