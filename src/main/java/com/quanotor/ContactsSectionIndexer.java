/*
 * Adds fast-scroll section indexing to the contact picker list. Each time the adapter data
 * changes, it rescans the items and records one section per run of contacts whose display names
 * share a first letter, with digits and '+' grouped as '#'. The SectionIndexer methods then answer
 * from two parallel lists, sectionLabels and sectionPositions, which are always filled together.
 */
package com.quanotor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;

class ContactsSectionIndexer extends ContactPickerAdapter3 implements SectionIndexer {

    final ContactsFragment fragment2;
    /**
     * Parallel lists: sectionLabels[k] is a heading and sectionPositions[k] is the item index
     * where that heading begins.
     */
    private ArrayList sectionLabels = new ArrayList<>();
    private ArrayList sectionPositions = new ArrayList<>();

    public ContactsSectionIndexer(ContactsFragment contactsFragment, Context context, ArrayList arrayList) {
        super(contactsFragment, context, arrayList);
        this.fragment2 = contactsFragment;
    }

    /**
     * Compares each name's heading only with the previous heading. Items therefore need to be
     * sorted by name, or a letter can appear twice. Names that are empty are skipped without
     * ending the current run. Example: Anna, Bob, +44, Ben gives A at 0, B at 1, # at 2, B at 3.
     */
    private void rebuildSections() {
        int flag = App.debugFlag;
        this.sectionLabels = new ArrayList();
        this.sectionPositions = new ArrayList();
        String label = "";

        int count, g;
        count = this.items.size();

        for (g = 0; g < count; g++) {
            String displayName = ((Contact) this.items.get(g)).getDisplayName(getContext());
            if (!TextUtils.isEmpty(displayName)) {
                String upperCase = displayName.substring(0, 1).toUpperCase();
                if (Character.isDigit(upperCase.charAt(0)) || upperCase.charAt(0) == '+') {
                    upperCase = "#";
                }
                if (!label.equals(upperCase)) {
                    this.sectionLabels.add(upperCase);
                    this.sectionPositions.add(Integer.valueOf(g));
                    label = upperCase;
                }
            }

            if (flag != 0) { break; }
        }
    }

    public int getPositionForSection(int i) {
        if (this.sectionPositions == null || i >= this.sectionPositions.size() || i < 0) {
            return -1;
        }
        return ((Integer) this.sectionPositions.get(i)).intValue();
    }

    /**
     * Negative positions map to section 0 and positions past the end map to the last section.
     * Otherwise it walks back to the last section that starts at or before i. Example: starts [0,
     * 3, 7] and i = 5 give section 1. With no sections, in-range positions give 0 and positions
     * past the end give -1.
     */
    public int getSectionForPosition(int i) {
        int flag = App.debugFlag;
        int section;
        if (i < 0) {
            section = 0;
        } else {
            if (i < this.items.size()) {
                // Last section that starts at or before the position
                section = this.sectionPositions.size() - 1;
                while (section >= 0) {
                    if (((Integer) this.sectionPositions.get(section)).intValue() <= i) {
                        return section;
                    }
                    section--;
                    if (flag != 0) {
                        break;
                    }
                }
                return 0;
            }
            section = this.sectionLabels.size() - 1;
        }
        return section;
    }

    public Object[] getSections() {
        // With no labels, the one-slot array comes back with its slot set to null, as List.toArray
        // does when the given array has room to spare.
        return this.sectionLabels.toArray(new String[1]);
    }

    /**
     * The superclass refresh runs first, then the sections are rebuilt from the updated items.
     * Data changes must go through this method to keep the index current.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        rebuildSections();
    }
}
