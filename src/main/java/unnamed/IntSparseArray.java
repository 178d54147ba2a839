/*
 * Maps int keys to objects using two parallel arrays kept sorted by key and searched with binary
 * search. Deleting only marks a slot with the DELETED sentinel and sets garbage; gc later compacts
 * the arrays, and every index-based accessor runs it first so positions count live entries only.
 * put appends directly when the key is greater than the last key and otherwise defers to insertAt,
 * which shifts entries to keep the order.
 */
package unnamed;

import androidx.annotation.Nullable;

public class IntSparseArray<E> implements Cloneable {
	private int keys[];

	private Object[] values;

	private int size;
	private boolean garbage = false;


	// Compacts the arrays by dropping the entries marked as deleted
	private void gc() {
		int newSize = this.size;
		int[] arrayKeys = this.keys;
		Object[] arrayValues = this.values;
		int freeAvailableIndex = 0;
		for (int i = 0; i < newSize; i++) {
			Object value = arrayValues[i];
			boolean deleted = value == DELETED;
			if (deleted) {
				continue;
			}
			if (i != freeAvailableIndex) {
				arrayKeys[freeAvailableIndex] = arrayKeys[i];
				arrayValues[freeAvailableIndex] = value;
				// Delete the object from old place, in order to release garbage
				arrayValues[i] = null;
			}
			freeAvailableIndex++;
		}
		// free garbage
		this.garbage = false;
		// the compacted size
		this.size = freeAvailableIndex;
	}


	/**
	 * Identity sentinel, compared with == so it cannot be confused with any stored value.
	 */
	private static final Object DELETED = new Object();

	public IntSparseArray() {
		this(10);
	}

	public IntSparseArray(int initialCapacity) {
		if (initialCapacity == 0) {
			keys = ContainerHelpers.EMPTY_INTS;
			values = ContainerHelpers.EMPTY_OBJECTS;
		} else {
			initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
			keys = new int[initialCapacity];
			values = new Object[initialCapacity];
		}
	}

	@Nullable
	public E get(int key) {
		return get(key, null);
	}

	public E get(int key, E valueIfKeyNotFound) {
		int i = ContainerHelpers.binarySearchInts(keys, size, key);
		// A key whose slot is marked DELETED counts as absent.
		if (i < 0 || values[i] == DELETED) {
			return valueIfKeyNotFound;
		} else {
			return (E) values[i];
		}
	}

	public void delete(int key) {
		int i = ContainerHelpers.binarySearchInts(keys, size, key);
		if (i >= 0) {
			if (values[i] != DELETED) {
				values[i] = DELETED;
				garbage = true;
			}
		}
	}

	public void put(int key, E value) {
		int i;
		if (size != 0) {
			// Keys at or below the current last key, including a replacement of the last key, need
			// the sorted insert path.
			if (key <= keys[i = size - 1]) {
				insertAt(key, value);
				return;
			}
		}
		// Compaction is tried only when the arrays are full, so they grow only if dropping deleted
		// slots frees no room.
		if (garbage && size >= keys.length) {
			gc();
		}

		int pos = size;
		if (pos >= keys.length) {
			int n = ContainerHelpers.idealIntArraySize(pos + 1);
			int[] nkeys = new int[n];
			Object[] nvalues = new Object[n];

			System.arraycopy(keys, 0, nkeys, 0, keys.length);
			System.arraycopy(values, 0, nvalues, 0, values.length);

			keys = nkeys;
			values = nvalues;
		}
		keys[pos] = key;
		values[pos] = value;
		size = pos + 1;
	}

	public void insertAt(int key, E value) {
		int index = ContainerHelpers.binarySearchInts(keys, size, key);

		if (index >= 0) {
			values[index] = value;
		} else {
			// The negative search result is complemented to the insertion index; e.g. keys [2,5,9]
			// with key 7 give index 2, and the shift below yields [2,5,7,9].
			index = ~index;
			// Reusing a deleted slot at the insertion point needs no shift, because its neighbours
			// already bracket the new key.
			if (index < size && values[index] == DELETED) {
				keys[index] = key;
				values[index] = value;
				return;
			}
			if (garbage && size >= keys.length) {
				gc();
				// gc moves entries, so the insertion index is searched again in the compacted
				// arrays.
				index = ~ContainerHelpers.binarySearchInts(keys, size, key);
			}
			int pos = size;
			if (pos >= keys.length) {
				int n = ContainerHelpers.idealIntArraySize(pos + 1);
				int[] nkeys = new int[n];
				Object[] nvalues = new Object[n];


				System.arraycopy(keys, 0, nkeys, 0, keys.length);
				System.arraycopy(values, 0, nvalues, 0, values.length);

				keys = nkeys;
				values = nvalues;
			}

			if (pos - index != 0) {
				System.arraycopy(keys, index, keys, index + 1, pos - index);
				System.arraycopy(values, index, values, index + 1, pos
						- index);
			}
			keys[index] = key;
			values[index] = value;
			size++;
		}
	}

	public int size() {
		if (garbage) {
			gc();
		}
		return size;
	}

	public int keyAt(int index) {
		if (garbage) {
			gc();
		}
		return keys[index];
	}

	public E valueAt(int index) {
		if (garbage) {
			gc();
		}

		return (E) values[index];
	}

	public int indexOfKey(int key) {
		if (garbage) {
			gc();
		}
		return ContainerHelpers.binarySearchInts(keys, size, key);
	}

	public int indexOfValue(E value) {
		if (garbage) {
			gc();
		}
		for (int i = 0; i < size; i++) {
			// Values are matched by identity, not by equals.
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public void clear() {
		int n = size;
		Object[] arrayValues = values;
		for (int i = 0; i < n; i++) {
			arrayValues[i] = null;
		}
		// Keys are left in place; searches look only below size, so they are ignored.
		size = 0;
		garbage = false;
	}

	@Override
	public IntSparseArray<E> clone() {
		IntSparseArray<E> clone = null;
		try {
			clone = (IntSparseArray<E>) super.clone();
			// The arrays are copied so the clone can change independently, but the stored values
			// themselves are shared.
			clone.keys = keys.clone();
			clone.values = values.clone();
		} catch (CloneNotSupportedException cnse) {
			throw new AssertionError(cnse);
		}
		return clone;
	}


	@Override
	public String toString() {
		if (size() <= 0) {
			return "{}";
		}

		StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			int key = keyAt(i);
			buffer.append(key);
			buffer.append('=');
			Object value = valueAt(i);
			if (value != this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}
}
