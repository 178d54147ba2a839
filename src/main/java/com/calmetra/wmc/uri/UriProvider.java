package com.calmetra.wmc.uri;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account2;

import java.util.List;

/**
 * URI operations for the app's accounts. The shared instance comes from UriManager.getInstance.
 */
public interface UriProvider
{
    /**
     * In UriManagerImpl, index 1 gives the secondary URI and any other index gives the primary
     * one.
     */
    URI getUriByIndex(int index);

    URI buildUri(URI uri);

    URI convertSchema(URI uri, URI.Schema schema);

    URI changeAlias(URI uri, String alias);

    URI convertUri(Account2 account, URI uri);

    URI makeUriForAccount(Account2 account, String uri);

    URI makeUri(String uri);

    URI makeAliasUri(String uri, String alias);

    String getCountryCode2();

    List<URI> makeUris(List<String> uris);

    URI normalizeUri(URI uri);

    URI makeDefaultUri(String defaultUri);

    boolean isPrimaryConfigured();
}
