/*
 * Fetches a device configuration with an OkHttp GET on whatever thread runs this task, then
 * reports the outcome once through an optional callback. Success means status 200, and the result
 * carries the code, body and response headers. If the request throws, the result has code -100 and
 * no body.
 */
package unnamed;

import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.net.HttpURLConnection;

public class GetDeviceConfigTask
        extends BaseRunnable {

	private String url;
	private Headers config;
	private ResultCallback callback;

	public GetDeviceConfigTask(String url, ResultCallback callback, Headers config) {
		super();
		this.url = url;
		this.callback = callback;
		this.config = config;
	}

	private void notifyResult(boolean success, DeviceConfigResult result) {
		if (callback != null) {
			callback.onResult(success, result);
		}
	}

	@Override
	public void run() {
		UiLog.debug("GetDeviceConfigTask", "run | Connecting to: " + url);

		// An empty or null URL returns without calling the callback, so a caller waiting on
		// onResult gets no notice.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		try {
			OkHttpClient client = HttpClientFactory.createDefaultClient();
			Request.Builder builder = new Request.Builder();
			builder.url(url);
			builder.get();

			if (config != null) {
				builder.headers(config);
			}

			Request request = builder.build();
			Response response = client.newCall(request).execute();

			int resultCode = -1;
			ResponseBody content = null;
			Headers headers = null;
			if (response != null) {
				resultCode = response.code();
				headers = response.headers();
				// The body is passed on unread and unclosed, so the callback owns it and must
				// consume or close it.
				content = response.body();
			}

			notifyResult(resultCode == HttpURLConnection.HTTP_OK, new DeviceConfigResult(resultCode, content, headers));
		} catch (Exception e) {
			UiLog.errorMessage("GetDeviceConfigTask", "run | Failed contacting the server: " + e);
			// -100 marks a failure to build or execute the call, kept apart from any HTTP status.
			// Headers stay null in this case.
			notifyResult(false, new DeviceConfigResult(-100, null));
		}
	}

	public interface ResultCallback {

		void onResult(boolean success, DeviceConfigResult result);
	}

	public static class DeviceConfigResult {

		public ResponseBody responseBody;
		public int code;
		public Headers headers;

		DeviceConfigResult(int code, ResponseBody responseBody) {
			this.code = code;
			this.responseBody = responseBody;
		}

		DeviceConfigResult(int code, ResponseBody responseBody, Headers headers) {
			this.code = code;
			this.responseBody = responseBody;
			this.headers = headers;
		}
	}
}
