package unnamed;

/**
 * Playback control and events. MediaCallback listeners use addListener and removeListener, while
 * PlayerStateListener uses the own-listener pair. Each pair takes the same instance.
 */
public interface PlayerListener {

	public boolean isReady();

	public void stop();

	public void play();

	public void onPositionChanged(int newPosition);

	public void onError(String path, int error);

	void addListener(MediaCallback callback);

	void removeListener(MediaCallback callback);

	boolean isPlaying();

	public void removeOwnListener(PlayerStateListener listener);

	public void addOwnListener(PlayerStateListener listener);

	public int getDuration();

	public float getVolume();

	public int getPosition();

	public boolean seekTo(int progress);

	public void pause();

	public void onProgress(String path, int duration, long elapsed);
}
