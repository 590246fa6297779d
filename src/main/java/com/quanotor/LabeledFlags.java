/*
 * Holds a name with three flags and a public index that the constructor leaves at 0. isKnown asks
 * App.contactStore.isSelf about the name, and toString joins the fields with spaces, for example
 * "a true false true".
 */
package com.quanotor;

public class LabeledFlags {
    public int index;
    public String name;
    public boolean enabled;
    public boolean hidden;
    public boolean selected;

    public LabeledFlags(String name, boolean enabled, boolean hidden, boolean selected) {
        this.name = name;
        this.enabled = enabled;
        this.hidden = hidden;
        this.selected = selected;
    }

    public boolean isKnown() {
        return App.contactStore.isSelf(this.name);
    }

    @Override
    public String toString() {
        return this.name + " " + this.enabled + " " + this.hidden + " " + this.selected;
    }
}
