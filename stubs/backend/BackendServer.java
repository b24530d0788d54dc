// Stand-in for the app's backend API server (the hosts in network/NetWorkConfig), which can't be
// had here: a small HTTP server on 127.0.0.1 reached through the JVM's http.proxyHost/proxyPort,
// and for https URLs through https.proxyHost/proxyPort (a tunnel that serves TLS, see tunnel()).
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

import com.example.cloudvideo.network.NetWorkConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {

	static final String PREFIX = "/twitter/v5/service/";
	// The key and IV written in module/left/impl/LeftModelimpl.java.
	static final String AES_KEY = "YOUR_AES_KEY_16B";
	static final String AES_IV = "YOUR_AES_KEY_16B";
	static final String SEED = "stubs/backend/seed.json";
	private static final String STORE_PASSWORD = "backend";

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
	private final ServerSocket tunnels;
	private final SSLContext tls;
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
		tls = tls();
		tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket client = tunnels.accept();
					new Thread(() -> tunnel(client), "backend-tunnel").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "backend-tunnels");
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * A key and certificate for the API host, made by the JDK's keytool for this run. The JVM's
	 * HTTPS connections trust it, as a test device trusts a certificate that its tester installed;
	 * the host name is still checked.
	 */
	private static SSLContext tls() throws Exception {
		String host = new URL(NetWorkConfig.API_URL).getHost();
		File store = File.createTempFile("backend", ".p12");
		store.delete();
		store.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-alias", host,
				"-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-validity", "2").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keyStore.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, STORE_PASSWORD.toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}

	/**
	 * Answers an https request's CONNECT as a proxy does, then serves TLS on the connection itself
	 * and relays the plain HTTP inside it to the server that http.proxyPort names (this one, or a
	 * test's own).
	 */
	private void tunnel(Socket client) {
		try (Socket socket = client;
				Socket plain = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(System.getProperty("http.proxyPort")))) {
			InputStream in = socket.getInputStream();
			// The CONNECT head ends with an empty line.
			for (int ends = 0, b; ends < 4 && (b = in.read()) != -1; ) {
				ends = b == '\r' || b == '\n' ? ends + 1 : 0;
			}
			socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
			secure.setUseClientMode(false);
			new Thread(() -> relay(secure, plain), "backend-tunnel").start();
			relay(plain, secure);
		} catch (IOException e) {
			// The client went away.
		}
	}

	private static void relay(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// Either side closed.
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException e) {
				// Already closed.
			}
		}
	}

	/** Starts the server once, points the JVM's HTTP and HTTPS proxy settings at it and returns it. */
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
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + instance.tunnels.getLocalPort());
		HttpsURLConnection.setDefaultSSLSocketFactory(instance.tls.getSocketFactory());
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
