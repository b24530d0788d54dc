// Stand-in for the app's backend API server (the hosts in network/NetWorkConfig), which can't be
// had here: a small HTTP server on 127.0.0.1 reached through the JVM's http.proxyHost/proxyPort.
// It decrypts each request's AES "data" field, answers every endpoint the app calls from its
// in-memory state (Store, seeded from stubs/backend/seed.json) and replies
// {"code","msg","result"}; stubs/backend/README.md lists the endpoints.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

	static final String PREFIX = "/twitter/v5/service/";
	// The key and IV written in module/left/impl/LeftModelimpl.java.
	static final String AES_KEY = "YOUR_AES_KEY_16B";
	static final String AES_IV = "YOUR_AES_KEY_16B";
	static final String SEED = "stubs/backend/seed.json";

	interface Route {
		Object handle(Store st, Req q) throws Fail;
	}

	/** A refused request: answered with a non-"0" code and msg. */
	static class Fail extends Exception {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A decrypted request: the String params of "data" and the names and sizes of file parts. */
	static class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, Integer> files = new HashMap<>();

		String opt(String key) {
			String v = params.get(key);
			return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
		}

		String need(String key) throws Fail {
			String v = opt(key);
			if (v == null) {
				throw new Fail("-1", "缺少参数" + key);
			}
			return v;
		}

		int id(String key) throws Fail {
			try {
				return Integer.parseInt(need(key));
			} catch (NumberFormatException e) {
				throw new Fail("-1", "参数错误：" + key);
			}
		}

		int optInt(String key, int def) throws Fail {
			return opt(key) == null ? def : id(key);
		}

		/** The logged-in user, from "userId". */
		Store.User user(Store st) throws Fail {
			if (opt("userId") == null) {
				throw new Fail("-1", "请先登录");
			}
			Store.User u = st.user(id("userId"));
			if (u == null) {
				throw new Fail("-1", "用户不存在");
			}
			return u;
		}

		int page() throws Fail {
			return Math.max(1, optInt("page", 1));
		}

		int pageSize() throws Fail {
			return Math.max(1, optInt("pageSize", 10));
		}
	}

	/** value, or a refusal with msg when there is none. */
	static <T> T found(T value, String msg) throws Fail {
		if (value == null) {
			throw new Fail("1", msg);
		}
		return value;
	}

	private static BackendServer instance;
	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<>();
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private Store store;

	private BackendServer() throws Exception {
		UserApi.register(routes);
		VideoApi.register(routes);
		ArenaApi.register(routes);
		BannerApi.register(routes);
		load();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server once, points the JVM's HTTP proxy setting at it and returns it. */
	public static synchronized BackendServer start() {
		if (instance == null) {
			try {
				instance = new BackendServer();
			} catch (Exception e) {
				throw new IllegalStateException("backend stand-in failed to start", e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + instance.getPort());
		return instance;
	}

	/** Reloads all state from the seed file. */
	public static synchronized void reset() {
		start().load();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private synchronized void load() {
		try (Reader reader = Files.newBufferedReader(new File(SEED).toPath(), StandardCharsets.UTF_8)) {
			store = gson.fromJson(reader, Store.class);
		} catch (Exception e) {
			throw new IllegalStateException("can't read " + SEED, e);
		}
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Route route = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
			byte[] body = readAll(exchange.getRequestBody());
			if (route == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			try {
				Req req = parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
				Object result;
				synchronized (this) {
					result = route.handle(store, req);
				}
				reply.put("code", "0");
				reply.put("msg", "成功");
				reply.put("result", result == null ? "" : result);
			} catch (Fail fail) {
				reply.put("code", fail.code);
				// No result: the models that read the whole body with Gson take result as an object or list.
				reply.put("msg", fail.getMessage());
			}
			byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Form-urlencoded or multipart/form-data body; "data" is decrypted into the params. */
	static Req parse(String contentType, byte[] body) throws Fail {
		Req req = new Req();
		String data = null;
		if (contentType != null && contentType.startsWith("multipart/")) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
			if (!b.find()) {
				throw new Fail("-1", "参数错误");
			}
			Pattern name = Pattern.compile("name=\"([^\"]*)\"");
			Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
			// ISO-8859-1 maps each byte to one char, so file bytes pass through unchanged.
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String value = part.substring(split + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				Matcher n = name.matcher(head);
				if (!n.find()) {
					continue;
				}
				if (file.matcher(head).find()) {
					req.files.put(n.group(1), value.length());
				} else if ("data".equals(n.group(1))) {
					data = value;
				}
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && "data".equals(pair.substring(0, eq))) {
					data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
		}
		if (data != null && !data.trim().isEmpty()) {
			JsonObject json;
			try {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
						new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
				byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data.trim()));
				json = new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (Exception e) {
				throw new Fail("-1", "参数错误");
			}
			for (Map.Entry<String, JsonElement> e : json.entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					req.params.put(e.getKey(), e.getValue().getAsString());
				}
			}
		}
		return req;
	}
}
