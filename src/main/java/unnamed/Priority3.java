/*
 * Five constants in declaration order, with ordinals from IMMEDIATE at 0 to priority at 4.
 */
package unnamed;

public enum Priority3 {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
    priority;
}
