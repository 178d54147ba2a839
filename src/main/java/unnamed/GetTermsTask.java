/*
 * Performs one blocking HTTP GET to the given address and reports through TermsCallback whether
 * the response was successful. An empty address or any exception during the call reports false,
 * and the callback runs on whichever thread runs this task.
 */
package unnamed;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetTermsTask  extends BaseRunnable  {
	private String serverAddress;
	private TermsCallback callback;

	public GetTermsTask(final String serverAddress, final TermsCallback callback) {
		this.serverAddress = serverAddress;
		this.callback = callback;
	}

	@Override
	public void run() {
		UiLog.debug("GetTermsTask", "run | Connecting to mServerAddress: " + serverAddress);

		if (TextUtils.isEmpty(serverAddress)) {
			if (callback != null) {
				callback.onResult(false);
			}

			return;
		}

		final Response response;
		try {
			// Use default client
			OkHttpClient client = HttpClientFactory.createDefaultClient();

			final Request.Builder requestBuilder = new Request.Builder();

			requestBuilder.url(serverAddress);
			requestBuilder.get();
			final Request request = requestBuilder.build();

			UiLog.debug("GetTermsTask", "getWithOkHttp | request=" + request);
			response = client.newCall(request).execute();
			UiLog.debug("GetTermsTask", "getWithOkHttp | response=" + response);

		} catch (Exception e) {
			UiLog.error("GetTermsTask", "run | Unable to check terms and conditions with exception:", e);
			if (callback != null) {
				callback.onResult(false);
			}
			return;
		}

		if (callback != null) {
			// isSuccessful holds for 2xx status codes; the response is closed only after the
			// callback has returned.
			callback.onResult(response != null && response.isSuccessful());
		}

		if (response != null) {
			response.close();
		}
	}

	public interface TermsCallback {
		void onResult(boolean success);
	}
}
