/*
 * Reports whether the own DNS name resolved and whether that outcome is final.
 */
package unnamed;

public interface DnsResultListener {
    void onResult(boolean ownDnsResolved, boolean isFinalState);
}
