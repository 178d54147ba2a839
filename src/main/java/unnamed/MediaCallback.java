package unnamed;

/**
 * Callbacks of the media player state, progress and buffer changes.
 */
public interface MediaCallback
{
	/**
	 * The state callbacks carry no arguments. Position and buffering arrive only through the two
	 * methods below.
	 */
	void onPlayStarted();

	void onPlayFailed();

	void onPlayPaused();

	/**
	 * @param progress - the current progress of the media that is being played
	 * @param max - maximum progress of the media
	 */
	void onPlayStopped( int progress, int max );

	/**
	 * @param bufferPercentage - buffer percentage of data that is ready so far
	 * @param max - maximum value of the buffer
	 */
	void onBufferChanged( int bufferPercentage, int max );
}
