package unnamed;

import java.util.List;

/**
 * Callback that receives a list of strings.
 */
public interface StringListCallback {
	/**
	 * One abstract method, so a lambda can implement this callback.
	 */
	void onResult(@androidx.annotation.Nullable List<String> deleteFiles);
}
