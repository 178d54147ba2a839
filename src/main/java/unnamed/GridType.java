package unnamed;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The grids of the chat input panel: 0 = emoticons, 1 = stickers, 2 = gifs.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({0, 1, 2})
public @interface GridType {
}
