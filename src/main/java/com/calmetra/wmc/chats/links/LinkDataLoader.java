package com.calmetra.wmc.chats.links;

import java.net.URL;
import java.util.List;

import unnamed.LinkDataListener;
import unnamed.LinkPreview;

/**
 * Interface used to load links data in the background.
 * <p>
 * Callers should first get the instance and then they can load the links.
 * </p>
 */
public interface LinkDataLoader {

    /**
     * Loads the links specified in the list.
     *
     * @param urlsList list of links to load
     * @param listener callback that will be called when each link is loaded.
     *
     * @return loaded links optional parameters to be immediately displayed
     * and {@link LinkDataListener#onLinkDataLoaded(LinkPreview)} is not called
     * for those. It can be <code>null</code>.
     */
    List<LinkPreview> loadLinks(List<URL> urlsList, LinkDataListener listener);

    /**
     * Detaches the listener from every pending load so it gets no further callbacks. Loads already
     * in flight still complete and fill the cache.
     */
    void removeListener(LinkDataListener listener);
}
