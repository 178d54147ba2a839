package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.core.util.Preconditions;

/**
 * EmoticonMap 是一个管理表情的 Trie 树。
 */
@androidx.annotation.AnyThread
public final class EmoticonMap {

    // 表情的 data source
    private final EmojiCatalog metadataSource;
    private final EmoticonResources resources;//表情的 resource
    private final TrieNode root; //root 的 TrieNodes


    private EmoticonMap(@androidx.annotation.NonNull final EmojiCatalog items, @androidx.annotation.NonNull EmoticonResources resources) {
        this.metadataSource = items;
        this.resources = resources;
        // Every emoticon's first code unit branches off the root, so it is presized to 1024
        // children; deeper nodes start with capacity 1.
        root = new TrieNode(1024);
        addAllEmoticons(metadataSource);
    }

    public static EmoticonMap create(final EmojiCatalog items, EmoticonResources resources) {
        return new EmoticonMap(items, resources);
    }

    public EmoticonResources getResources() {
        return resources;
    }

    TrieNode getRoot() {
        return root;
    }

    /** Collects every {@linkplain EmojiSpan emoticon} from the given {@link EmojiCatalog} and creates a {@link EmoticonMap.TrieNode} tree from them. */
    private void addAllEmoticons(EmojiCatalog items) {
        // Each EmojiSpan is built from its index in the list; later entries overwrite earlier ones
        // with the same sequence, so order matters.
        final int N = items.size();
        for (int i = 0; i < N; i++) {
            EmojiSpan metadata = new EmojiSpan(this, i);
            addEmoticon(metadata);
        }
    }

    public EmojiCatalog getMetadataSource() {
        return metadataSource;
    }

    /** Adds single {@link EmojiSpan emoticon} to the Trie. If a conflict between emoticons occur, the last defined one wins. */
    @androidx.annotation.VisibleForTesting
    void addEmoticon(@androidx.annotation.NonNull EmojiSpan emoticon) {
        Preconditions.checkNotNull(emoticon, "emoticon metadata cannot be null");
        // The width must be positive because insert takes width - 1 as the index of the last code
        // unit.
        Preconditions.checkArgument(emoticon.getWidth() > 0, "invalid metadata codepoint length");

        // For example, width 2 walks units 0 and 1 and stores the emoticon on the node reached by
        // unit 1.
        root.insert(emoticon, 0, emoticon.getWidth() - 1);
    }

    public interface EmoticonResources {

        @androidx.annotation.Nullable Bitmap getBitmap(@androidx.annotation.DrawableRes int position);

        short getWidth();

        short getHeight();
    }

    /**
     * 表情 Trie 树的一个节点。
     */
    static class TrieNode {

        /**
         * Children of this node.
         *
         * The index in the sparse array represents the key, which is a single UTF-16 code unit of 16 bits. The value in a sparse array is
         * TrieNode, which represents the subtree. This way, there's at most 2^16 subtrees from the root.
         */
        private final SparseArray<TrieNode> children;

        /**
         * The emoticon that this node corresponds to. If the node is only a path node for other
         * emoticons it might not have a value in it.
         */
        private EmojiSpan metadata;

        private TrieNode() {
            this(1);
        }

        private TrieNode(int childCount) {
            children = new SparseArray<>(childCount);
        }

        TrieNode getChild(int key) {
            return children == null ? null : children.get(key);
        }


        final EmojiSpan getMetadata() {
            return metadata;
        }

        /**
         * Descends one level per key from getAdvance(index) and creates missing nodes; the node
         * for the last index gets the emoticon, replacing any earlier one. Path-only nodes keep
         * null metadata.
         */
        private void insert(@androidx.annotation.NonNull EmojiSpan metadata, int index, final int length) {
            TrieNode child = getChild(metadata.getAdvance(index));
            if (child == null) {
                child = new TrieNode();
                children.put(metadata.getAdvance(index), child);
            }

            if (length > index) {
                child.insert(metadata, index + 1, length);
            } else {
                child.metadata = metadata;
            }
        }
    }
}
