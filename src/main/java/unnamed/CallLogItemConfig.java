/*
 * Holds five call-log list-item settings (avatar size, collapsed and expanded heights, the avatar
 * check-mark object and the item comparator), each computed at most once. The static initializer
 * wraps a factory for each value in a Kotlin Lazy, and the static getters expose those holders.
 * The Companion getters call getValue on a holder and cast the result to its type. The first read
 * of a value runs its factory, and later reads return the cached result. The Companion also keeps
 * property references for the five values, in the order they are declared.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import androidx.annotation.NonNull;

import com.calmetra.wmc.utils.ImageSize;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;

/**
 * List item properties config
 */
public final class CallLogItemConfig {
    /**
     * Each holder is assigned exactly once, in the static block below, so none is null after the
     * class is initialized.
     */
    @NonNull
    private static final Lazy avatarSizeHolder;
    @NonNull
    private static final Lazy collapsedHeightHolder;
    @NonNull
    private static final Lazy expandHeightHolder;
    @NonNull
    private static final Lazy avatarCheckMarkHolder;
    @NonNull
    private static final Lazy comparatorHolder;
    /**
     * The single shared Companion; the null argument only selects the public constructor, which
     * delegates to the private one.
     */
    public static final CallLogItemConfig.Companion Companion = new CallLogItemConfig.Companion(null);

    /**
     * Has source retention, so the annotation is dropped at compile time and cannot be seen by
     * reflection at run time; DEFAULT points at a singleton whose constructor is private, so
     * instance is the only object of that class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HiddenMarker {
        HiddenSingleton DEFAULT = HiddenSingleton.instance;

        public static final class HiddenSingleton {
            static final CallLogItemConfig.HiddenMarker.HiddenSingleton instance = new CallLogItemConfig.HiddenMarker.HiddenSingleton();

            private HiddenSingleton() {
            }
        }
    }

    /**
     * Same shape as HiddenMarker: source retention, plus a DEFAULT constant bound to a
     * private-constructor singleton.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IgnoreMarker {
        IgnoreSingleton DEFAULT = IgnoreSingleton.instance;

        public static final class IgnoreSingleton {
            static final CallLogItemConfig.IgnoreMarker.IgnoreSingleton instance = new CallLogItemConfig.IgnoreMarker.IgnoreSingleton();

            private IgnoreSingleton() {
            }
        }
    }

    /**
     * Same shape as the two markers above, with its own singleton class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {
        DefaultSingleton DEFAULT = DefaultSingleton.instance;

        public static final class DefaultSingleton {
            static final CallLogItemConfig.SourceMarker.DefaultSingleton instance = new CallLogItemConfig.SourceMarker.DefaultSingleton();

            private DefaultSingleton() {
            }
        }
    }

    /**
     * Returns the holder itself; this does not run the factory, only getValue on the holder does.
     */
    public static final Lazy getAvatarSizeHolder() {
        return avatarSizeHolder;
    }

    public static final Lazy getCollapsedHeightHolder() {
        return collapsedHeightHolder;
    }

    public static final Lazy getExpandHeightHolder() {
        return expandHeightHolder;
    }

    public static final Lazy getAvatarCheckMarkHolder() {
        return avatarCheckMarkHolder;
    }

    public static final Lazy getComparatorHolder() {
        return comparatorHolder;
    }

    static {
        // LazyKt.lazy with no mode argument uses synchronized initialization, so if two threads
        // read a value for the first time at once, its factory still runs only once.
        avatarSizeHolder = LazyKt.lazy(AvatarSizeFactory.INSTANCE::supply);
        collapsedHeightHolder = LazyKt.lazy(CollapsedHeightFactory.INSTANCE);
        expandHeightHolder = LazyKt.lazy(CallLogExpandHeight.INSTANCE);
        avatarCheckMarkHolder = LazyKt.lazy(AvatarCheckmarkProvider.instance);
        comparatorHolder = LazyKt.lazy(DefaultComparatorProvider.INSTANCE::supply);
    }

    public static final class Companion {
        /**
         * Indices 0 to 4 follow the holder order: avatar size, collapsed height, expanded height,
         * check mark, comparator.
         */
        static final KProperty[] $$delegatedProperties;

        static {
            // Each reference is built from the Companion class, the property name and the getter's
            // JVM signature, and is passed to Reflection.property1 before it is stored in its
            // slot.
            KProperty[] properties = new KProperty[5];
            PropertyReference1Impl avatarSize = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CallLogItemConfig.Companion.class), "avatarSize", "getAvatarSize()Lcom/calmetra/wmc/utils/Size;");
            Reflection.property1(avatarSize);
            properties[0] = avatarSize;
            PropertyReference1Impl collapsedHeight = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CallLogItemConfig.Companion.class), "collapsedHeight", "getCollapsedHeight()I");
            Reflection.property1(collapsedHeight);
            properties[1] = collapsedHeight;
            PropertyReference1Impl expandHeight = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CallLogItemConfig.Companion.class), "expandHeight", "getExpandHeight()I");
            Reflection.property1(expandHeight);
            properties[2] = expandHeight;
            PropertyReference1Impl avatarCheckMarkProcessor = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CallLogItemConfig.Companion.class), "avatarCheckMarkProcessor", "getAvatarCheckMarkProcessor()Lcom/calmetra/wmc/avatars/processors/BitmapProcessor;");
            Reflection.property1(avatarCheckMarkProcessor);
            properties[3] = avatarCheckMarkProcessor;
            PropertyReference1Impl comparator = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CallLogItemConfig.Companion.class), "comparator", "getComparator()Ljava/util/Comparator;");
            Reflection.property1(comparator);
            properties[4] = comparator;
            $$delegatedProperties = properties;
        }

        private Companion() {
        }

        @NonNull
        public final ImageSize getAvatarSize() {
            // The first call runs the avatar size factory; the cast throws ClassCastException if
            // that factory supplies anything other than an ImageSize.
            return (ImageSize) CallLogItemConfig.getAvatarSizeHolder().getValue();
        }

        public final int getCollapsedHeight() {
            // The Lazy holds a boxed value, so it is read as a Number and then unboxed; a factory
            // result of 72 comes back as the int 72.
            return ((Number) CallLogItemConfig.getCollapsedHeightHolder().getValue()).intValue();
        }

        public final int getExpandHeight() {
            return ((Number) CallLogItemConfig.getExpandHeightHolder().getValue()).intValue();
        }

        @NonNull
        public final PathBitmapDrawable getAvatarCheckMarkProcessor() {
            // The cast expects the check-mark factory to supply a PathBitmapDrawable.
            return (PathBitmapDrawable) CallLogItemConfig.getAvatarCheckMarkHolder().getValue();
        }

        @NonNull
        public final Comparator<CallLogItem> getComparator() {
            // The raw cast yields the cached comparator; every call returns the same instance.
            return (Comparator) CallLogItemConfig.getComparatorHolder().getValue();
        }

        /**
         * The marker argument is ignored; it only tells this public constructor apart from the
         * private one.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
