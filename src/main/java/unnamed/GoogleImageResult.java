/*
 * Holds two object lists, a response value and a next-page value, set at construction and exposed
 * only through toString.
 */
package unnamed;

import androidx.annotation.Keep;

import java.util.List;

@Keep
class GoogleImageResult {

	private List<Object> responseValue;

	private List<Object> nextPage;

	public GoogleImageResult(List<Object> responseValue, List<Object> nextPage) {
		this.responseValue = responseValue;
		this.nextPage = nextPage;
	}

	@Override
	public String toString() {
		return "GoogleImageQueries{" +
				"responseValue=" + responseValue +
				", nextPage=" + nextPage +
				'}';
	}
}
