/*
 * Holds a fixed set of settings: four int limits, four text values, an enabled flag and eight
 * listener-typed references. They are gathered through the nested ClientSettingsBuilder. Callers
 * set any subset of values with chained setters, then call build, which passes all seventeen
 * values to the private constructor in one step. Builder fields that were never set reach the
 * result as Java defaults: zero, null or false. No value is checked on the way through, so code
 * reading the getters must cope with those defaults.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Instances can only be created through ClientSettingsBuilder.build because the constructor is
 * private. Every field is final, so a built instance never changes which values or listener
 * objects it refers to.
 */
public class ClientSettings {
    /**
     * The int settings have no range checks. Zero or negative values are stored as given, and zero
     * is also what an unset builder field yields.
     */
    private final int priority;
    private final int retries;
    private final int timeout;
    private final int batchSize;
    private final String name;
    private final String title;
    private final String label;
    private final boolean enabled;
    private final String tag;
    /**
     * Listener fields hold the references exactly as passed to the builder. Several ClientSettings
     * built from one builder therefore share the same listener objects.
     */
    private final StatusListener codec;
    private final SubscribedChatbotsListener filter;
    private final BaseCatalogListener listener;
    private final LabelChatbotsListener formatter;
    private final NicknameSearchCallback handler;
    private final CategoryChatbotsListener reader;
    private final ChatbotRequestListener writer;
    private final CategoriesListener sink;

    public BaseCatalogListener getListener() {
        return this.listener;
    }

    public CategoriesListener getSink() {
        return this.sink;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public ChatbotRequestListener getWriter() {
        return this.writer;
    }

    public CategoryChatbotsListener getReader() {
        return this.reader;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getTag() {
        return this.tag;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public int getRetries() {
        return this.retries;
    }

    public LabelChatbotsListener getFormatter() {
        return this.formatter;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public NicknameSearchCallback getHandler() {
        return this.handler;
    }

    public StatusListener getCodec() {
        return this.codec;
    }

    public String getTitle() {
        return this.title;
    }

    public SubscribedChatbotsListener getFilter() {
        return this.filter;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Parameter order here differs from field declaration order: listener, sink, formatter, reader
     * and writer come before filter and handler. Any new parameter or reordering must be mirrored
     * in the argument list of build. A swap between two ints or two Strings there would still
     * compile and silently store values in the wrong fields.
     */
    private ClientSettings(int priority,
                           int retries,
                           int timeout,
                           int batchSize,
                           String name,
                           String title,
                           String label,
                           boolean enabled,
                           String tag,
                           StatusListener codec,
                           BaseCatalogListener listener,
                           CategoriesListener sink,
                           LabelChatbotsListener formatter,
                           CategoryChatbotsListener reader,
                           ChatbotRequestListener writer,
                           SubscribedChatbotsListener filter,
                           NicknameSearchCallback handler) {
        this.priority = priority;
        this.retries = retries;
        this.timeout = timeout;
        this.batchSize = batchSize;
        this.name = name;
        this.title = title;
        this.label = label;
        this.enabled = enabled;
        this.tag = tag;
        this.codec = codec;
        this.listener = listener;
        this.sink = sink;
        this.formatter = formatter;
        this.reader = reader;
        this.writer = writer;
        this.filter = filter;
        this.handler = handler;
    }

    /**
     * Mutable and holds no locks. Each setter overwrites any previous value and returns the same
     * builder so calls chain. For example, new
     * ClientSettingsBuilder().setRetries(3).setEnabled(true).build() gives retries 3, enabled
     * true, timeout 0, null strings and null listeners.
     */
    public static class ClientSettingsBuilder {
        private int priority;
        private int retries;
        private int timeout;
        private int batchSize;
        private String name;
        private String title;
        private String label;
        /**
         * Defaults to false, so a builder that never calls setEnabled produces a disabled setting.
         */
        private boolean enabled;
        private String tag;
        private StatusListener codec;
        private SubscribedChatbotsListener filter;
        private BaseCatalogListener listener;
        private LabelChatbotsListener formatter;
        private NicknameSearchCallback handler;
        private CategoryChatbotsListener reader;
        private ChatbotRequestListener writer;
        private CategoriesListener sink;

        public ClientSettings.ClientSettingsBuilder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setCodec(StatusListener codec) {
            this.codec = codec;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setHandler(NicknameSearchCallback handler) {
            this.handler = handler;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setListener(BaseCatalogListener listener) {
            this.listener = listener;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setSink(CategoriesListener sink) {
            this.sink = sink;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setFormatter(LabelChatbotsListener formatter) {
            this.formatter = formatter;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setReader(CategoryChatbotsListener reader) {
            this.reader = reader;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setWriter(ChatbotRequestListener writer) {
            this.writer = writer;
            return this;
        }

        public ClientSettings.ClientSettingsBuilder setFilter(SubscribedChatbotsListener filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Can be called more than once. Each call copies the builder's current field values into a
         * new instance, so setter calls made afterwards do not change settings already built.
         */
        public ClientSettings build() {
            return new ClientSettings(this.priority,
                    this.retries,
                    this.timeout,
                    this.batchSize,
                    this.name,
                    this.title,
                    this.label,
                    this.enabled,
                    this.tag,
                    this.codec,
                    this.listener,
                    this.sink,
                    this.formatter,
                    this.reader,
                    this.writer,
                    this.filter,
                    this.handler);
        }
    }

    /**
     * SOURCE retention means the compiler discards this marker. It is absent from class files and
     * cannot be found through reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NoRuntimeMarker {
    }
}
