// Stand-in for the Places SDK's AutocompleteSessionToken (the real SDK is a client of Google's
// Places server, which can't be had here).
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Groups the autocomplete queries of one search; sent as the sessiontoken parameter. */
public final class AutocompleteSessionToken {
    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}
