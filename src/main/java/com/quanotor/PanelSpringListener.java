package com.quanotor;

import android.view.View;

// Classe responsável por ouvir as mudanças de animação do painel.
class PanelSpringListener extends SpringTranslationListener {
    final ChatOwner panel;

    // O construtor recebe como parâmetros o painel (ChatOwner) e um int.
    PanelSpringListener(ChatOwner panel, int i) {
        super(panel, i);
        this.panel = panel;
    }

    // Método chamado quando a animação da mola está em repouso.
    @Override
    public void onSpringAtRest(com.facebook.rebound.Spring spring) {
        // Oculta o contêiner do controle deslizante.
        ChatOwner.getSlider(panel).setVisibility(4);
        // Mostra os botões.
        ChatOwner.getActivity(panel).findViewById(R.id.buttons).setVisibility(View.VISIBLE);
    }
}
