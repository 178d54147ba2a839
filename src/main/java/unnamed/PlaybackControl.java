/*
 * UI-thread contract for an active state, scrolling everything, and selecting or checking a phase
 * number.
 */
package unnamed;

public interface PlaybackControl {

  @androidx.annotation.UiThread boolean isActive();

  @androidx.annotation.UiThread void scrollAll();

  @androidx.annotation.UiThread boolean isSelected(int phase);

  @androidx.annotation.UiThread void select(int phase);
}
