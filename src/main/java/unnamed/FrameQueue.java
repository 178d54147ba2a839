/*
 * Holds read and write positions, an entry list and several counters for a frame queue. The
 * constructor sets both positions to zero with an empty list, and only these two positions are
 * exposed through getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FrameQueue {
    int writePos;
    int startIndex;
    int endIndex;
    QueueEntry current;
    int pending;
    boolean flushed;
    int capacity;
    int readPos;
    int[] indexMap = null;
    int frameCount;
    int limit;
    List<QueueEntry> entries;
    /**
     * Starts at -1 while indexMap starts as null; nothing shown here changes either value.
     */
    int lastIndex = -1;

    public FrameQueue() {
        readPos = 0;
        writePos = 0;
        entries = new ArrayList<>();
    }

    public int getWritePos() {
        return writePos;
    }

    public int getReadPos() {
        return readPos;
    }
}
