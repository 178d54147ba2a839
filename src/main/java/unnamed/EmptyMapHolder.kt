package unnamed

/**
 * Exposes the shared map instance as a typed [Map].
 */
internal open class EmptyMapHolder : DelegatingBaseAlt() {

    companion object {
        /**
         * One shared instance serves every K and V, so the cast is unchecked and suppressed.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <K, V> emptyMap(): Map<K, V> = EmptyMapInstance as Map<K, V>
    }
}
