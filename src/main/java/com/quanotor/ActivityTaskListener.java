package com.quanotor;

import android.app.Activity;

// Repassa os eventos do MessageStoreRestorer para a VerifyMessageStoreActivity.
class ActivityTaskListener extends MessageStoreRestorer {
    final VerifyMessageStoreActivity verifyActivity;

    // Cria uma nova instância da classe ActivityTaskListener e atribui os parâmetros as suas propriedades.
    ActivityTaskListener(VerifyMessageStoreActivity storeActivity, Activity parentActivity) {
        super(parentActivity);

        verifyActivity = storeActivity;
    }

    // Método utilizado para interceptar o evento onRestoreComplete.
    @Override
    protected void onRestoreComplete() {
        verifyActivity.onStoreReset();
    }

    // Método utilizado para interceptar o evento onRestoreError.
    @Override
    protected void onRestoreError(int value) {
        verifyActivity.onStoreProgress(value);
    }

    // Método utilizado para interceptar o evento onRestoreFinished.
    @Override
    protected void onRestoreFinished() {
        verifyActivity.onStoreLoaded();
    }
}
