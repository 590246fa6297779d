package com.quanotor;

/**
 * An entry of a choice list: the text shown, the action it stands for and, for a contact's
 * numbers, the jid it is about.
 */
class ListItem {
    final String text;
    final String jid;
    final int value;

    ListItem(String text, int value) {
        this(text, null, value);
    }

    ListItem(String text, String jid, int value) {
        this.text = text;
        this.jid = jid;
        this.value = value;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
