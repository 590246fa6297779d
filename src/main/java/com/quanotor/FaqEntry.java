/*
 * Holds one FAQ search result (title, summary and url) together with the SearchFAQ it belongs to.
 */
package com.quanotor;

class FaqEntry {
    final SearchFAQ faq;
	public String title;
	public String summary;
	public String url;

	public FaqEntry(SearchFAQ searchfaq, String s, String s1, String s2) {
        this.faq = searchfaq;
		this.title = s;
        this.summary = s1;
        this.url = s2;
    }
}
