/*
 * Holds key/value nodes in a doubly linked list in insertion order. putIfAbsent appends a new key
 * at the tail, findNode scans from the head with equals, and remove unlinks a node wherever it
 * sits. Every iterator handed out is registered as a RemovalListener in a WeakHashMap. remove
 * notifies all of them before unlinking, so each can step off the removed node while its links are
 * still intact. The weak keys let iterators that nothing references any more drop out of the
 * listener map.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class LinkedStack<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Only the weak keys matter and the Boolean values are never read, so this map acts as a weak
     * set of listeners.
     */
    private WeakHashMap<RemovalListener<K, V>, Boolean> listeners =
            new WeakHashMap<>();
    /**
     * Head
     */
    Node2<K, V> head;
    /**
     * Tail
     */
    private Node2<K, V> tail;
    /**
     * addNode raises the count, and remove lowers it only when a node with the key was found.
     */
    private int count = 0;

    /**
     * Returns an iterator from the head to the tail of the stack.
     */
    @Override
    public
    @NonNull
    Iterator<Entry<K, V>> iterator() {
        // Bounded by the tail at this moment, so nodes appended after the iterator is created are
        // not reached; an empty list gives an iterator with no elements.
        AscendingIterator<K, V> ascendingIterator = new AscendingIterator<>(head, tail);
        listeners.put(ascendingIterator, false);
        return ascendingIterator;
    }

    /**
     * Returns an iterator which starts from the head of the stack, and corresponds to the order of
     * elements according to the insertion rate(the first element added will appear first in the
     * iterator)
     */
    public ForwardIterator listeningIterator() {
        // Unlike iterator(), this one reads head and next live, so nodes appended after it was
        // created are still returned.
        ForwardIterator forwardIterator = new ForwardIterator();
        listeners.put(forwardIterator, false);
        return forwardIterator;
    }

    /**
     * Returns an iterator which starts from the tail of the stack, and corresponds to the order of
     * elements according to the insertion rate(the last element added will appear first in the
     * iterator)
     */
    public Iterator<Entry<K, V>> descendingIterator() {
        // Walks from the tail toward the head through prev, bounded by the head captured now.
        DescendingIterator<K, V> descendingIterator = new DescendingIterator<>(tail, head);
        listeners.put(descendingIterator, false);
        return descendingIterator;
    }

    public int size() {
        return count;
    }

    /**
     * Adds a node with the given key and value at the tail.
     */
    protected Node2<K, V> addNode(@NonNull K k, @NonNull V v) {
        // No duplicate check is made here; putIfAbsent does that before calling. The first node
        // becomes both head and tail.
        Node2<K, V> newNode = new Node2<>(k, v);
        count++;
        if (tail == null) {
            head = newNode;
            tail = head;
        } else {
            tail.next = newNode;
            newNode.prev = tail;
            tail = newNode;
        }
        return newNode;
    }

    /**
     * Remove a node associated with the key.
     */
    public V remove(@NonNull K key) {
        // A linear scan; an absent key returns null and leaves the count and links unchanged.
        Node2<K, V> removalNode = findNode(key);
        if (removalNode == null) {
            return null;
        } else {
            count--;
        }
        // Listeners run while the node is still linked, which ForwardIterator needs to move to
        // prev and the other iterators need to step from it.
        if (!listeners.isEmpty()) {
            for (RemovalListener<K, V> listener : listeners.keySet()) {
                listener.onNodeRemoved(removalNode);
            }
        }
        Node2<K, V> prev = removalNode.prev;
        Node2<K, V> next = removalNode.next;

        if (prev != null) {
            prev.next = next;
        } else {
            head = next;
        }
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        // Clearing the detached node's links means no path leads from it back into the list.
        removalNode.prev = removalNode.next = null;
        return removalNode.value;
    }

    /**
     * Searches for a node with the provided key, and if not found adds this association(key->value)
     * in a new node. Returns the value already paired to key, or null
     * if {@code key} was not associated with any value and it is added to the map.
     *
     * <p>If a previous mapping exists, previous mapping won't be replaced.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V value) {
        // On an empty list, putIfAbsent("a", 1) returns null and appends. A later putIfAbsent("a",
        // 2) returns 1 and keeps a=1.
        Node2<K, V> node = findNode(key);
        if (node != null) {
            return node.value;
        }
        addNode(key, value);
        return null;
    }

    protected Node2<K, V> findNode(K k) {
        Node2<K, V> target = head;
        // The cost grows with the list length, and the result is null when no key is equal.
        while (target != null && !target.key.equals(k)) {
            target = target.next;
        }
        return target;
    }

    /**
     * @return tail node
     */
    public Entry<K, V> newest() {
        // Null when the list is empty, and likewise for eldest.
        return tail;
    }

    /**
     * @return head node
     */
    public Entry<K, V> eldest() {
        return head;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedStack)) {
            return false;
        }
        LinkedStack other = (LinkedStack) obj; //cast Object to another LinkedStack
        // Nodes are compared pairwise in head-to-tail order with Node2.equals, so the same pairs
        // in another order are unequal. The iterators made here are registered as listeners too.
        if (size() != other.size()) {
            return false;
        }
        Iterator<Entry<K, V>> thisIterator = iterator();
        Iterator thatIterator = other.iterator();
        while (thisIterator.hasNext() && thatIterator.hasNext()) {
            Entry<K, V> thisNext = thisIterator.next();
            Object thatNext = thatIterator.next();
            if ((thisNext == null && thatNext != null)
                    || (thisNext != null && !thisNext.equals(thatNext))) {
                return false;
            }
        }
        return !(thisIterator.hasNext() || thatIterator.hasNext());
    }

    @Override
    public int hashCode() {
        // A sum of node hashes, which ignores order, so lists that are equal under equals() get
        // equal hashes.
        int hash = 0;
        for (Entry<K, V> item : this) {
            hash += item.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // For example "[a=1, b=2]", or "[]" for an empty list.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<java.util.Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().toString());
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    interface RemovalListener<K, V> {
        /**
         * Called with the node still linked, before remove updates prev, next, head and tail.
         */
        void onNodeRemoved(@NonNull LinkedStack.Node2<K, V> node);
    }

    /**
     * Entry node of this {@link LinkedStack}
     */
    static class Node2<K, V> implements Entry<K, V> {
        Node2<K, V> next;
        Node2<K, V> prev;
        @NonNull
        final K key;
        @NonNull
        final V value;

        Node2(@NonNull K k, @NonNull V v) {
            key = k;
            value = v;
        }

        @Override
        @NonNull
        public K getKey() {
            return key;
        }

        @Override
        @NonNull
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V entry) {
            // Entries cannot be changed because value is final.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LinkedStack.Node2)) {
                return false;
            }
            LinkedStack.Node2<K, V> lhs = (LinkedStack.Node2<K, V>) obj;
            // Only another Node2 with an equal key and an equal value counts as equal.
            return key.equals(lhs.key) && value.equals(lhs.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    private class ForwardIterator implements Iterator<Entry<K, V>>, RemovalListener<K, V> {
        private Node2<K, V> current;
        /**
         * While true, the next call to next() starts at the current head.
         */
        private boolean atStart = true;

        ForwardIterator() {}

        @Override
        public boolean hasNext() {
            if (atStart) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Entry<K, V> next() {
            if (atStart) {
                current = head;
                atStart = false;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }

        @Override
        public void onNodeRemoved(@NonNull Node2<K, V> node) {
            // With list A, B, C and B just returned, removing B sets current to A, so next() gives
            // A.next, which after unlinking is C. Removing A while it is current sets atStart, so
            // next() restarts at the new head.
            if (node == current) {
                current = current.prev;
                atStart = current == null;
            }
        }
    }

    private abstract static class ListIteratorBase<K, V>
            implements Iterator<Entry<K, V>>, RemovalListener<K, V> {
        Node2<K, V> last;
        /**
         * nextNode is what next() returns; last is the bound at which iteration stops.
         */
        Node2<K, V> nextNode;

        ListIteratorBase(Node2<K, V> firstNode, Node2<K, V> lastNode) {
            last = lastNode;
            nextNode = firstNode;
        }

        /**
         * stepForward moves toward the bound and stepBack away from it; each subclass maps them to
         * next or prev.
         */
        abstract Node2<K, V> stepBack(Node2<K, V> current);

        abstract Node2<K, V> stepForward(Node2<K, V> current);

        @Override
        public boolean hasNext() {
            return nextNode != null;
        }

        @Override
        public Entry<K, V> next() {
            Node2<K, V> r = nextNode;
            nextNode = advance();
            return r;
        }
        //advance current index
        private Node2<K, V> advance() {
            Node2<K, V> cur = nextNode;
            // Iteration ends once the node just handed out is the bound, or once removals have
            // cleared the bound.
            if (cur == last || last == null) {
                return null;
            } else {
                return stepForward(cur);
            }
        }

        /**
         * Define pre-condition action to take if the node is being removed.
         */
        @Override
        public void onNodeRemoved(@NonNull Node2<K, V> node) {
            // If the removed node is both the next node and the bound, nothing is left to return.
            if (last == node && node == nextNode) {
                nextNode = last = null;
            }
            if (last == node) {
                // A removed bound moves one step back, so ascending over A, B, C with C removed
                // now stops at B.
                last = stepBack(last);
            }
            if (nextNode == node) {
                // A removed next node is replaced by its successor, read from its still intact
                // links: ascending over A, B, C with B next, removing B makes C next.
                nextNode = advance();
            }
        }
    }

    /**
     * Walks head to tail: forward is next and back is prev.
     */
    static class AscendingIterator<K, V> extends ListIteratorBase<K, V> {

        AscendingIterator(Node2<K, V> node, Node2<K, V> endNode) {
            super(node, endNode);
        }

        @Override
        Node2<K, V> stepBack(Node2<K, V> current) {
            return current.prev;
        }

        @Override
        Node2<K, V> stepForward(Node2<K, V> current) {
            return current.next;
        }
    }

    /**
     * Walks tail to head: forward is prev and back is next.
     */
    private static class DescendingIterator<K, V> extends ListIteratorBase<K, V> {

        DescendingIterator(Node2<K, V> startNode, Node2<K, V> endNode) {
            super(startNode, endNode);
        }

        @Override
        Node2<K, V> stepBack(Node2<K, V> current) {
            return current.next;
        }

        @Override
        Node2<K, V> stepForward(Node2<K, V> current) {
            return current.prev;
        }
    }
}
