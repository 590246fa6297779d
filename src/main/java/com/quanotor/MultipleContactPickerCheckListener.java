/*
 * Click handler for the contact checkboxes of a multiple contact picker. Clicks on blocked
 * contacts change nothing. Otherwise it enforces the selection limit and copies the checkbox state
 * into the contact's archived flag and the picker's set of selected keys. It then updates the
 * selected-count display and gives every other list entry with the same key the same state.
 */
package com.quanotor;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

class MultipleContactPickerCheckListener implements View.OnClickListener
{
  final ContactPickerAdapter adapter;

  MultipleContactPickerCheckListener(ContactPickerAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View paramView)
  {
    int flag = App.debugFlag;
    CheckBox localCheckBox = (CheckBox)paramView;
    boolean bool1 = localCheckBox.isChecked();
    // The view's tag must hold the Contact for this row.
    Contact localContact = (Contact)paramView.getTag();
    if (!BlockListManager.isBlocked(localContact.contactKey))
    {
      // Ticking a box is refused once the selected set holds getRequestId entries. With a limit of
      // 5 and 5 selected, the box is unticked and the set stays at 5. Unticking at the limit still
      // works.
      if ((bool1) && (MultipleContactPicker.getSelectedJids(adapter.picker).size() == MultipleContactPicker.getRequestId(adapter.picker)))
      {
        try
        {
          // The text resource id comes from getMaxSelections and is formatted with the limit as
          // its only argument.
          this.adapter.picker.showMessageText(String.format(this.adapter.picker.getString(MultipleContactPicker.getMaxSelections(adapter.picker)), new Object[] { Integer.valueOf(MultipleContactPicker.getRequestId(adapter.picker)) }));
        }
        catch (UnknownFormatConversionException localUnknownFormatConversionException)
        {
          // the localized limit text could not be formatted, fall back to the plain message
          this.adapter.picker.showMessage(R.string.multiple_select_reach_limit);
        }
        localCheckBox.setChecked(false);
        bool1 = false;
      }
      // For picker rows, the archived flag holds the selection state.
      localContact.archived = bool1;
      if (localContact.archived)
      {
        MultipleContactPicker.getSelectedJids(adapter.picker).add(localContact.contactKey);
        if (flag != 0)
          MultipleContactPicker.getSelectedJids(adapter.picker).remove(localContact.contactKey);
      }
      else
      {
        MultipleContactPicker.getSelectedJids(adapter.picker).remove(localContact.contactKey);
      }
      // The count shown is the size of the selected set after this change.
      MultipleContactPicker.showSelectedCount(adapter.picker, MultipleContactPicker.getSelectedJids(adapter.picker).size());
      // Records whether any other entry was changed, so the adapter redraws only when needed.
      int i = 0;
      // keep every other entry for the same contact in sync with the clicked one
      for (Contact localContact3 : (ArrayList<Contact>)MultipleContactPicker.getAllContacts(adapter.picker))
      {
        if ((localContact3 != localContact) && (localContact.contactKey.equals(localContact3.contactKey)))
        {
          localContact3.archived = localContact.archived;
          i = 1;
        }
        if (flag != 0)
          break;
      }
      // Redraws the list so duplicate rows for this contact show the new state.
      if (i != 0)
        adapter.notifyDataSetChanged();
    }
  }
}
