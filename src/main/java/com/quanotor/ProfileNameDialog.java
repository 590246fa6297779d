/*
 * Shows a full-width dialog at the top of the screen for editing one text value, with an emoji
 * picker, an optional length limit with a visible counter, and an optional hint. The listeners
 * created in onCreate reach the dialog's private fields through the static accessors. Typed text
 * survives a stop and restart: onStop copies it into currentText while saveOnStop is true, and
 * onStart puts back currentText, or the default when none is saved. onCreate must run before
 * onStart, because onStart uses the edit text that onCreate finds.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;

public class ProfileNameDialog extends LayoutDialog {
    private final Activity activity;
    private final Context context;
    private final StatusEditListener listener;
    private final String defaultText;
    private final int titleResId;
    private final int maxLength;
    private final int hintResId;
    private final int inputType;
    private TextView counterText;
    private EditText editText;
    private EmojiPickerPopup2 emojiPopup;
    private String currentText;
    private boolean saveOnStop = true;

    /**
     * Keeps the activity's base context for text formatting; a maxLength of zero or less means no
     * limit, and a hintResId of zero means no hint.
     */
    public ProfileNameDialog(Activity activity, int titleResId, String defaultText, StatusEditListener listener, int maxLength, int hintResId, int inputType) {
        super(activity, R.layout.emoji_edittext_dialog);
        this.activity = activity;
        this.context = activity.getBaseContext();
        this.listener = listener;
        this.titleResId = titleResId;
        this.maxLength = maxLength;
        this.hintResId = hintResId;
        this.inputType = inputType;
        this.defaultText = defaultText;
    }

    static StatusEditListener getListener(ProfileNameDialog dialog) {
        return dialog.listener;
    }

    /**
     * Each setter returns the value it stores, so callers can use it as an expression.
     */
    static String setCurrentText(ProfileNameDialog dialog, String currentText) {
        dialog.currentText = currentText;
        return currentText;
    }

    /**
     * Listeners can turn this off so that onStop does not replace currentText with the field's
     * contents.
     */
    static boolean setSaveOnStop(ProfileNameDialog dialog, boolean saveOnStop) {
        dialog.saveOnStop = saveOnStop;
        return saveOnStop;
    }

    static TextView getCounterText(ProfileNameDialog dialog) {
        return dialog.counterText;
    }

    static Context getDialogContext(ProfileNameDialog dialog) {
        return dialog.context;
    }

    static int getMaxLength(ProfileNameDialog dialog) {
        return dialog.maxLength;
    }

    static Activity getHostActivity(ProfileNameDialog dialog) {
        return dialog.activity;
    }

    static EditText getEditText(ProfileNameDialog dialog) {
        return dialog.editText;
    }

    static int getInputType(ProfileNameDialog dialog) {
        return dialog.inputType;
    }

    static EmojiPickerPopup2 getEmojiPopup(ProfileNameDialog dialog) {
        return dialog.emojiPopup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.dialog_title)).setText(this.titleResId);
        setTitle(this.titleResId);

        ((Button) findViewById(R.id.ok_btn)).setOnClickListener(new ProfileNameSaveListener(this));

        Button button = (Button) findViewById(R.id.cancel_btn);
        button.setOnClickListener(new ClearDialogClickListener(this));

        this.counterText = (TextView) findViewById(R.id.counter_tv);

        this.editText = (EditText) findViewById(R.id.edit_text);
        ViewInflater.setupTextView(editText);

        // Without a positive limit, the counter keeps its layout visibility and no length filter
        // is installed.
        if (this.maxLength > 0) {
            this.counterText.setVisibility(View.VISIBLE);
            this.editText.setFilters(new InputFilter[]{new CodePointLengthFilter(this.maxLength)});
        }

        // The watcher is attached whether or not a limit is set.
        this.editText.addTextChangedListener(new CharLimitTextWatcher(this));
        ViewInflater.setupTextView(editText);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);

        // The popup is tied to this dialog's own window decor view rather than to the activity's.
        this.emojiPopup = new EmojiPickerPopup2(activity, getWindow().getDecorView());
        this.emojiPopup.setEmojiListener(new EmojiInsertListener2(this));

        ((ImageButton) findViewById(R.id.emoji_btn)).setOnClickListener(new EmojiKeyboardClickListener(this));

        setOnCancelListener(new DismissListener(this));

        // Asks for the soft keyboard to be shown whenever the dialog window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A value saved at an earlier stop takes the place of the default, so reopening shows what
        // the user last typed.
        String value = currentText != null ? currentText : defaultText;

        if (this.hintResId != 0) {
            this.editText.setHint(this.hintResId);
        }

        this.editText.setText(TextFormatter.format(value, this.context));
        // Selecting all lets new typing replace the filled-in value; with a null value nothing is
        // selected.
        if (value != null) {
            this.editText.selectAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // With saveOnStop false, the last saved or default value comes back on the next start.
        if (this.saveOnStop) {
            this.currentText = this.editText.getText().toString();
        }
    }
}
