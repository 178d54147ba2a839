/*
 * Compares runnables by a rank that priorityOf derives from IdentifiedTask state.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders tasks so that the ones with the highest priority come first
 */
public class RunnablePriorityComparator implements Comparator<Runnable>
{
    @Override
    public int compare(Runnable runnable1, Runnable runnable2)
    {
        // Any pair that includes a plain Runnable compares equal, so their relative order is not
        // changed.
        if (runnable1 instanceof IdentifiedTask && runnable2 instanceof IdentifiedTask)
        {
            IdentifiedTask task1 = (IdentifiedTask) runnable1;
            IdentifiedTask task2 = (IdentifiedTask) runnable2;
            // Subtracting task1's rank from task2's puts higher ranks first; ranks lie between 0
            // and Integer.MAX_VALUE, so the difference cannot overflow.
            return priorityOf(task2) - priorityOf(task1);
        }

        return 0;
    }

    private int priorityOf(IdentifiedTask task)
    {
        // Silent tasks outrank every other task.
        if (task.isSilent())
        {
            return Integer.MAX_VALUE;
        }

        // Priority 0 maps to 3, priorities 1 and 2 map to 2, priority 3 maps to 1, and anything
        // else maps to 0, so a priority-0 task sorts before a priority-3 task.
        switch (task.getPriority())
        {
            case 0:
                return 3;

            case 3:
                return 1;

            case 1:
            case 2:
                return 2;
        }
        return 0;
    }
}
