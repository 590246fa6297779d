package com.quanotor;

import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsKey;

class ConversationMonkeyRunnerReporter implements Runnable {

    final Conversation conversation;

    ConversationMonkeyRunnerReporter(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void run() {
        if (IntegrityGuard.hasSuOutput()) {
            FieldStatsCache.recordKey(App.instance, FieldStatsKey.IS_MONKEYRUNNER_RUNNING, true);
        }
    }

}
