package unnamed;

public interface PlaybackControl {

  /**
   * isSelected and select take the same int phase value.
   */
  @androidx.annotation.X boolean isActive();

  @androidx.annotation.X void scrollAll();

  @androidx.annotation.X boolean isSelected(int phase);

  @androidx.annotation.X void select(int phase);
}
