package unnamed;

/**
 * Single-method callback whose onResult receives a Chatbot argument.
 */
public interface ResultListener2 {

	@androidx.annotation.Z
	public void onResult(@androidx.annotation.H Chatbot chatbot);

}
