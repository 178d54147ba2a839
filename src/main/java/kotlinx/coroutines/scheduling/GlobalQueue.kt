/*
 * Adds a mode-filtered remove to a multi-consumer lock-free task queue. The removal loop reads the
 * current core, decodes head and tail from its packed state word and takes the head task only if
 * its mode matches. A frozen core makes the outer loop move _cur to the next core and try again.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore

internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {

    /**
     * Removes the head task only when its mode matches [mode]; otherwise returns null.
     */
    fun removeFirstWithModeOrNull(mode: TaskMode): Task?  {
        while (true) {
            val cur = _cur.value
            var result: Any? = null
            while (true) {
                val state = cur._state.value
                result = null
                // A frozen core has been replaced; retry on the next one
                if ((state and 0x1000000000000000L) != 0L) {
                    result = LockFreeTaskQueueCore.REMOVE_FROZEN
                    break
                }
                // Head is in the low 30 bits and tail in the next 30, e.g. state (5 shl 30) or 2
                // gives head 2 and tail 5.
                val head = ((state and 0x3fffffffL) shr 0).toInt()
                val tail = ((state and 0xfffffffc0000000L) shr 30).toInt()
                // Empty queue
                if ((tail and cur.mask) == (head and cur.mask)) break
                val element = cur.array[head and cur.mask]
                if (element == null) {
                    // With several consumers, an unfilled slot makes the loop reread the state.
                    if (!cur.singleConsumer) continue
                } else if (element !is LockFreeTaskQueueCore.Placeholder) {
                    // A placeholder or a head task of another mode is left in place and null is
                    // returned.
                    if ((element as Task).mode == mode) {
                        val newHead = (head + 1) and 0x3fffffff
                        if (!cur._state.compareAndSet(state, with(LockFreeTaskQueueCore) { state.updateHead(newHead) })) {
                            // With several consumers a lost compareAndSet retries from fresh
                            // state. The single consumer instead applies removeSlowPath along the
                            // chain of cores.
                            if (!cur.singleConsumer) continue
                            var next = cur.removeSlowPath(head, newHead)
                            while (next != null) {
                                next = next.removeSlowPath(head, newHead)
                            }
                        } else {
                            cur.array[head and cur.mask] = null
                        }
                        result = element
                    }
                }
                break
            }
            if (result !== LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return result as Task?
            }
            // Only one thread's compareAndSet advances _cur. Every thread then rereads it.
            _cur.compareAndSet(cur, cur.next())
        }
    }
}
