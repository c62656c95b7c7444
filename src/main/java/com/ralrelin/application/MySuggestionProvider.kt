/*
 * Stores recent search queries as suggestions, registering the authority and query-only mode when
 * constructed.
 */
package com.ralrelin.application

import android.content.SearchRecentSuggestionsProvider

class MySuggestionProvider : SearchRecentSuggestionsProvider() {
    var AUTHORITY = "com.shopizen.MySuggestionProvider"
    var MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES

    init {
        setupSuggestions(AUTHORITY, MODE)
    }
}
