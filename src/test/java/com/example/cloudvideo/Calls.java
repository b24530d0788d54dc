package com.example.cloudvideo;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records the calls a model makes on its listener, as "name" or "name:arg" texts. */
public class Calls {

	public final List<String> names = new ArrayList<>();
	public final List<Object> args = new ArrayList<>();

	/** Request parameters from key, value, key, value... */
	public static Map<String, String> params(String... keysAndValues) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	/** A listener of the given interface that records each call. */
	public <T> T listener(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, methodArgs) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == methodArgs[0] : method.getName().equals("hashCode") ? 0 : "listener";
			}
			Object arg = methodArgs == null ? null : methodArgs[0];
			names.add(arg instanceof String ? method.getName() + ":" + arg : method.getName());
			args.add(arg);
			return method.getReturnType() == boolean.class ? false : null;
		}));
	}

	/** Waits for at least n calls and returns them. */
	public List<String> await(int n) {
		TestSupport.waitFor(() -> names.size() >= n);
		return names;
	}

	/** The argument of the last call. */
	@SuppressWarnings("unchecked")
	public <T> T last() {
		return (T) args.get(args.size() - 1);
	}

	/** Clears the record and waits for the next n calls. */
	public List<String> next(Runnable request, int n) {
		names.clear();
		args.clear();
		request.run();
		return await(n);
	}

	/**
	 * Points the HTTP proxy setting at a server of the test's own that answers every request with
	 * the given bodies in turn (the last one repeated): replies the backend would never send (https
	 * requests reach it through the backend stand-in's tunnel). BackendServer.reset() points the
	 * setting back.
	 */
	public static HttpServer replies(String... bodies) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		int[] served = {0};
		server.createContext("/", exchange -> {
			byte[] out = bodies[Math.min(served[0]++, bodies.length - 1)].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return server;
	}
}
