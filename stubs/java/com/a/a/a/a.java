// Stand-in for the obfuscated asynchronous HTTP client library (com.a.a.a): the JSON client.
// a(context, url, body, handler) POSTs the JSON body on a worker thread with HttpURLConnection and
// hands the reply to the handler on the main thread; a(context, mayInterrupt) cancels that context's requests.
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public class a {

	private static final int TIMEOUT_MILLIS = 10000;

	private static a instance;

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "json-http-client");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Map<Context, List<Future<?>>> requests = new WeakHashMap<Context, List<Future<?>>>();

	public static synchronized a a() {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	/**
	 * POSTs body as UTF-8 JSON to url; the reply goes to handler on the main thread.
	 */
	public void a(Context context, final String url, JSONObject body, final g handler) {
		final byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
		final FutureTask<?>[] self = new FutureTask<?>[1];
		FutureTask<Void> future = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {
				send(url, data, handler, self[0]);
			}
		}, null);
		self[0] = future;
		executor.execute(future);
		synchronized (requests) {
			List<Future<?>> list = requests.get(context);
			if (list == null) {
				list = new ArrayList<Future<?>>();
				requests.put(context, list);
			}
			for (Iterator<Future<?>> it = list.iterator(); it.hasNext();) {
				if (it.next().isDone()) {
					it.remove();
				}
			}
			list.add(future);
		}
	}

	/**
	 * Cancels the requests started for context; their handlers are no longer called.
	 */
	public void a(Context context, boolean mayInterruptIfRunning) {
		List<Future<?>> list;
		synchronized (requests) {
			list = requests.remove(context);
		}
		if (list != null) {
			for (Future<?> future : list) {
				future.cancel(mayInterruptIfRunning);
			}
		}
	}

	private void send(String url, byte[] data, g handler, Future<?> request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String content = in == null ? null : read(in);
			if (status >= 200 && status < 300) {
				deliverSuccess(request, handler, status, content);
			} else {
				deliverFailure(request, handler, new IOException("HTTP " + status + " " + connection.getResponseMessage()), content);
			}
		} catch (UnknownHostException e) {
			deliverFailure(request, handler, e, "can't resolve host");
		} catch (SocketTimeoutException e) {
			deliverFailure(request, handler, e, "socket time out");
		} catch (Exception e) {
			deliverFailure(request, handler, e, e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int count;
			while ((count = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}
			return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private void deliverSuccess(final Future<?> request, final g handler, final int status, final String content) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCancelled()) {
					handler.a(status, content);
				}
			}
		});
	}

	private void deliverFailure(final Future<?> request, final g handler, final Throwable error, final String content) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCancelled()) {
					handler.a(error, content);
				}
			}
		});
	}
}
