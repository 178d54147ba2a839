package com.dortatra.wcl.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native subscription ids of callbacks that listen with a filter (and, for some events, a second
 * filter value of type E). One callback can hold several filters, each with its own id; remove
 * drops all of them and returns their ids.
 *
 * @param <C> the callback type
 * @param <F> the filter type
 * @param <E> the type of the second filter value (Void when unused)
 */
public class FilteredEventCallbackCollection<C, F, E> {

    private final Map<C, Map<List<Object>, Long>> m_subscriptions = new HashMap<C, Map<List<Object>, Long>>();

    private static List<Object> key(Object filter, Object extra) {
        return Arrays.asList(filter, extra);
    }

    public boolean contains(C callback, F filter) {
        return contains(callback, filter, null);
    }

    public boolean contains(C callback, F filter, E extra) {
        Map<List<Object>, Long> filters = m_subscriptions.get(callback);
        return filters != null && filters.containsKey(key(filter, extra));
    }

    public void put(C callback, F filter, long subscriptionId) {
        put(callback, filter, null, subscriptionId);
    }

    public void put(C callback, F filter, E extra, long subscriptionId) {
        Map<List<Object>, Long> filters = m_subscriptions.get(callback);
        if (filters == null) {
            filters = new HashMap<List<Object>, Long>();
            m_subscriptions.put(callback, filters);
        }
        filters.put(key(filter, extra), subscriptionId);
    }

    public List<Long> remove(C callback) {
        Map<List<Object>, Long> filters = m_subscriptions.remove(callback);
        return filters == null ? new ArrayList<Long>() : new ArrayList<Long>(filters.values());
    }
}
