package com.quanotor;

/**
 * One FAQ article found for the user's problem description.
 */
class FaqItem {
    final String url;
    final String title;
    final String summary;

    FaqItem(SearchFAQ faq, String url, String title, String summary) {
        this.url = url;
        this.title = title;
        this.summary = summary;
    }
}
