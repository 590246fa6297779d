package com.quanotor;

class TextHolder implements RowState {
    String text;

    @Override
    public String getValue() {
        return text;
    }

    public TextHolder(String s) {
        text = s;
    }
}
