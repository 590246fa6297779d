package com.quanotor;

import android.view.View;

// Classe responsável por ouvir as mudanças de animação do painel.
class PanelSpringListener extends SpringTranslationListener {
    final VoiceNoteRecordingUi panel;

    // O construtor recebe como parâmetros o painel (VoiceNoteRecordingUi) e um int.
    PanelSpringListener(VoiceNoteRecordingUi panel, int i) {
        super(panel, i);
        this.panel = panel;
    }

    // Método chamado quando a animação da mola está em repouso.
    @Override
    public void onSpringAtRest(com.facebook.rebound.Spring spring) {
        // Oculta o contêiner do controle deslizante.
        VoiceNoteRecordingUi.getSlider(panel).setVisibility(4);
        // Mostra os botões.
        VoiceNoteRecordingUi.getActivity(panel).findViewById(R.id.buttons).setVisibility(View.VISIBLE);
    }
}
