/*
 * Builds the view for one chat message bubble. Subclasses supply the incoming and outgoing
 * layouts, and this class fills in the time, the delivery tick and, in group chats, the sender
 * name. The constructor inflates the layout, sets gravity and padding, looks up the child views
 * and then calls bindMessage. bindMessage caches the last timestamp, status and Packet so that
 * later calls from updateMessage or rebind change only what differs. While the hosting
 * Conversation holds a non-null selection map, each row shows a lazily built overlay marked
 * selected when its message key is in that map. setMessageText formats, links and highlights the
 * body text using the shared static text sizes.
 */
package com.quanotor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.lanvedor.util.MentionSpanner;
import com.lanvedor.util.TextFormatter;
import com.wamod.utils;
import com.quanotor.preference.WaFontListPreference;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class ConversationRow extends BubbleRelativeLayout {
    /**
     * Filled once by the static initializer and read by index elsewhere: slot 0 in
     * shouldShowSenderName, 1 appended to the user id, 2 and 3 compared with the locale language,
     * 4 and 6 as log prefixes, 5 appended before the fixed-width span, and 7 before logged text.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table, one entry per state.
    static {
        // Each pass XORs the characters of str with a key picked by the character position mod 5
        // (index 7 uses position 2, so 'x'), runs the result through ApplyYou and stores it by the
        // current state.
        String str = "";
        int state = -1;
        String[] array = new String[8];
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 'V';
                        break;
                    case 1:
                        key = 'r';
                        break;
                    case 2:
                        key = 'x';
                        break;
                    case 3:
                        key = 'n';
                        break;
                    default:
                        key = 'C';
                        break;
                }

                chars[i] = (char) (chars[i] ^ key);
            }

            str = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // The state starts at -1, so the first pass lands in default and fills slot 0. Each
            // case fills the next slot and advances the state, and case 6 fills slot 7 and leaves
            // the loop, giving exactly eight passes.
            switch (state) {
                default:
                    array[0] = str;
                    str = "";
                    state = 0;
                    continue;

                case 0:
                    array[1] = str;
                    str = "";
                    state = 1;
                    continue;

                case 1:
                    array[2] = str;
                    str = "";
                    state = 2;
                    continue;

                case 2:
                    array[3] = str;
                    str = "";
                    state = 3;
                    continue;

                case 3:
                    array[4] = str;
                    str = "";
                    state = 4;
                    continue;

                case 4:
                    array[5] = str;
                    str = "";
                    state = 5;
                    continue;

                case 5:
                    array[6] = str;
                    str = "";
                    state = 6;
                    continue;

                case 6:
                    array[7] = str;
                    break decode;
            }
        }

        strings = array;
        // Zero means not yet computed; getDividerTextSize and getTextRowSize fill these on first
        // use.
        dividerTextSize = 0.0F;
        textRowSize = 0.0F;
    }

    /**
     * Shared by every row and created by the first constructor that finds it null; the selection
     * overlay's onDraw reads it through getSelectionPaint.
     */
    private static Paint selectionPaint;
    /**
     * Cached sizes in sp (pixels divided by scaledDensity), computed once per process, so a later
     * change in resources or density is not picked up.
     */
    private static float dividerTextSize;
    private static float textRowSize;
    /**
     * May be null when the inflated layout has no R.id.name_in_group view, so setRowState,
     * getMeasuredNameHeight and onLayout check for null first.
     */
    final View nameInGroupView;
    protected final ImageView statusView;
    protected final TextView dateView;
    protected View.OnLongClickListener longClickListener;
    boolean dateDividerVisible;
    View.OnClickListener groupClickListener;
    /**
     * The Packet last bound. It is compared by reference, not by content, in bindMessage and
     * updateMessage.
     */
    protected Packet message2;
    /**
     * lastStatus and lastTimestamp hold the values last shown, so bindMessage can skip redrawing
     * the tick and time when they have not changed.
     */
    private int lastStatus;
    private TextView dateDividerView;
    private long lastTimestamp;
    private View selectionOverlay;
    /**
     * False until the first bindMessage finishes, which forces the time and tick to be set on the
     * first bind whatever the cached values hold.
     */
    private boolean bound;
    private Drawable backgroundDrawable;
    /**
     * A single runnable instance, so scheduleInvalidate can find and drop duplicate pending posts
     * or messages for it.
     */
    private final Runnable invalidateRunnable;

    public ConversationRow(Context context, Packet message) {
        super(context, message);
        int localDebugFlag = App.debugFlag;
        this.dateDividerVisible = false;
        this.bound = false;
        this.backgroundDrawable = new ConversationRowDrawable(this);
        this.longClickListener = new ConversationLongClickListener2(this);
        this.invalidateRunnable = new ConversationRowRunner(this);
        this.groupClickListener = new ConversationRowClickListener(this);
        DisplayScale density = DisplayScale.getInstance();

        int layout;
        // Own messages use the outgoing layout unless App.debugFlag is non-zero, in which case the
        // incoming layout is used for them too.
        if (message.connection.fromMe) {
            layout = getOutgoingLayoutRes();
            if (localDebugFlag != 0) {
                layout = this.getIncomingLayoutRes();
            }
        } else {
            layout = this.getIncomingLayoutRes();
        }

        // The outgoing field holds whether the chat's remote JID is a group JID; setRowState reads
        // it to decide whether the sender name may be shown.
        this.outgoing = JidUtils.isGroupJid(message.connection.remoteJid);
        ViewInflater.inflate(LayoutInflater.from(this.getContext()), layout, this, true);
        // Messages with size 6 and level other than 8 are centred (gravity 17) with symmetric
        // padding. They get no bubble background, no minimum height and no long-click flag.
        if (message.size == 6 && message.level != 8) {
            this.setGravity(17);
            this.setPadding(density.horizontalPadding, density.spacingSmall + this.incomingPadding.top, density.horizontalPadding, density.spacingSmall + this.incomingPadding.bottom);
        } else {
            if (message.connection.fromMe) {
                // Gravity 5 is right and 3 is left, so in a left-to-right layout own messages sit
                // on the right and incoming ones on the left, and the sides swap for
                // right-to-left.
                this.setGravity(App.isLeftToRight() ? 5 : 3);
                // Own messages take outgoingPadding.right for both sides. Incoming ones take
                // outgoingPadding.left horizontally but incomingPadding vertically.
                ViewInflater.setBounds(this, density.horizontalPadding + this.outgoingPadding.right, density.spacingSmall + this.outgoingPadding.top, density.horizontalPadding + this.outgoingPadding.right, density.spacingSmall + this.outgoingPadding.bottom);

            } else {
                this.setGravity(App.isLeftToRight() ? 3 : 5);
                ViewInflater.setBounds(this, density.horizontalPadding + this.outgoingPadding.left, density.spacingSmall + this.incomingPadding.top, density.horizontalPadding + this.outgoingPadding.left, density.spacingSmall + this.incomingPadding.bottom);
            }

            this.setBackgroundDrawable(this.backgroundDrawable);
            this.setMinimumHeight((int) this.getResources().getDimension(R.dimen.conversation_row_min_height));
            this.setLongClickable(true);
        }

        // These lookups must come before bindMessage, which reads dateView, statusView and
        // nameInGroupView.
        this.dateView = (TextView) this.findViewById(R.id.date);
        this.statusView = (ImageView) this.findViewById(R.id.status);
        this.nameInGroupView = this.findViewById(R.id.name_in_group);
        this.bindMessage(message);
        this.setOnLongClickListener(this.longClickListener);
        if (selectionPaint == null) {
            selectionPaint = new Paint();
            this.selectionPaint.setColor(1295234533);
            this.selectionPaint.setStyle(Paint.Style.FILL);
            this.selectionPaint.setAntiAlias(true);
        }

        // A non-null map means the conversation is in selection mode. The overlay is then shown
        // and marked selected when this message's connection key is in the map; otherwise it is
        // hidden.
        if (this.getSelectionMap() != null) {
            this.showSelection();
            this.selectionOverlay.setSelected(this.getSelectionMap().containsKey(message.connection));
            if (localDebugFlag == 0) {
                return;
            }
        }

        this.hideSelection();
    }

    /**
     * Converts the divider dimension from pixels to sp once, then adds an offset from the font
     * preference: -2 for -1, +4 for 1 and 0 otherwise. For example, 24 px at scaledDensity 2 gives
     * 12, and with preference 1 the result is 16.
     */
    static float getDividerTextSize(Resources res) {
        if (dividerTextSize == 0.0F) {
            float scale = res.getDisplayMetrics().scaledDensity;
            dividerTextSize = res.getDimension(R.dimen.conversation_divider_row_tv) / scale;
        }

        int lSize = 0;
        if (WaFontListPreference.selectedValue == -1) {
            lSize = -2;
            if (App.debugFlag == 0) {
                return (float) lSize + dividerTextSize;
            }
        }

        if (WaFontListPreference.selectedValue == 1) {
            lSize = 4;
        }

        return (float) lSize + dividerTextSize;
    }

    /**
     * Works like getDividerTextSize but takes the font choice as an argument, and adds 1 more when
     * the default locale language equals strings[2] or strings[3]. For example, a base of 14 sp
     * with fontSelected -1 and a matching language gives 14 + (-2 + 1) = 13.
     */
    public static float getTextRowSize(Resources res, int fontSelected) {
        if (textRowSize == 0.0F) {
            float scale = res.getDisplayMetrics().scaledDensity;
            textRowSize = res.getDimension(R.dimen.conversation_text_row_tv) / scale;
        }

        int lSize = 0;
        if (fontSelected == -1) {
            lSize = -2;
            if (App.debugFlag == 0) {
                return (Locale.getDefault().getLanguage().equals(strings[3]) || Locale.getDefault().getLanguage().equals(strings[2]) ? lSize + 1 : lSize) + textRowSize;
            }
        }

        if (fontSelected == 1) {
            lSize = 4;
        }

        return (Locale.getDefault().getLanguage().equals(strings[3]) || Locale.getDefault().getLanguage().equals(strings[2]) ? lSize + 1 : lSize) + textRowSize;
    }

    /**
     * Static accessors like this one let helper classes reach private row state.
     */
    static View getSelectionOverlay(ConversationRow arg) {
        return arg.selectionOverlay;
    }

    /**
     * Decides whether links in setMessageText become clickable. Own messages return true when
     * App.debugFlag is zero. For other messages the result depends on the resolved contact of the
     * remote JID, as traced below.
     */
    public static boolean shouldShowSenderName(Packet message) {
        boolean flag = false;
        int localDebugFlag = App.debugFlag;
        if (message.connection.fromMe && localDebugFlag == 0) {
            flag = true;
        } else {
            Contact contact = ContactManager2.resolveContact(message.connection.remoteJid);

            boolean flag2;
            checks:
            {
                // For a broadcast contact with a recipient, the result is false only when all
                // three lookups fail. The contact key must not be a valid JID, the short-JID
                // contact must be missing or lack a jid and not match the current user's id plus
                // strings[1], and the recipient contact must be missing or lack a jid. A broadcast
                // with no recipient returns false.
                if (contact.isBroadcast()) {
                    if (message.recipient != null) {
                        Contact recipientDataContact = App.contactStore.getContact(message.recipient);
                        Contact shortRemoteJidDataContact = App.contactStore.getContact(contact.getShortJid());
                        String bestJid = App.currentUser != null ? App.currentUser.jabber_id + strings[1] : "";
                        if (!JidUtils.isValidJid(contact.contactKey) && (shortRemoteJidDataContact == null || shortRemoteJidDataContact.jid == null && !bestJid.equals(shortRemoteJidDataContact.contactKey)) && (recipientDataContact == null || recipientDataContact.jid == null)) {
                            flag2 = false;
                        } else {
                            flag2 = true;
                        }
                        if (localDebugFlag == 0) {
                            break checks;
                        }
                    }

                    if (localDebugFlag == 0) {
                        return flag;
                    }
                }

                // For a non-broadcast contact, a known jid gives true. Otherwise the characters of
                // the remote JID before strings[0] are scanned, and the first digit returns false.
                // If strings[0] is absent or at position 0, nothing is scanned and the result is
                // true. A null remote JID leaves the result false.
                flag2 = contact.jid != null;
                if (!flag2 && message.connection.remoteJid != null) {
                    int index = message.connection.remoteJid.indexOf(strings[0]);
                    flag = true;
                    for (int i = 0; i < index; ++i) {
                        if (Character.isDigit(message.connection.remoteJid.charAt(i))) {
                            if (localDebugFlag == 0) {
                                return false;
                            }
                            flag = false;
                        }
                        if (localDebugFlag != 0) {
                            break;
                        }
                    }
                    return flag;
                }
            }

            flag = flag2;
        }

        return flag;
    }

    /**
     * Uses the global font preference, so every body text and group name shares one size rule.
     */
    public static float getRowTextSize(Resources res) {
        return (float) getTextRowSize(res, WaFontListPreference.selectedValue);
    }

    static HashMap getSelectedMessages(ConversationRow arg) {
        return arg.getSelectionMap();
    }

    /**
     * Refreshes only what changed since the last bind. flag is true when a different Packet
     * instance arrives, which forces the tick to be set without animation. message and message2
     * both point to the new packet, and the view tag is set to it for getMessageTag.
     */
    private void bindMessage(Packet message) {
        int localDebugFlag = App.debugFlag;
        boolean flag = message != this.message2;
        this.message = (this.message2 = message);
        this.setTag(this.message2);
        if (this.dateView != null) {
            if (!this.bound || this.message2.timestamp != this.lastTimestamp) {
                TextView view = this.dateView;
                int padding = view.getPaddingLeft();
                // The color index passed to utils.getBubbleColor is 2 when the date view's left
                // padding is above 2 px and 5 otherwise. The returned value is parsed as a color
                // string.
                byte samePadding = 5;
                if (padding > 2) {

                    samePadding = 2;
                }

                view.setText(DateFormatter.getTimeOnly(this.getContext(), App.getSortKey(this.message2)));
                view.setTextColor(Color.parseColor(utils.getBubbleColor(samePadding) + ""));
                this.lastTimestamp = this.message2.timestamp;
            }

            // Own messages in a one-to-one chat with running set show the broadcast icon left of
            // the time; all others have the icon cleared.
            if (this.message2.running && this.message2.connection.fromMe && !Contact.isGroupOrBroadcastJid(this.message2.connection.remoteJid)) {
                this.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.broadcast_status_icon, 0, 0, 0);
                if (localDebugFlag != 0) {
                    this.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                this.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // Ticks are shown only on own messages, and only on the first bind, on a status change or
        // on a new Packet.
        if (this.statusView != null && this.message2.connection.fromMe && (!this.bound || this.message2.size != this.lastStatus || flag)) {
            // A status change on the same Packet, with StringCodec.compare(size, 13) non-negative,
            // flips the tick over 400 ms with deceleration. Other changes set the image directly,
            // so a recycled row never animates its previous message's tick.
            if (!flag && StringCodec.compare(this.message2.size, 13) >= 0) {
                Animation animation = new FlipImageAnimation(this.statusView, this.getTickDrawable(this.message2.size));
                animation.setDuration(400L);
                animation.setInterpolator(new DecelerateInterpolator());
                this.statusView.startAnimation(animation);
                if (localDebugFlag != 0) {
                    this.statusView.setImageResource(this.getTickDrawable(this.message2.size));
                }
            } else {
                this.statusView.setImageResource(this.getTickDrawable(this.message2.size));
            }

            this.lastStatus = this.message2.size;
        }

        // Incoming group messages show the sender. Without a recipient only an error is logged,
        // but the name container is still made visible and clickable below.
        if (!this.message2.connection.fromMe && JidUtils.isGroupJid(this.message2.connection.remoteJid)) {
            if (this.message2.recipient == null) {
                Log.e(strings[4] + Log.describeMessage(this.message2));
            } else {
                TextView recipientName = (TextView) this.findViewById(R.id.name_in_group_tv);
                LabeledFlags label = JidUtils.getMember(this.message2.connection.remoteJid, this.message2.recipient);
                if (label != null) {
                    recipientName.setTextColor(label.index);
                    if (utils.prefs.getBoolean("", false))
                        recipientName.setTextColor(Color.parseColor(utils.getBubbleColor(6) + ""));
                }

                // The group name is drawn at 24/27 of the body text size; a 18 sp body gives a 16
                // sp name.
                recipientName.setTextSize(24.0F * ConversationRow.getRowTextSize(this.getResources()) / 27.0F);
                DisplayScale.applyBoldTypeface(recipientName);
                Contact contact = App.contactStore.getContact(this.message2.recipient);
                recipientName.setText(contact.getDisplayName(this.getContext()));
                TextView pushnameTv = (TextView) this.findViewById(R.id.pushname_in_group_tv);
                // The push name line shows only when the contact has no nickname but has a lookup
                // key, which is run through TextFormatter.
                if (!TextUtils.isEmpty(contact.nickname) || TextUtils.isEmpty(contact.lookupKey)) {
                    pushnameTv.setVisibility(8);
                } else {
                    pushnameTv.setText(TextFormatter.format(contact.lookupKey + "", this.getContext(), pushnameTv.getPaint()));
                    pushnameTv.setVisibility(0);
                    if (localDebugFlag != 0) {
                        pushnameTv.setVisibility(8);
                    }
                }

                if (localDebugFlag != 0) {
                    Log.e(strings[4] + Log.describeMessage(this.message2));
                }
            }

            // Styles 0 and 1 start a visual group, so only they show the sender name; setRowState
            // applies the same cut-off.
            if (this.bubbleStyle < 2) {
                this.nameInGroupView.setVisibility(View.VISIBLE);
            }

            this.nameInGroupView.setOnClickListener(this.groupClickListener);
            this.nameInGroupView.setBackgroundResource(R.drawable.selector_orange_gradient);
        }

        this.bound = true;
    }

    static Paint getSelectionPaint() {
        return selectionPaint;
    }

    /**
     * Returns null when the context is not a Conversation or the conversation has no active
     * selection map.
     */
    private HashMap getSelectionMap() {
        Conversation conversation = this.getConversation();
        return conversation != null ? conversation.selectionMap : null;
    }

    /**
     * Adds mention spans for the conversation's current mentions. If MentionSpanner returns
     * something other than a SpannableStringBuilder, the passed builder is kept, and that builder
     * may be null when highlightText got plain text.
     */
    public SpannableStringBuilder applyHighlights(String inputText, SpannableStringBuilder inputBuilder) {
        if (!TextUtils.isEmpty(inputText)) {
            Conversation conversation = this.getConversation();
            if (conversation != null) {
                ArrayList mentions = conversation.getMentions();
                if (mentions != null && !mentions.isEmpty()) {
                    CharSequence spanned = MentionSpanner.applySpansWith(this.getContext(), inputBuilder, inputText, mentions, MentionSpanner.noOpSpanner);
                    inputBuilder = spanned instanceof SpannableStringBuilder ? (SpannableStringBuilder) spanned : inputBuilder;
                }
            }
        }

        return inputBuilder;
    }

    protected Conversation getConversation() {
        return this.getContext() instanceof Conversation ? (Conversation) this.getContext() : null;
    }

    /**
     * Highlights only a SpannableStringBuilder in place. Other input passes a null builder, the
     * null result is ignored and the input is returned unchanged.
     */
    public CharSequence highlightText(CharSequence input) {
        if (!TextUtils.isEmpty(input)) {
            SpannableStringBuilder builder = input instanceof SpannableStringBuilder ? (SpannableStringBuilder) input : null;
            CharSequence highlighted = this.applyHighlights(input.toString(), builder);
            if (highlighted != null) {
                input = highlighted;
            }
        }

        return input;
    }

    /**
     * bubbleStyle sets the vertical spacing. Style 1 keeps the full top spacing with a tiny
     * bottom, style 2 is tiny on both sides and style 3 has a tiny top with the full bottom; these
     * three use the collapsed minimum height. Any other value gets full spacing on both sides and
     * the normal minimum height.
     */
    public void setRowState(int state) {
        int bottomAndVertical;
        int localDebugFlag = App.debugFlag;
        this.bubbleStyle = state;
        if (this.nameInGroupView != null) {
            // The sender name shows only for styles 0 and 1, on incoming messages, in group chats,
            // as recorded in outgoing by the constructor.
            if (this.bubbleStyle <= 1 && !this.message.connection.fromMe && this.outgoing) {
                this.nameInGroupView.setVisibility(View.VISIBLE);
                if (localDebugFlag != 0) {
                    this.nameInGroupView.setVisibility(8);
                }
            } else {
                this.nameInGroupView.setVisibility(8);
            }
        }

        // Vertical padding follows the message direction, and the horizontal inset uses the
        // bubble's outer side: right for own messages, left for incoming.
        int topAndVertical = this.message.connection.fromMe ? this.outgoingPadding.top : this.incomingPadding.top;
        bottomAndVertical = this.message.connection.fromMe ? this.outgoingPadding.bottom : this.incomingPadding.bottom;
        int horizontal = this.message.connection.fromMe ? this.outgoingPadding.right : this.incomingPadding.left;
        DisplayScale density = DisplayScale.getInstance();
        // When App.debugFlag is zero each case returns after applying its bounds. Otherwise
        // control falls through, and the default bounds are what remain.
        switch (this.bubbleStyle) {
            case 1:
                ViewInflater.setBounds(this, density.horizontalPadding + horizontal, density.spacingSmall + topAndVertical, density.horizontalPadding + horizontal, density.tinySpacing);
                this.setMinimumHeight((int) this.getResources().getDimension(R.dimen.conversation_row_min_height_collapse_body));
                if (localDebugFlag == 0) {
                    return;
                }
                // fall through
            case 2:
                ViewInflater.setBounds(this, density.horizontalPadding + horizontal, density.tinySpacing, density.horizontalPadding + horizontal, density.tinySpacing);
                this.setMinimumHeight((int) this.getResources().getDimension(R.dimen.conversation_row_min_height_collapse_body));
                if (localDebugFlag == 0) {
                    return;
                }
                // fall through
            case 3:
                ViewInflater.setBounds(this, density.horizontalPadding + horizontal, density.tinySpacing, density.horizontalPadding + horizontal, density.spacingSmall + bottomAndVertical);
                this.setMinimumHeight((int) this.getResources().getDimension(R.dimen.conversation_row_min_height_collapse_body));
                if (localDebugFlag == 0) {
                    return;
                }
                // fall through
            default:
                ViewInflater.setBounds(this, density.horizontalPadding + horizontal, topAndVertical + density.spacingSmall, horizontal + density.horizontalPadding, bottomAndVertical + density.spacingSmall);
                this.setMinimumHeight((int) this.getResources().getDimension(R.dimen.conversation_row_min_height));
        }
    }

    /**
     * Adds contact actions for group messages that are incoming or own with size 6. Add-contact
     * entries (ids 7 and 8) appear only when the sender has no jid. Message (14) and call (16)
     * entries are always added when a recipient exists.
     */
    protected void addContactMenuItems(Conversation conversation, List list) {
        if (JidUtils.isGroupJid(this.message2.connection.remoteJid) && (!this.message2.connection.fromMe || this.message2.connection.fromMe && this.message2.size == 6)) {
            if (this.message2.recipient != null) {
                Contact contact = App.contactStore.getContact(this.message2.recipient);
                if (contact.jid == null) {
                    list.add(new ListItem(this.getResources().getString(R.string.add_contact), 7));
                    list.add(new ListItem(this.getResources().getString(R.string.add_exist), 8));
                }

                list.add(new ListItem(this.getResources().getString(R.string.message_contact_name, contact.getBestName()), 14));
                list.add(new ListItem(this.getResources().getString(R.string.call_contact_name, contact.getBestName()), 16));
                if (App.debugFlag == 0) {
                    return;
                }
            }

            // Reached when the recipient is null. The message text is added to the log only when
            // App.logLevel is at least 1 and the packet state is 0.
            Log.e(strings[6] + Log.describeMessage(this.message2) + (App.logLevel >= 1 && this.message2.state == 0 ? strings[7] + this.message2.getText() : ""));
        }

    }

    /**
     * Rebinds only for a different Packet instance or when forced. The selection overlay is
     * refreshed on every call, since selection mode can change without the message changing.
     */
    public void updateMessage(Packet message, boolean force) {
        if (this.message2 != message || force) {
            this.bindMessage(message);
        }

        if (this.getSelectionMap() != null) {
            this.showSelection();
            this.selectionOverlay.setSelected(this.getSelectionMap().containsKey(this.message2.connection));
            if (App.debugFlag == 0) {
                return;
            }
        }

        this.hideSelection();
    }

    public void onCaption(String s) {
    }

    /**
     * Showing the divider sets its relative date text and scaled size. Hiding it looks up the view
     * again, so it also works before the divider was ever shown.
     */
    public void setDateDividerVisible(boolean visible) {
        if (visible) {
            this.dateDividerView = (TextView) this.findViewById(R.id.date_divider);
            this.dateDividerView.setText(DateFormatter.getRelativeDate(this.getContext(), this.message2.timestamp));
            this.dateDividerView.setTextSize(ConversationRow.getDividerTextSize(this.getResources()));
            this.dateDividerView.setVisibility(View.VISIBLE);
            this.dateDividerVisible = true;
            if (App.debugFlag == 0) {
                return;
            }
        }

        this.findViewById(R.id.date_divider).setVisibility(View.GONE);
        this.dateDividerVisible = false;
    }

    /**
     * Maps a status to a tick drawable by thresholds: compare with 13 non-negative gives index 3,
     * compare with 5 non-negative gives 2, equal to 4 gives 1, and anything else gives the base
     * index 0. Status 7 with App.logLevel 3 always yields the base drawable, whichever branch
     * matched.
     */
    protected int getTickDrawable(int status) {
        int baseDrawable = utils.getTickDrawableHex(0);
        int localDebugFlag = App.debugFlag;
        int result;
        if (StringCodec.compare(status, 13) >= 0) {
            result = utils.getTickDrawableHex(3);
            if (localDebugFlag == 0) {
                return App.logLevel == 3 && status == 7 ? baseDrawable : result;
            }
        }

        if (StringCodec.compare(status, 5) >= 0) {
            result = utils.getTickDrawableHex(2);
            if (localDebugFlag == 0) {
                return App.logLevel == 3 && status == 7 ? baseDrawable : result;
            }
        }

        if (StringCodec.compare(status, 4) == 0) {
            result = utils.getTickDrawableHex(1);
            if (localDebugFlag != 0) {
                result = baseDrawable;
            }
        } else {
            result = baseDrawable;
        }

        return App.logLevel == 3 && status == 7 ? baseDrawable : result;
    }

    void hideSelection() {
        if (this.selectionOverlay != null) {
            this.selectionOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for an empty list. Otherwise it shows a one-choice dialog whose clicks go to
     * ConversationChoiceListener with the sender contact and the tagged Packet.
     */
    protected void showContextMenu(Conversation conversationActivity, List items) {
        if (!items.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            Contact contact = App.contactStore.getContact(this.message2.recipient);
            Packet messageTag = this.getMessageTag();
            builder.setAdapter(new ArrayAdapter(this.getContext(), android.R.layout.select_dialog_item, items), new ConversationChoiceListener(this, conversationActivity, items, contact, messageTag));
            conversationActivity.showDialog(builder.create());
        }

    }

    /**
     * Turns off long-click and sets highlighted to true. It also clears the icon beside the time,
     * so dateView must not be null here.
     */
    public void disableLongClick() {
        this.highlighted = true;
        this.setOnLongClickListener(null);
        this.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * The overlay is built once and later only shown or hidden. It fills the row, takes clicks
     * through RowSelectListener and paints the selection only while selected.
     */
    void showSelection() {
        if (this.selectionOverlay != null) {
            this.selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            this.selectionOverlay = new View(this.getContext()) {
                private final Rect highlightRect = new Rect();

                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    if (this.isSelected()) {
                        this.getDrawingRect(this.highlightRect);
                        // The highlight starts 1.5 dp above the bubble and ends at least 1 px
                        // below it. At density 2 that is 3 px above and 1 px below, and at density
                        // 3 it is 4 px above and 1 px below.
                        this.highlightRect.top = ConversationRow.this.bubbleBounds.top - (int) (1.5F * DisplayScale.getInstance().density);
                        this.highlightRect.bottom = ConversationRow.this.bubbleBounds.bottom + Math.max(1, (int) (0.5F * DisplayScale.getInstance().density));
                        canvas.drawRect(this.highlightRect, ConversationRow.getSelectionPaint());
                    }

                }
            };
            this.selectionOverlay.setClickable(true);
            this.selectionOverlay.setOnClickListener(new RowSelectListener(this));
            // Clipping to padding is turned off so the overlay and highlight can cover the row's
            // padding as well as its content.
            this.setClipToPadding(false);
            this.addView(this.selectionOverlay, new RelativeLayout.LayoutParams(-1, -1));
        }

    }

    /**
     * Returns 0 when the layout has no name view; otherwise the height comes from the last measure
     * pass.
     */
    public int getMeasuredNameHeight() {
        return this.nameInGroupView != null ? this.nameInGroupView.getMeasuredHeight() : 0;
    }

    protected abstract int getIncomingLayoutRes();

    protected abstract int getOutgoingLayoutRes();

    Packet getMessageTag() {
        return (Packet) this.getTag();
    }

    /**
     * Starts selection mode with a fresh map holding only this message, then asks the conversation
     * to redraw and update its selection state.
     */
    protected void selectMessage() {
        Conversation conversation = this.getConversation();
        if (conversation != null) {
            conversation.selectionMap = new HashMap();
            conversation.selectionMap.put(this.message.connection, this.message);
            conversation.refreshUi();
            conversation.updateSelection();
        }

    }

    protected void showMenu() {
        if (this.getContext() instanceof Conversation) {
            Conversation conversation = (Conversation) this.getContext();
            ArrayList items = new ArrayList();
            this.addContactMenuItems(conversation, items);
            this.showContextMenu(conversation, items);
        }

    }

    /**
     * Coalesces redraw requests. A detached row with no Handler drops any pending post of the
     * runnable and posts it again. An attached row sends a what=0 message tagged with the runnable
     * only when none is already queued, so repeated calls run it once.
     */
    public final void scheduleInvalidate() {
        Handler handler = this.getHandler();
        if (handler == null) {
            this.removeCallbacks(this.invalidateRunnable);
            this.post(this.invalidateRunnable);
            if (App.debugFlag == 0) {
                return;
            }
        }

        if (!handler.hasMessages(0, this.invalidateRunnable)) {
            Message message = Message.obtain(handler, this.invalidateRunnable);
            message.what = 0;
            message.obj = this.invalidateRunnable;
            message.sendToTarget();
        }

    }

    /**
     * Rebinds the current Packet without changing the tick animation state, because the same
     * instance leaves flag false.
     */
    public void rebind() {
        this.bindMessage(this.message2);
    }

    protected void onRowBound() {
    }

    /**
     * After normal layout, the overlay is stretched over the whole row and the visible name bar is
     * placed across its parent's inner width at the top.
     */
    @Override
    protected void onLayout(boolean b, int n, int n1, int n2, int n3) {
        int debugValue = App.debugFlag;
        super.onLayout(b, n, n1, n2, n3);
        if (this.selectionOverlay != null) {
            this.selectionOverlay.layout(0, 0, this.getWidth(), this.getHeight());
        }

        if (this.nameInGroupView != null && this.nameInGroupView.getVisibility() == 0) {
            View linearLayout = (View) this.nameInGroupView.getParent();
            TextView pushname_in_group_tv = (TextView) this.findViewById(R.id.pushname_in_group_tv);
            this.nameInGroupView.layout(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getWidth() - linearLayout.getPaddingRight(),
                    linearLayout.getPaddingTop() + this.nameInGroupView.getMeasuredHeight());
            // The push name sits at the left of the name bar when App.initialized is true and is
            // right-aligned otherwise.
            if (App.initialized) {
                pushname_in_group_tv.layout(this.nameInGroupView.getPaddingLeft(), this.nameInGroupView.getPaddingTop(), this.nameInGroupView.getPaddingLeft() + pushname_in_group_tv.getWidth(),
                        this.nameInGroupView.getPaddingTop() + pushname_in_group_tv.getHeight());
                if (debugValue == 0) {
                    return;
                }
            }

            pushname_in_group_tv.layout(
                    this.nameInGroupView.getWidth() - this.nameInGroupView.getPaddingRight() - pushname_in_group_tv.getWidth(),
                    this.nameInGroupView.getPaddingTop(),
                    this.nameInGroupView.getWidth() - this.nameInGroupView.getPaddingRight(),
                    this.nameInGroupView.getPaddingTop() + pushname_in_group_tv.getHeight());
        }

    }

    /**
     * Finds the divider on first use. The result is the bottom margin plus the measured height,
     * and the height part is 0 before a measure pass.
     */
    public int getDateDividerHeight() {
        if (this.dateDividerView == null) {
            this.dateDividerView = (TextView) this.findViewById(R.id.date_divider);
        }

        return Math.round(this.getResources().getDimension(R.dimen.conversation_date_divider_marginbottom)) + this.dateDividerView.getMeasuredHeight();
    }

    /**
     * Sets the text and size, formats it, then optionally appends a fixed-width span and turns
     * links into ClickableLinkSpan. Mention highlights are applied last, and the result is set as
     * spannable text.
     */
    public void setMessageText(String messageText, TextEmojiLabel message_text_views, int fixDirection, Packet message) {
        int localDebugFlag = App.debugFlag;
        ViewInflater.applyText(message_text_views, messageText);
        message_text_views.setTextSize(ConversationRow.getRowTextSize(message_text_views.getResources()));
        SpannableStringBuilder stringBuilder = TextFormatter.format(messageText, message_text_views.getContext(), message_text_views.getPaint());
        if (stringBuilder == null) {
            stringBuilder = new SpannableStringBuilder(messageText);
        }

        // A non-zero fixDirection appends strings[5] and covers its last character with a
        // FixedWidthSpan (flag 33, exclusive-exclusive). The span's width is fixDirection minus
        // the width of a space: 120 px with a 10 px space gives 110 px. Its height is the text
        // size minus one scaledDensity.
        if (fixDirection != 0) {
            stringBuilder.append(strings[5]);
            stringBuilder.setSpan(new FixedWidthSpan(this,
                            fixDirection - (int) message_text_views.getPaint().measureText(" "),
                            (int) (message_text_views.getTextSize() - message_text_views.getResources().getDisplayMetrics().scaledDensity)),
                    stringBuilder.length() - 1, stringBuilder.length(), 33);
        }

        try {
            // Mask 15 asks Linkify for web, email, phone and map links. Any exception is ignored
            // so that the text is still set.
            Linkify.addLinks(stringBuilder, 15);
        } catch (Exception ignored) {
        }

        URLSpan[] urlSpans = stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);
        if (urlSpans != null && urlSpans.length > 0) {
            // Links become clickable only when shouldShowSenderName is true. Each new span reuses
            // the URL and flags and is colored by direction. A '/' right after a link is taken
            // into the span.
            if (ConversationRow.shouldShowSenderName(message)) {
                for (int i = 0; i < urlSpans.length; ++i) {
                    URLSpan uRLSpan = urlSpans[i];
                    int spanEnd = stringBuilder.getSpanEnd(uRLSpan);
                    if (stringBuilder.length() > spanEnd && stringBuilder.charAt(spanEnd) == '/') {
                        ++spanEnd;
                    }

                    int color = message_text_views.getContext().getResources().getColor(message.connection.fromMe ? R.color.link_color_outgoing : R.color.link_color_incoming);
                    stringBuilder.setSpan(new ClickableLinkSpan(uRLSpan.getURL(), color), stringBuilder.getSpanStart(uRLSpan), spanEnd, stringBuilder.getSpanFlags(uRLSpan));
                    if (localDebugFlag != 0) {
                        break;
                    }
                }
            }

            // The original URLSpans are always removed, so when shouldShowSenderName is false the
            // text keeps no link spans at all.
            for (int i = 0; i < urlSpans.length; ++i) {
                stringBuilder.removeSpan(urlSpans[i]);
                if (localDebugFlag != 0) {
                    break;
                }
            }
        }

        message_text_views.setText(this.applyHighlights(messageText, stringBuilder), TextView.BufferType.SPANNABLE);
    }
}
