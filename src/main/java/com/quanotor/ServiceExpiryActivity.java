/*
 * Shows a dialog about how much service time is left and what it costs. It switches between an
 * initial-sync progress state and a done state that has pay now, pay later and info actions.
 * onCreate works out the remaining time from a stored expiry, picks a lifetime, years, months,
 * days, today or expired message, and fills either three text lines or a single line depending on
 * which views the layout has. It then shows the saved sync status through showSyncStatus, which
 * can also be called again later. Five strings built at class load supply log text and the
 * saved-state keys.
 */
package com.quanotor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.Log;

class ServiceExpiryActivity extends LayoutDialog {
    private static final String[] strings;
    /**
     * Milliseconds from now until the stored expiry, set in onCreate. It is negative once the
     * expiry has passed, and any value under 86400000 (one day) selects the expired artwork and
     * the payment footer.
     */
    private long remainingMillis;
    final RegisterName registerName;
    /**
     * Ensures the center animation starts only the first time the done state is shown, even if
     * showSyncStatus runs again.
     */
    private boolean animationStarted;
    /**
     * The status most recently passed to showSyncStatus; onSaveInstanceState writes it into the
     * saved-state Bundle.
     */
    private int syncStatus;
    private View.OnClickListener helpLinkClickListener;

    /**
     * registerName is passed to the superclass as the owner and is also kept for the RegisterName
     * static helpers used throughout.
     */
    public ServiceExpiryActivity(RegisterName registerName) {
        super(registerName, R.layout.payment_education);
        syncStatus = 0;
        helpLinkClickListener = new UriClickListener(this);
        this.registerName = registerName;
    }

    protected void showSyncStatus(int status) {
        int debugMode = App.debugFlag;
        Log.i(ServiceExpiryActivity.strings[0] + status);
        syncStatus = status;

        // Status 1, or a saved app version of 3, selects the done state; any other status shows
        // the progress indicator.
        if (status == 1 || App.getSavedVersion(getContext()) == 3) {
            findViewById(R.id.initial_sync_done).setVisibility(0);
            findViewById(R.id.initial_sync_progress).setVisibility(8);

            // When sync is done, this clears the drive reminder, hides any progress view and drops
            // pending what=0 messages on the timeout handler.
            RegisterName.clearDriveReminder(registerName);

            if (RegisterName.getProgressView(registerName) != null) {
                RegisterName.getProgressView(registerName).setVisibility(8);
            }

            RegisterName.getTimeoutHandler(registerName).removeMessages(0);
            Log.i(ServiceExpiryActivity.strings[1]);

            // One listener serves both the done button and pay later, so they act the same.
            View.OnClickListener finishClickListener = new RestartClickListener(this);
            findViewById(R.id.initial_sync_done).setOnClickListener(finishClickListener);
            findViewById(R.id.pay_later).setOnClickListener(finishClickListener);

            View.OnClickListener payNowListener = new AccountInfoClickListener5(this);
            findViewById(R.id.pay_now).setOnClickListener(payNowListener);

            View.OnClickListener payInfoListener = new AccountInfoClickListener7(this);
            findViewById(R.id.pay_info).setOnClickListener(payInfoListener);

            View centerView = findViewById(R.id.center);
            View serviceLines = findViewById(R.id.service_lines);
            View serviceCost = findViewById(R.id.service_cost);
            // isCostVisible is captured once here and passed to both the animation and the tap
            // listener, so they share the same starting visibility.
            boolean isCostVisible = serviceCost.isShown();

            if (!animationStarted) {
                animationStarted = true;
                centerView.startAnimation(new CenterAnimationListener(this, centerView, serviceLines, serviceCost, isCostVisible));
            }

            // A new click listener is attached on every call, replacing the previous one, even
            // after the animation has already started.
            centerView.setOnClickListener(new StartAnimationOnClick(this, centerView, isCostVisible, serviceCost, serviceLines));

            // Visibility 0 is VISIBLE and 8 is GONE. For example, with one hour left (3600000 ms)
            // and debugFlag at 0, the payment footer shows and the normal footer is hidden.
            if (remainingMillis < 86400000L) {
                findViewById(R.id.payment_footer).setVisibility(0);
                findViewById(R.id.normal_footer).setVisibility(8);

                if (debugMode != 0) {
                    findViewById(R.id.payment_footer).setVisibility(8);
                    findViewById(R.id.normal_footer).setVisibility(0);
                }
            } else {
                findViewById(R.id.payment_footer).setVisibility(8);
                findViewById(R.id.normal_footer).setVisibility(0);
            }

            // With debugFlag at 0, the done state ends here. Otherwise control falls through to
            // the progress-state lines below.
            if (debugMode == 0) {
                return;
            }
        }

        findViewById(R.id.initial_sync_done).setVisibility(8);
        findViewById(R.id.initial_sync_progress).setVisibility(0);
    }

    /**
     * Points RegisterName's support view at this dialog's contact-support view again; onCreate
     * makes the same call at its end.
     */
    public void refreshSupportContact() {
        RegisterName.setSupportView(registerName, findViewById(R.id.pay_ed_contact_support));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int debugMode = App.debugFlag;
        super.onCreate(savedInstanceState);
        // These raw values match platform constants: pixel format 1 is RGBA_8888, flag 4096 is
        // FLAG_DITHER, and soft input mode 3 keeps the keyboard always hidden.
        getWindow().setFormat(1);
        getWindow().addFlags(4096);
        getWindow().setSoftInputMode(3);

        TextView helpLink = (TextView) findViewById(R.id.help_link);
        // Paint flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the help link is drawn underlined.
        helpLink.setPaintFlags(helpLink.getPaintFlags() | 8);
        helpLink.setOnClickListener(helpLinkClickListener);
        helpLink.setOnTouchListener(RegisterName.getTouchListener(registerName));

        TextView costText = (TextView) findViewById(R.id.service_cost);
        long expiryTime = ServiceExpiry.readStoredTime(ServiceExpiryActivity.strings[3]);
        // A stored time of 0 is treated as "none", and the expiry then defaults to 365 days
        // (31536000000 ms) from now.
        if (expiryTime == 0L) {
            expiryTime = System.currentTimeMillis() + 31536000000L;
        }

        remainingMillis = expiryTime - System.currentTimeMillis();
        int launchType = App.getSavedLaunchCount(registerName);

        int messageId;
        String serviceMessage;

        buildMessage: {
            // Any expiry at or beyond 4444444444000 ms is shown as lifetime service, and the cost
            // text is set to INVISIBLE (4) while still keeping its space.
            if (expiryTime >= 4444444444000L) {
                serviceMessage = registerName.getString(R.string.lifetime_service);
                costText.setVisibility(4);

                if (debugMode == 0) {
                    break buildMessage;
                }
            }

            // The years branch starts at 360 days but divides by 365 days, and a result of 0 is
            // raised to 1. For example, 362 days left gives 362 / 365 = 0, which is shown as 1
            // year.
            if (remainingMillis >= 31104000000L) {
                int years = (int) (remainingMillis / 31536000000L);
                if (years == 0) {
                    years = 1;
                }

                // A launch count of 0 selects the plain "of service" plurals; any other count
                // selects the "remaining" wording.
                int pluralRes = launchType == 0 ? R.plurals.years_of_service : R.plurals.years_of_service_remaining;
                serviceMessage = String.format(App.resourceManager.getQuantityText(pluralRes, years), years);

                if (debugMode == 0) {
                    break buildMessage;
                }
            }

            if (remainingMillis >= 2592000000L) {
                // Months are counted as 30-day blocks (2592000000 ms), rounded down; for example,
                // 100 days left gives 3.
                int months = (int) (remainingMillis / 2592000000L);
                int pluralRes = launchType == 0 ? R.plurals.months_of_service : R.plurals.months_of_service_remaining;
                serviceMessage = String.format(App.resourceManager.getQuantityText(pluralRes, months), months);

                if (debugMode == 0) {
                    break buildMessage;
                }
            }

            if (remainingMillis >= 86400000L) {
                // For example, 45 hours left gives 45 / 24 = 1 day, shown with the singular plural
                // form.
                int days = (int) (remainingMillis / 86400000L);
                int pluralRes = launchType == 0 ? R.plurals.days_of_service : R.plurals.days_of_service_remaining;
                serviceMessage = String.format(App.resourceManager.getQuantityText(pluralRes, days), days);

                if (debugMode == 0) {
                    break buildMessage;
                }
            }

            // A positive amount under a day says the service expires today; zero or a negative
            // amount says it has expired.
            if (remainingMillis > 0L) {
                serviceMessage = registerName.getString(R.string.service_expires_today);
                if (debugMode != 0) {
                    serviceMessage = registerName.getString(R.string.service_expired);
                }
            } else {
                serviceMessage = registerName.getString(R.string.service_expired);
            }
        }

        TextView serviceLine2 = (TextView) findViewById(R.id.service_line_2);
        fillLines: {
            // Portrait layout splits the message over three lines
            if (serviceLine2 != null) {
                int nlIndex1 = serviceMessage.indexOf(10, 0);
                int nlIndex2 = serviceMessage.indexOf(10, nlIndex1 + 1);

                String line1 = nlIndex1 > 0 ? serviceMessage.substring(0, nlIndex1) : "";
                String line2;
                if (nlIndex2 > nlIndex1) {
                    line2 = serviceMessage.substring(nlIndex1 + 1, nlIndex2);
                } else {
                    line2 = serviceMessage.substring(nlIndex1 + 1);
                }
                String line3 = nlIndex2 > 0 ? serviceMessage.substring(nlIndex2 + 1) : "";

                TextView tv1 = (TextView) findViewById(R.id.service_line_1);
                TextView tv3 = (TextView) findViewById(R.id.service_line_3);

                // Any empty part hides its TextView with GONE, so unused lines take up no space.
                if (!TextUtils.isEmpty(line1)) {
                    tv1.setText(line1);
                    if (debugMode != 0) {
                        tv1.setVisibility(8);
                    }
                } else {
                    tv1.setVisibility(8);
                }

                if (!TextUtils.isEmpty(line2)) {
                    serviceLine2.setText(line2);
                    if (debugMode != 0) {
                        serviceLine2.setVisibility(8);
                    }
                } else {
                    serviceLine2.setVisibility(8);
                }

                if (!TextUtils.isEmpty(line3)) {
                    tv3.setText(line3);
                    if (debugMode != 0) {
                        tv3.setVisibility(8);
                    }
                } else {
                    tv3.setVisibility(8);
                }

                // With under a day left, the expired artwork is shown, the cost text gets bottom
                // padding of half its text size, and the after-expiration cost message is used.
                if (remainingMillis < 86400000L) {
                    ((ImageView) findViewById(R.id.gift_box)).setImageResource(R.drawable.expired_service);
                    messageId = R.string.service_cost_after_expiration;
                    costText.setPadding(0, 0, 0, (int) (costText.getTextSize() / 2.0F));
                    if (debugMode != 0) {
                        messageId = R.string.service_cost_after_free;
                    }
                } else {
                    messageId = R.string.service_cost_after_free;
                }

                if (debugMode == 0) {
                    break fillLines;
                }
            }

            TextView tv1 = (TextView) findViewById(R.id.service_line_1);
            tv1.setText(serviceMessage.replace('\n', ' '));

            if (remainingMillis < 86400000L) {
                ((ImageView) findViewById(R.id.gift_box)).setImageResource(R.drawable.expired_service_landscape);
                messageId = R.string.service_cost_after_expiration;
                if (debugMode != 0) {
                    messageId = R.string.service_cost_after_free;
                }
            } else {
                messageId = R.string.service_cost_after_free;
            }
        }

        // The cost text is filled only when a stored value exists, and that value becomes the
        // format argument of the chosen message; otherwise the text keeps its layout default.
        String paymentData = App.getStoredValue(registerName);
        if (paymentData != null) {
            costText.setText(registerName.getString(messageId, paymentData));
        }

        // Without saved state, the status is 0, so the progress state shows unless the saved app
        // version is 3.
        int savedSyncStatus = savedInstanceState == null ? 0 : savedInstanceState.getInt(ServiceExpiryActivity.strings[2]);
        showSyncStatus(savedSyncStatus);

        RegisterName.setSupportView(registerName, findViewById(R.id.pay_ed_contact_support));
        if (RegisterName.getProgressView(registerName) != null) {
            // The progress view, when present, gets a click listener that opens diagnostics
            // through DiagnosticsClickListener.
            RegisterName.getProgressView(registerName).setOnClickListener(new DiagnosticsClickListener(this));
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        if (bundle != null) {
            // syncStatus is stored only if the superclass returned a Bundle; a null Bundle is
            // returned unchanged.
            bundle.putInt(ServiceExpiryActivity.strings[4], syncStatus);
        }
        return bundle;
    }

    static {
        // Each pass XORs the chars of encoded with keys 45, 3, 123, 83 and 11 for positions 0 to
        // 4, repeating every five chars, then interns the result and passes it through ApplyYou.
        String[] array = new String[5];
        String encoded = "";
        int instanceCounter = -1;
        String[] arrayRef = array;
        int index = 0;

        decode:
        while (true) {
            char[] charArray = encoded.toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; ++i) {
                char c = charArray[i];
                int keyCode;

                byte logicMod = (byte) (i % 5);
                if (logicMod == 0) {
                    keyCode = 45;
                } else {
                    if (logicMod == 1) {
                        keyCode = 3;
                    } else {
                        if (logicMod == 2) {
                            keyCode = 123;
                        } else {
                            if (logicMod == 3) {
                                keyCode = 83;
                            } else {
                                keyCode = 11;
                            }
                        }
                    }
                }

                charArray[i] = (char) (c ^ keyCode);
            }

            String c = new String(charArray).intern();
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(c);

            // instanceCounter runs -1, 0, 1, 2, 3 and fills slots 0 to 4 in that order. Only case
            // 3 publishes arrayRef to strings and leaves the loop.
            switch (instanceCounter) {
                case 0:
                    array[index] = decoded;
                    index = 2;
                    encoded = "";
                    arrayRef = array;
                    instanceCounter = 1;
                    break;
                case 1:
                    array[index] = decoded;
                    index = 3;
                    encoded = "";
                    arrayRef = array;
                    instanceCounter = 2;
                    break;
                case 2:
                    array[index] = decoded;
                    index = 4;
                    arrayRef = array;
                    encoded = "";
                    instanceCounter = 3;
                    break;
                default:
                    array[index] = decoded;
                    encoded = "";
                    index = 1;
                    arrayRef = array;
                    instanceCounter = 0;
                    break;
                case 3:
                    array[index] = decoded;
                    strings = arrayRef;
                    break decode;
            }
        }
    }
}
