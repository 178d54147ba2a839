package unnamed;

import com.galsavik.join.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the height of a collapsed call log row (the row without its actions). */
final class CollapsedHeightFactory extends Lambda<Integer> implements Function0<Integer> {

    public static final CollapsedHeightFactory INSTANCE = new CollapsedHeightFactory();

    @Override
    public Integer invoke() {
        return ResourceHelperKt.getDimensionPixelSize(R.dimen.call_log_actions_collapsed_height);
    }

    CollapsedHeightFactory() {
        super(0);
    }
}
