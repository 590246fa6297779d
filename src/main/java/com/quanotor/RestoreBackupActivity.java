/*
 * Abstract dialog over the backup_restore layout that moves through restore stages and keeps the
 * stage across recreation. onCreate wires the three buttons, sets header and filler visibility by
 * orientation, and shows the stage read from the saved bundle, or 0 if there is none. showStage(1)
 * shows progress: it resets the dots, slides the phone and sdcard views in, disables and relabels
 * the restore button, and schedules dismissRunnable. showStage(2) hides the dots and shows the
 * restored-message count with a done button. Static accessors expose the handler, dot ids, stage
 * and dot views outside the instance.
 */
package com.quanotor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

abstract class RestoreBackupActivity extends LayoutDialog {
    /**
     * Three entries from the static initializer; index 2 is the menu item title, and the others
     * are used as bundle keys.
     */
    private static final String[] strings;

    /**
     * The value last passed to showStage; it is written into the instance-state bundle.
     */
    private int stage;
    /**
     * Allocated only by showStage(1), with one ImageView per dot id; it is null until then.
     */
    private ImageView[] dotViews;
    /**
     * The five dot view ids; their count sizes the dot view and fade animation arrays.
     */
    private final int[] dotIds;
    /**
     * new Handler() binds to the looper of the thread that constructs the dialog.
     */
    private final Handler handler;
    /**
     * Posted 500 ms after stage 1 begins; it is removed first, so repeated stage-1 calls leave a
     * single pending post.
     */
    Runnable dismissRunnable;
    private Activity activity;

    public RestoreBackupActivity(Activity activity) {
        super(activity, R.layout.backup_restore);
        handler = new Handler();
        stage = 0;
        dotIds = new int[]{R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};
        dismissRunnable = new HideDotsRunnable(this);
        this.activity = activity;
    }

    static {
        // Decodes the obfuscated string table.
        String[] encoded = {"", "", ""};
        // Each entry is XORed per character with one of five keys chosen by i % 5, then interned
        // and passed through ApplyYou.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }

    static Handler getHandler(RestoreBackupActivity dialog) {
        return dialog.handler;
    }

    static int[] getDotIds(RestoreBackupActivity dialog) {
        return dialog.dotIds;
    }

    static int getStage(RestoreBackupActivity dialog) {
        return dialog.stage;
    }

    static ImageView[] getDotViews(RestoreBackupActivity dialog) {
        return dialog.dotViews;
    }

    @Override
    public void recreate() {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; header and filler are VISIBLE (0)
        // in portrait and GONE (8) otherwise, and also GONE in portrait when App.debugFlag is
        // nonzero.
        if (this.activity.getResources().getConfiguration().orientation == 1) {
            this.findViewById(R.id.header).setVisibility(0);
            this.findViewById(R.id.filler).setVisibility(0);
            if (App.debugFlag == 0) {
                return;
            }
        }

        this.findViewById(R.id.header).setVisibility(8);
        this.findViewById(R.id.filler).setVisibility(8);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Listeners are set before showStage runs, because stage 1 then removes the restore
        // button's listener again.
        this.findViewById(R.id.restore_backup).setOnClickListener(new ActionClickListener(this));
        this.findViewById(R.id.do_not_restore_backup).setOnClickListener(new ControllerClickListener(this));
        this.findViewById(R.id.restore_done).setOnClickListener(new ClickToggleListener(this));
        if (this.activity.getResources().getConfiguration().orientation == 1) {
            this.findViewById(R.id.header).setVisibility(0);
            this.findViewById(R.id.filler).setVisibility(0);
            if (App.debugFlag != 0) {
                this.findViewById(R.id.header).setVisibility(8);
                this.findViewById(R.id.filler).setVisibility(8);
            }
        } else {
            this.findViewById(R.id.header).setVisibility(8);
            this.findViewById(R.id.filler).setVisibility(8);
        }

        int savedStage;
        // The stage defaults to 0 on a fresh start; showStage only stores 0, 3 or any other
        // unknown value, so the layout stays as inflated.
        if (bundle != null) {
            savedStage = bundle.getInt(strings[1]);
        } else {
            savedStage = 0;
        }

        this.showStage(savedStage);
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the keyboard closed while the dialog is
        // shown.
        this.getWindow().setSoftInputMode(3);
    }

    protected void showStage(int stage) {
        boolean isDebugModeOn = App.debugFlag != 0;
        // The stage is stored before the switch, so even unhandled values are saved by
        // onSaveInstanceState.
        this.stage = stage;
        switch (stage) {
            case 1:
                this.dotViews = new ImageView[this.dotIds.length];
                int dotIndex = 0;
                while (dotIndex < this.dotIds.length) {
                    this.dotViews[dotIndex] = (ImageView) this.findViewById(this.dotIds[dotIndex]);
                    this.dotViews[dotIndex].setVisibility(0);
                    Drawable dotDrawable = this.activity.getResources().getDrawable(R.drawable.dot_dark);
                    // mutate() gives each dot its own drawable state, so a later change to one dot
                    // does not affect the others.
                    this.dotViews[dotIndex].setImageDrawable(dotDrawable.mutate());
                    ++dotIndex;
                    if (isDebugModeOn) {
                        break;
                    }
                }

                this.findViewById(R.id.phone).setVisibility(0);
                this.findViewById(R.id.restore_backup).setVisibility(0);
                // With no listener and not clickable, the button now works only as a progress
                // label and cannot start the restore again.
                this.findViewById(R.id.restore_backup).setOnClickListener(null);
                this.findViewById(R.id.restore_backup).setClickable(false);
                Button restoreButton = (Button) this.findViewById(R.id.restore_backup);
                restoreButton.setText(R.string.msg_store_restoring_progress_title);
                this.findViewById(R.id.do_not_restore_backup).setVisibility(8);
                this.findViewById(R.id.msg_store_restoring_progress_descr_textview).setVisibility(0);
                DisplayScale densityHelper = DisplayScale.getInstance();
                View phoneView = this.findViewById(R.id.phone);
                // Offsets scale with density: at density 2.0 the phone starts 100 px to the left
                // and the sdcard 100 px to the right, and both slide to rest in 200 ms.
                Animation phoneAnimation = new TranslateAnimation(-50.0F * densityHelper.density, 0.0F, 0.0F, 0.0F);
                phoneAnimation.setDuration(200L);
                phoneView.startAnimation(phoneAnimation);
                View sdcardView = this.findViewById(R.id.sdcard);
                Animation sdcardAnimation = new TranslateAnimation(densityHelper.density * 50.0F, 0.0F, 0.0F, 0.0F);
                sdcardAnimation.setDuration(200L);
                sdcardView.startAnimation(sdcardAnimation);
                // Removing before posting leaves only one pending dismissRunnable even if stage 1
                // is shown again.
                this.handler.removeCallbacks(this.dismissRunnable);
                this.handler.postDelayed(this.dismissRunnable, 500L);
                if (true) {
                    AlphaAnimation[] fadeOuts = new AlphaAnimation[this.dotIds.length];
                    int fadeIndex = 0;

                    while (true) {
                        if (fadeIndex >= this.dotViews.length) {
                            break;
                        }

                        // Each dot fades from opaque to transparent in 50 ms, and setFillAfter
                        // keeps it transparent after the animation ends.
                        fadeOuts[fadeIndex] = new AlphaAnimation(1.0F, 0.0F);
                        fadeOuts[fadeIndex].setDuration(50L);
                        fadeOuts[fadeIndex].setFillAfter(true);
                        this.dotViews[fadeIndex].startAnimation(fadeOuts[fadeIndex]);
                        ++fadeIndex;
                        if (isDebugModeOn) {
                            break;
                        }
                    }
                }

                TextView headingView = (TextView) this.findViewById(R.id.message_backup_found_heading);
                // 4 is INVISIBLE, so the heading and question keep their space while hidden.
                headingView.setVisibility(4);
                TextView questionView = (TextView) this.findViewById(R.id.message_backup_found_question);
                questionView.setVisibility(4);
                // Stage 1 ends here when the debug flag is zero; otherwise it falls through into
                // the completion steps below.
                if (!isDebugModeOn) {
                    return;
                }
            // Stage 2 leaves the switch and runs the completion steps after it; any other stage
            // returns with nothing changed.
            case 2:
                break;
            default:
                return;
        }

        int hideIndex = 0;
        while (hideIndex < this.dotIds.length) {
            // The dots are hidden by id rather than through dotViews, so this works even when
            // stage 2 is shown straight from a saved bundle and dotViews was never filled.
            this.findViewById(this.dotIds[hideIndex]).setVisibility(8);
            ++hideIndex;
            if (isDebugModeOn) {
                break;
            }
        }

        DisplayScale densityHelper = DisplayScale.getInstance();
        View phoneView = this.findViewById(R.id.phone);
        // The phone enters from 50 dp to the right, while the sdcard moves in from 50 dp to the
        // left and fades out together, since AnimationSet(true) shares one interpolator.
        Animation phoneAnimation = new TranslateAnimation(50.0F * densityHelper.density, 0.0F, 0.0F, 0.0F);
        phoneAnimation.setDuration(200L);
        phoneView.startAnimation(phoneAnimation);
        View sdcardView = this.findViewById(R.id.sdcard);
        AnimationSet sdcardAnimation = new AnimationSet(true);
        sdcardAnimation.addAnimation(new TranslateAnimation(densityHelper.density * -50.0F, 0.0F, 0.0F, 0.0F));
        sdcardAnimation.addAnimation(new AlphaAnimation(1.0F, 0.0F));
        sdcardAnimation.setDuration(200L);
        sdcardView.startAnimation(sdcardAnimation);
        this.findViewById(R.id.sdcard).setVisibility(8);
        this.findViewById(R.id.phone).setVisibility(0);
        this.findViewById(R.id.restore_backup).setVisibility(8);
        // do_not_restore_backup becomes INVISIBLE rather than GONE, so it still takes up its
        // space.
        this.findViewById(R.id.do_not_restore_backup).setVisibility(4);
        this.findViewById(R.id.restore_done).setVisibility(0);
        this.findViewById(R.id.msg_store_restoring_progress_descr_textview).setVisibility(8);
        TextView headingView = (TextView) this.findViewById(R.id.message_backup_found_heading);
        headingView.setText(R.string.register_congratulations);
        headingView.setVisibility(0);
        TextView questionView = (TextView) this.findViewById(R.id.message_backup_found_question);
        // The restored count selects the plural form and also fills the format argument; for
        // example, a count of 1 in English picks the singular text.
        questionView.setText(App.resourceManager.formatQuantityText(R.plurals.register_messages_restored, App.messageSender.getMessageCount(), new Object[]{Integer.valueOf(App.messageSender.getMessageCount())}));
        questionView.setVisibility(0);
    }

    /**
     * Subclass hooks for starting, cancelling and finishing a restore; this class itself never
     * calls them.
     */
    public abstract void onRestoreStart();

    public abstract void onRestoreCancel();

    public abstract void onRestoreFinish();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added only when App.buildType is 3; its id 0 is the one
        // onOptionsItemSelected matches to open the EULA.
        if (App.buildType == 3) {
            menu.add(0, 0, 0, strings[2]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case 0:
                App.showEula(this.activity);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // If super returns null, nothing is saved and the next onCreate starts at stage 0.
        if (bundle != null) {
            bundle.putInt(strings[0], this.stage);
        }

        return bundle;
    }
}
