/*
 * Click listener that runs a new SearchFaqTask for its SearchFAQ through TaskRunner.execute with
 * an empty Void array.
 */
package com.quanotor;

import android.view.View;

class SearchFaqClickListener implements View.OnClickListener {
    final SearchFAQ faq;

    SearchFaqClickListener(SearchFAQ faq) {
        super();
        this.faq = faq;
    }

    @Override
    public void onClick(View v) {
        TaskRunner.execute(new SearchFaqTask(this.faq), new Void[0]);
    }
}
