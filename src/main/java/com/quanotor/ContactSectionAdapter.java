/*
 * Adds section-index support to ContactListAdapter for a fast-scroll list, using the first letter
 * of each contact's display name. Each notifyDataSetChanged call rebuilds two parallel lists: the
 * section labels and the item position where each section starts. The SectionIndexer methods then
 * look positions and sections up in those lists.
 */
package com.quanotor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;

class ContactSectionAdapter
extends ContactListAdapter
implements SectionIndexer {
    final ContactPicker picker;
    /**
     * Section labels in list order; entry k pairs with entry k of sectionStarts.
     */
    private ArrayList sectionLabels = new ArrayList();
    /**
     * Adapter position of the first item of each section, in ascending order.
     */
    private ArrayList sectionStarts;

    public ContactSectionAdapter(ContactPicker contactPicker, Context context, ArrayList arrayList) {
        super(contactPicker, context, arrayList);
        this.sectionStarts = new ArrayList();
        this.picker = contactPicker;
    }

    /**
     * Example: the names Ann, Amy, Bob, +155 give the labels A, B, # with the starts 0, 2, 3. A
     * label repeats as a new section if a different label comes between, because only the previous
     * label is compared.
     */
    private void rebuildSections() {
        int n = App.debugFlag;
        this.sectionLabels = new ArrayList();
        this.sectionStarts = new ArrayList();
        int n2 = this.items.size();
        String string2 = "";
        int n3 = 0;
        while (n3 < n2) {
            String string3 = ((Contact)this.items.get(n3)).getDisplayName(this.picker);
            // Empty names add no section and leave the previous label unchanged.
            if (!TextUtils.isEmpty((CharSequence)string3)) {
                String string4 = string3.substring(0, 1).toUpperCase();
                // Names that start with a digit or '+' are grouped under one "#" section.
                if (Character.isDigit(string4.charAt(0)) || string4.charAt(0) == '+') {
                    string4 = "#";
                }
                if (!string2.equals(string4)) {
                    this.sectionLabels.add(string4);
                    this.sectionStarts.add(n3);
                    string2 = string4;
                }
            }
            ++n3;
            if (n != 0) break;
        }
    }

    /**
     * Returns the start position for a valid section index and -1 for any index out of range.
     */
    @Override
    public int getPositionForSection(int n) {
        int n2 = this.sectionStarts != null && n < this.sectionStarts.size() && n >= 0 ? (Integer)this.sectionStarts.get(n) : -1;
        return n2;
    }

    /**
     * Scans down from the last section to find the one with the greatest start that is not past
     * the position. With starts 0, 2, 3, position 2 gives section 1.
     */
    @Override
    public int getSectionForPosition(int n) {
        int n2 = App.debugFlag;
        if (n < 0) {
            return 0;
        }
        // Positions past the end map to the last section, or to -1 when there are no sections.
        if (n >= this.items.size()) {
            return -1 + this.sectionLabels.size();
        }
        int n3 = -1 + this.sectionStarts.size();
        do {
            if (n3 <= 0) return 0;
            if ((Integer)this.sectionStarts.get(n3) <= n) return n3;
            --n3;
        } while (n2 == 0);
        return 0;
    }

    /**
     * With no labels, toArray returns the one-slot array it was given, with that slot set to null.
     */
    @Override
    public Object[] getSections() {
        return this.sectionLabels.toArray(new String[1]);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sections are rebuilt from the current items each time the data set changes.
        super.notifyDataSetChanged();
        this.rebuildSections();
    }
}
