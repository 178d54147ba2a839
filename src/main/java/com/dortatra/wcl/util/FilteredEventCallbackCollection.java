package com.dortatra.wcl.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native subscription ids of callbacks that listen with a filter. One callback can hold several
 * filters, each with its own id; remove drops all of them and returns their ids.
 *
 * @param <C> the callback type
 * @param <F> the filter type
 * @param <E> extra data kept with a subscription (unused, Void)
 */
public class FilteredEventCallbackCollection<C, F, E> {

    private final Map<C, Map<F, Long>> m_subscriptions = new HashMap<C, Map<F, Long>>();

    public boolean contains(C callback, F filter) {
        Map<F, Long> filters = m_subscriptions.get(callback);
        return filters != null && filters.containsKey(filter);
    }

    public void put(C callback, F filter, long subscriptionId) {
        Map<F, Long> filters = m_subscriptions.get(callback);
        if (filters == null) {
            filters = new HashMap<F, Long>();
            m_subscriptions.put(callback, filters);
        }
        filters.put(filter, subscriptionId);
    }

    public List<Long> remove(C callback) {
        Map<F, Long> filters = m_subscriptions.remove(callback);
        return filters == null ? new ArrayList<Long>() : new ArrayList<Long>(filters.values());
    }
}
