// Stand-in for the Places SDK's AutocompletePrediction: the real SDK is a client of Google's
// Places server, which can't be had here. Filled from the stand-in server's answer.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

/** One suggestion; the text getters mark the parts that match the query with the given style. */
public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String fullText;
    private final String query;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, String fullText, String query) {
        this.placeId = placeId;
        this.primaryText = primaryText == null ? "" : primaryText;
        this.fullText = fullText == null ? "" : fullText;
        this.query = query == null ? "" : query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(fullText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString result = new SpannableString(text);
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (matchStyle == null || needle.isEmpty()) {
            return result;
        }
        String haystack = text.toLowerCase(Locale.ROOT);
        int from = haystack.indexOf(needle);
        while (from >= 0) {
            result.setSpan(CharacterStyle.wrap(matchStyle), from, from + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = haystack.indexOf(needle, from + needle.length());
        }
        return result;
    }

    @Override
    public String toString() {
        return fullText;
    }
}
