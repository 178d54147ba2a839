/*
 * Captures values from a za element, and one EntrySnapshot for each xa in the list from b(). Those
 * values can later be written back into an element with writeTo, or refreshed from one with
 * readFrom. The entry list is built once in the constructor. writeTo and readFrom walk it in the
 * same order and never add or remove entries.
 */
package unnamed;

import java.util.ArrayList;

public class MediaStateSnapshot {
    private int majorVersion;

    private int minorVersion;

    private int revision;
    private ArrayList<EntrySnapshot> entries = new ArrayList();
    private int size;

    public MediaStateSnapshot(za layoutElement) {
        this.majorVersion = layoutElement.v();
        this.minorVersion = layoutElement.w();
        this.revision = layoutElement.s();
        this.size = layoutElement.i();
        ArrayList<xa> layoutAnchors = layoutElement.b();
        int count = layoutAnchors.size();

        for (int index = 0; index < count; ++index) {
            xa parentAnchor = layoutAnchors.get(index);
            this.entries.add(new EntrySnapshot(parentAnchor));
        }
    }

    public void writeTo(za element) {
        element.r(this.majorVersion);
        element.s(this.minorVersion);
        element.o(this.revision);
        element.g(this.size);

        int count = this.entries.size();

        for (int index = 0; index < count; ++index) {
            this.entries.get(index).writeTo(element);
        }
    }

    public void readFrom(za element) {
        this.majorVersion = element.v();
        this.minorVersion = element.w();
        this.revision = element.s();
        this.size = element.i();

        // Only the entries captured at construction are refreshed, so a changed number of items in
        // the element is not reflected here.
        int count = this.entries.size();

        for (int index = 0; index < count; ++index) {
            this.entries.get(index).readFrom(element);
        }
    }

    static class EntrySnapshot {
        private xa item;
        private xa target;
        private int index;
        private xa.b kind;
        private int count;

        public EntrySnapshot(xa layoutVariable) {
            this.item = layoutVariable;
            this.target = layoutVariable.g();
            this.index = layoutVariable.b();
            this.kind = layoutVariable.f();
            this.count = layoutVariable.a();
        }

        public void writeTo(za element) {
            element.a(this.item.h()).a(this.target, this.index, this.kind, this.count);
        }

        public void readFrom(za element) {
            // Each entry looks its item up again by passing the old item's h() value to element.a.
            // When that lookup yields null, the other fields fall back to null, 0, STRONG and 0.
            this.item = element.a(this.item.h());
            if (this.item != null) {
                this.target = this.item.g();
                this.index = this.item.b();
                this.kind = this.item.f();
                this.count = this.item.a();
            }
            else {
                this.target = null;
                this.index = 0;
                this.kind = xa.b.STRONG;
                this.count = 0;
            }

        }
    }
}
