/*
 * Declares the URI operations that UriManagerImpl serves: own URIs by account index, the country
 * code, and building, converting and re-aliasing URIs. Every default method is a one-line alias
 * that forwards its arguments unchanged to one abstract method. Implementations therefore supply
 * only the abstract methods, and each alias has the same null and failure behaviour as its target.
 */
package com.calmetra.wmc.uri;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;

import java.util.List;

public interface UriProvider
{
    /**
     * UriManagerImpl returns the secondary own URI for index 1 and the primary one for any other
     * index, so every index-taking alias below behaves the same way.
     */
    URI getUriByIndex(int index);

    URI buildUri(URI uri);

    URI convertSchema(URI uri, URI.Schema schema);

    URI changeAlias(URI uri, String alias);

    /**
     * UriManagerImpl converts to SCHEMA_OTHER using the given account instead of the selected one.
     */
    URI convertUri(Account account, URI uri);

    URI makeUriForAccount(Account account, String uri);

    URI makeUri(String uri);

    URI makeAliasUri(String uri, String alias);

    /**
     * UriManagerImpl returns the last non-empty country code reported by the primary account's
     * valid context.
     */
    String getCountryCode2();

    List<URI> makeUris(List<String> uris);

    /**
     * UriManagerImpl converts to SCHEMA_OTHER with the selected account; normalize,
     * getNormalizedUri and toMsisdnUri all return this result.
     */
    URI normalizeUri(URI uri);

    URI makeDefaultUri(String defaultUri);

    boolean isPrimaryConfigured();
    // The same operations under the names that callers use.

    default URI parseUri(String number) { return makeUri(number); }

    default URI toUri(String number) { return makeUri(number); }

    default URI parse(String number) { return makeUri(number); }

    default URI fromPhoneNumber(String number) { return makeUri(number); }

    default URI createUri(Account account, String number) { return makeUriForAccount(account, number); }

    default URI getUri(int index) { return getUriByIndex(index); }

    default URI getMyUri(int index) { return getUriByIndex(index); }

    default URI getOwnUri(int index) { return getUriByIndex(index); }

    default URI getAccountUri(int index) { return getUriByIndex(index); }

    default URI getUriByType(int index) { return getUriByIndex(index); }

    default String getCountryCode() { return getCountryCode2(); }

    default URI changeSchema(URI uri, URI.Schema schema) { return convertSchema(uri, schema); }

    default URI toSchema(URI uri, URI.Schema schema) { return convertSchema(uri, schema); }

    // Callers' names for the members above (see /work/tools/shrunk-map.txt).
    default URI getSchemaUri(URI uri, URI.Schema schema) { return convertSchema(uri, schema); }
    default URI getUriWithSchema(URI uri, URI.Schema schema) { return convertSchema(uri, schema); }
    default URI convertToSchema(URI uri, URI.Schema schema) { return convertSchema(uri, schema); }
    default URI convert(URI uri, URI.Schema schema) { return convertSchema(uri, schema); }
    default URI withAlias(URI uri, String alias) { return changeAlias(uri, alias); }
    default URI createUriWithAlias(URI uri, String alias) { return changeAlias(uri, alias); }
    default URI resolveUri(Account account, String number) { return makeUriForAccount(account, number); }
    default URI normalize(URI uri) { return normalizeUri(uri); }
    default URI getNormalizedUri(URI uri) { return normalizeUri(uri); }
    default URI toMsisdnUri(URI uri) { return normalizeUri(uri); }
    default URI getUserUri(int index) { return getUriByIndex(index); }
    default URI getUriForType(int index) { return getUriByIndex(index); }
    default URI getUriAt(int index) { return getUriByIndex(index); }
    default URI uriFromAlias(String number) { return makeUri(number); }
    default URI getUriForId(String number) { return makeUri(number); }
    default String getDefaultCountryCode() { return getCountryCode2(); }
    /**
     * Both this method and getDefaultDomain return the country code string itself.
     */
    default String getDefaultRegion() { return getCountryCode2(); }
    default String getDefaultDomain() { return getCountryCode2(); }
}
