package com.ralrelin.application

import android.content.SearchRecentSuggestionsProvider

class MySuggestionProvider : SearchRecentSuggestionsProvider() {
    var AUTHORITY = "com.shopizen.MySuggestionProvider"
    var MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES

    /**
     * An ordinary member function, not a constructor; suggestions are set up only when it is
     * called.
     */
    fun MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE)
    }
}
