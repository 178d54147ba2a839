package unnamed;

import com.calmetra.wmc.media.MediaRecordListener;

/**
 * Playback control and events. MediaCallback listeners use addListener and removeListener, while
 * MediaRecordListener uses the recorder-listener pair. Each pair takes the same instance.
 */
public interface PlayerListener {

	public boolean isRecording();

	public void stop();

	public void stopRecording();

	public void seekTo(int position);

	public void play(String path, int id);

	void addListener(MediaCallback callback);

	void removeListener(MediaCallback callback);

	void clearListeners();

	boolean isPlaying();

	public void removeRecorderListener(MediaRecordListener listener);

	public void addRecorderListener(MediaRecordListener listener);

	public int getDuration();

	public float getAmplitude();

	public int getPosition();

	public boolean isActive(int id);

	public void pause();

	public void startRecording(String path, int durationLimit, long sizeLimit);

	/** Same as {@link #isActive(int)}. */
	default boolean isCurrentFile(int id) {
		return isActive(id);
	}
}
