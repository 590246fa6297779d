/*
 * Wraps a fixed string as a StringProvider; getValue returns it exactly as given, null included.
 */
package com.quanotor;

class TextHolder implements StringProvider {
    String text;

    @Override
    public String getValue() {
        return text;
    }

    public TextHolder(String s) {
        text = s;
    }
}
