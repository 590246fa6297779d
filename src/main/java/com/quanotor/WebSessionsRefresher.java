package com.quanotor;

class WebSessionsRefresher implements Runnable {

    final WebSessionsActivity activity;

    WebSessionsRefresher(WebSessionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebSessionsActivity.getAdapter(this.activity).notifyDataSetChanged();
        App.instance.getHandler().postDelayed(WebSessionsActivity.getRefreshRunnable(this.activity), 30000L);
    }

}
