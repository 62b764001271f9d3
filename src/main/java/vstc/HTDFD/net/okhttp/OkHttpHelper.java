package vstc.HTDFD.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vstc.HTDFD.utilss.LogTools;

public class OkHttpHelper {
	/**
	 * The one setting: a base URL such as http://127.0.0.1:PORT. When set, requests to the cloud
	 * (any named host; devices on the LAN are reached by IP) go there, same path and query.
	 */
	public static final String SERVER_PROPERTY = "vstc.server";
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static OkHttpHelper instance;
	/**
	 * Shared by every call: 10 seconds to connect and 20 seconds for each read.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized OkHttpHelper getInstance() {
		if (instance == null) {
			instance = new OkHttpHelper();
		}
		return instance;
	}

	/** The URL to request for {@code url}, pointed at {@link #SERVER_PROPERTY} when that is set. */
	public static String serverUrl(String url) {
		String base = System.getProperty(SERVER_PROPERTY);
		HttpUrl u = url == null ? null : HttpUrl.parse(url);
		HttpUrl b = base == null ? null : HttpUrl.parse(base);
		// Left as is when the URL won't parse, no base is set, the host is localhost, or the host
		// is IPv4 digits or holds a colon (IPv6).
		if (u == null || b == null || u.host().equals("localhost") || u.host().matches("[0-9.]+|.*:.*")) {
			return url;
		}
		// Only the scheme, host and port change; path and query are kept, so the same request
		// reaches the other server.
		return u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build().toString();
	}

	public Call newCall(String url, String json) {
		Request.Builder builder = new Request.Builder().url(serverUrl(url));
		// A null json makes a GET; any other string, even an empty one, is a POST of JSON.
		if (json != null) {
			builder.post(RequestBody.create(JSON, json));
		}
		return client.newCall(builder.build());
	}

	/** Runs {@code r} on the main thread, where callers touch their views. */
	public void runOnMain(Runnable r) {
		mainHandler.post(r);
	}

	public void post(String url, String json, final BaseCallback callback) {
		final Call call = newCall(url, json);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call c, final IOException e) {
				LogTools.api("post failed " + c.request().url() + ": " + e);
				runOnMain(new Runnable() {
					public void run() {
						callback.onFailure(call.request(), e);
					}
				});
			}

			@Override
			public void onResponse(Call c, Response response) throws IOException {
				final int code = response.code();
				// Read here, on OkHttp's thread; string() also closes the response.
				final String body = response.body().string();
				runOnMain(new Runnable() {
					public void run() {
						callback.onResponse(code, body);
					}
				});
			}
		});
	}
}
