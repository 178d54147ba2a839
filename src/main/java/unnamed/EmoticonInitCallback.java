/*
 * Emoticon init task. On success it logs and loads recent emoticons for the stored context into
 * the EmoticonGridManager singleton. On failure it only logs a warning with the reason, so recent
 * emoticons are not loaded.
 */
package unnamed;

import android.content.Context;

import com.calmetra.wmc.emoticons.EmoticonManager;

import androidx.annotation.Nullable;

final class EmoticonInitCallback extends EmoticonManager.EmoticonUpdateTask {
	final Context context;

	EmoticonInitCallback(Context context) {
		this.context = context;
	}

    @Override
	public void onSuccess() {
		UiLog.info("EmoticonHelper", "EmoticonController initialized");
		EmoticonGridManager.getInstance().loadRecentEmoticons(this.context);
	}

    @Override
	public void onFailure(@Nullable Throwable reason) {
		UiLog.warn("EmoticonHelper", "EmoticonController initialization failed", reason);
	}
}
