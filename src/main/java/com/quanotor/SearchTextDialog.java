/*
 * Dialog with a title, an edit field and OK and Cancel buttons, laid out full width at the top of
 * its window. onCreate wires SearchConfirmClickListener, DialogDismissClickListener and
 * SearchTextWatcher, which reach back through the static accessors. onStart then shows the soft
 * keyboard and fills the field with the display name of the contact for contactKey. That replaces
 * the text put there by onCreate.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SearchTextDialog
  extends Dialog
{
  EditText searchField;
  InputMethodManager inputMethodManager;
  private int titleRes;
  private StringResultListener searchSource;
  private String initialQuery;

  private String contactKey;

  private void showSoftKeyboard()
  {
    // In fullscreen input mode nothing is toggled. Flag 2 is InputMethodManager.SHOW_FORCED.
    if (!this.inputMethodManager.isFullscreenMode()) {
      this.inputMethodManager.toggleSoftInput(2, 0);
    }
  }

  /**
   * These static bridges let the listener classes call the private method and read the private
   * field.
   */
  static void callShowSoftKeyboard(SearchTextDialog paramSearchTextDialog)
  {
    paramSearchTextDialog.showSoftKeyboard();
  }

  static StringResultListener getSearchSource(SearchTextDialog paramSearchTextDialog)
  {
    return paramSearchTextDialog.searchSource;
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    // Feature 1 is Window.FEATURE_NO_TITLE, so the layout's own title view is used instead. It
    // must be requested before setContentView.
    requestWindowFeature(1);

    setContentView(R.layout.edittext_dialog);
    ((TextView)findViewById(R.id.dialog_title)).setText(this.titleRes);

    ((Button)findViewById(R.id.ok_btn)).setOnClickListener(new SearchConfirmClickListener(this));

    ((Button)findViewById(R.id.cancel_btn)).setOnClickListener(new DialogDismissClickListener(this));

    this.searchField = ((EditText)findViewById(R.id.saved_search_et));
    this.searchField.setText(this.initialQuery);
    ViewInflater.setupTextView((TextView)this.searchField);
    this.searchField.addTextChangedListener(new SearchTextWatcher(this));

    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    // -1 is MATCH_PARENT and 48 is Gravity.TOP, so the dialog spans the width and sits at the top.
    localLayoutParams.width = -1;
    localLayoutParams.gravity = 48;
    getWindow().setAttributes(localLayoutParams);
  }

  public void onStart()
  {
    super.onStart();
    showSoftKeyboard();
    Contact localContactInfo = App.contactStore.getContact(this.contactKey);
    // This runs on every start and overwrites the initial query set in onCreate.
    this.searchField.setText(localContactInfo.getDisplayName(getContext()));
  }

  protected SearchTextDialog()
  {
    super(null);
  }
}
