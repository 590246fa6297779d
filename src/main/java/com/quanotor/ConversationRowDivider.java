/*
 * Builds the divider row of a conversation list, which shows one sentence for an event packet such
 * as members added, removed, promoted or demoted, or a subject, photo or number change.
 * describeMessage maps the packet's sequenceNo to a localized sentence using the contact store and
 * string or plural resources. bindMessage2 formats that sentence, passes subject and creation
 * events through applyHighlights, and decides whether the row is clickable. The constructor,
 * updateMessage and rebind all lead into bindMessage2, which keeps message2 in step with the
 * packet shown. A four-entry string table built once at class load supplies a suffix check for
 * subject parsing and the pieces of an error log line.
 */
package com.quanotor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.quanotor.protocol.Packet;

import java.util.Vector;

/**
 * A row subclass whose single DividerView carries one event sentence; the same layout serves
 * incoming and outgoing packets.
 */
public class ConversationRowDivider extends ConversationRow {
    /**
     * Filled once by the static initializer at indexes 0 to 3. Index 2 is used by the subject
     * check in describeMessage, and indexes 3, 1 and 0 build the error log line there.
     */
    private static final String[] decodedStrings;

    // Decodes the XOR-masked string table entry by entry.
    static {
        String[] target = new String[4];
        String encoded = "";
        int state = -1;
        String[] result = target;
        int index = 0;
        // Runs four passes driven by state: -1 fills index 0, 0 fills index 1, 1 fills index 2,
        // and 2 fills index 3 and publishes the array, after which the outer break ends the loop.
        // Each pass resets encoded before continuing.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int mask;
                // The mask is picked by pos % 5, so it repeats every five characters; for example,
                // positions 0 and 5 share the same mask.
                switch (pos % 5) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[pos] = (char) (mask ^ c);
            }
            // The unmasked text is interned and passed through an external helper before being
            // stored.
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = result;
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    target = result;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    // This is the only assignment, so decodedStrings is set exactly once, after
                    // all four entries exist.
                    decodedStrings = result;
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    private final DividerView divider;
    /**
     * Created in the constructor and attached to the divider only when bindMessage2 finds the row
     * clickable.
     */
    View.OnClickListener clickListener;


    /**
     * Returns the sentence for an event packet, or null for sequenceNo values it does not handle.
     * name is resolved from msg.recipient when that is non-empty and stays null otherwise; cases
     * 12 and 14 branch on that null to pick a wording without an actor.
     */
    public static String describeMessage(Packet msg) {
        String name;
        Contact contact = null;
        if (! TextUtils.isEmpty(msg.recipient)) {
            contact = App.contactStore.getContact(msg.recipient);
            name = contact.getDisplayName(App.instance);
        } else {
            name = null;
        }

        String resultStr;
        // sequenceNo is a long narrowed to int for the switch, so only its low 32 bits select the
        // case.
        switch ((int) msg.sequenceNo) {
            case 4:
                // Group conversation ids get the list wording, and other ids get participant
                // wording, split by whether the recipient is the local user.
                if (Contact.isGroupJid(msg.connection.remoteJid)) {
                    resultStr = App.instance.getString(R.string.list_recipient_added, new Object[]{name});
                } else if (App.contactStore.isSelf(msg.recipient)) {
                    resultStr = App.instance.getString(R.string.group_participant_added_you);
                } else {
                    resultStr = App.instance.getString(R.string.group_participant_added_name, new Object[]{name});
                }
                break;
            case 5:
                if (App.contactStore.isSelf(msg.recipient)) {
                    resultStr = App.instance.getString(R.string.group_participant_left_you);
                } else {
                    resultStr = App.instance.getString(R.string.group_participant_left_name, new Object[]{name});
                }
                break;
            case 6:
                // Photo events with no recipient produce an empty string. A null text means the
                // photo was removed, and any text means it was changed.
                if (msg.recipient == null) {
                    resultStr = "";
                } else if (App.contactStore.isSelf(msg.recipient)) {
                    if (msg.getText() == null) {
                        resultStr = App.instance.getString(R.string.photo_removed_by_you);
                    } else {
                        resultStr = App.instance.getString(R.string.photo_changed_by_you);
                    }
                } else {
                    String fromName = App.contactStore.getContact(msg.recipient).getDisplayName(App.instance);
                    if (msg.getText() == null) {
                        resultStr = App.instance.getString(R.string.photo_removed_by, new Object[]{fromName});
                    } else {
                        resultStr = App.instance.getString(R.string.photo_changed_by, new Object[]{fromName});
                    }
                }
                break;
            case 7:
                if (Contact.isGroupJid(msg.connection.remoteJid)) {
                    resultStr = App.instance.getString(R.string.list_recipient_removed, new Object[]{name});
                } else if (App.contactStore.isSelf(msg.recipient)) {
                    resultStr = App.instance.getString(R.string.group_participant_removed_you);
                } else {
                    resultStr = App.instance.getString(R.string.group_participant_removed_name, new Object[]{name});
                }
                break;
            case 8:
                resultStr = App.instance.getString(R.string.cannot_send_to_group_not_member);
                break;
            case 9:
                // payload holds the member list, and its size both picks the plural form and fills
                // the count argument; for example, three members give the quantity-3 form with 3
                // inserted. An empty text selects the unnamed wording.
                Vector users = (Vector) msg.payload;
                if (TextUtils.isEmpty(msg.getText())) {
                    resultStr = App.resourceManager.formatQuantityText(R.plurals.you_created_list_unnamed, users.size(), new Object[]{Integer.valueOf(users.size())});
                    break;
                } else {
                    resultStr = App.resourceManager.formatQuantityText(R.plurals.you_created_list, users.size(), new Object[]{msg.getText(), Integer.valueOf(users.size())});
                    break;
                }
            case 10:
                String newNumber = (String) msg.payload;
                Log.checkCondition(newNumber != null);
                // Spaces in the name and numbers become no-break spaces, so the text cannot wrap
                // inside them.
                String nbsp = Character.toString('\u00a0');
                // Unknown contacts get a two-argument wording, while known ones also include their
                // normalized id before the new number.
                if (contact.isUnknownContact()) {
                    resultStr = App.instance.getString(R.string.group_participant_changed_number_unknown_name, new Object[]{name.replace(" ", nbsp), Contact.normalizeNumber(newNumber).replace(" ", nbsp)});
                } else {
                    resultStr = App.instance.getString(R.string.group_participant_changed_number, new Object[]{name, contact.getNormalizedJid().replace(" ", nbsp), Contact.normalizeNumber(newNumber).replace(" ", nbsp)});
                }
                break;
            case 11:
                if (App.contactStore.isSelf(msg.recipient)) {
                    resultStr = App.instance.getString(R.string.group_created_by_you, new Object[]{msg.getText()});
                } else {
                    resultStr = App.instance.getString(R.string.group_created_by_name, new Object[]{name, msg.getText()});
                }
                break;
            case 12:
                Vector addedMembers = (Vector) msg.payload;
                // The actor decides the wording: the local user, no actor, or a named one. When
                // exactly one member was added and it is the local user, the "you" form replaces
                // the name list; for example, a named actor adding only the local user yields the
                // name-added-you string.
                if (App.contactStore.isSelf(msg.recipient)) {
                    resultStr = App.instance.getString(R.string.group_participants_you_added_names, new Object[]{JidUtils.formatDisplayNames(addedMembers)});
                } else if (name == null) {
                    if (addedMembers.size() == 1 && App.contactStore.isSelf((String) addedMembers.get(0))) {
                        resultStr = App.instance.getString(R.string.group_participant_added_you);
                    } else {
                        resultStr = App.instance.getString(R.string.group_participant_added_name, new Object[]{JidUtils.formatDisplayNames(addedMembers)});
                    }
                } else if (addedMembers.size() == 1 && App.contactStore.isSelf((String) addedMembers.get(0))) {
                    resultStr = App.instance.getString(R.string.group_participants_name_added_you, new Object[]{name});
                } else {
                    resultStr = App.instance.getString(R.string.group_participants_name_added_names, new Object[]{name, JidUtils.formatDisplayNames(addedMembers)});
                }
                break;
            case 13:
                resultStr = App.instance.getString(R.string.group_participant_left_name, new Object[]{JidUtils.formatDisplayNames((Vector) msg.payload)});
                break;
            case 14:
                // Same selection as case 12, using the removal strings.
                Vector removedMembers = (Vector) msg.payload;
                if (App.contactStore.isSelf(msg.recipient)) {
                    resultStr = App.instance.getString(R.string.group_participants_you_removed_names, new Object[]{JidUtils.formatDisplayNames(removedMembers)});
                } else if (name == null) {
                    if (removedMembers.size() == 1 && App.contactStore.isSelf((String) removedMembers.get(0))) {
                        resultStr = App.instance.getString(R.string.group_participant_removed_you);
                    } else {
                        resultStr = App.instance.getString(R.string.group_participant_removed_name, new Object[]{JidUtils.formatDisplayNames(removedMembers)});
                    }
                } else if (removedMembers.size() == 1 && App.contactStore.isSelf((String) removedMembers.get(0))) {
                    resultStr = App.instance.getString(R.string.group_participants_name_removed_you, new Object[]{name});
                } else {
                    resultStr = App.instance.getString(R.string.group_participants_name_removed_names, new Object[]{name, JidUtils.formatDisplayNames(removedMembers)});
                }
                break;
            case 15:
                Vector promotedJids = (Vector) msg.payload;
                // A single promoted id equal to the local user gets the "you" string. Otherwise
                // the plural form is chosen by the list size, so two ids select the quantity-2
                // form.
                if (promotedJids.size() == 1 && App.contactStore.isSelf((String) promotedJids.get(0))) {
                    resultStr = App.instance.getString(R.string.group_participant_promoted_you);
                    break;
                }
                resultStr = App.resourceManager.formatQuantityText(R.plurals.group_participant_promoted_names, promotedJids.size(), new Object[]{JidUtils.formatDisplayNames(promotedJids)});
                break;
            case 16:
                Vector demotedJids = (Vector) msg.payload;
                if (demotedJids.size() == 1 && App.contactStore.isSelf((String) demotedJids.get(0))) {
                    resultStr = App.instance.getString(R.string.group_participant_demoted_you);
                    break;
                }
                resultStr = App.resourceManager.formatQuantityText(R.plurals.group_participant_demoted_names, demotedJids.size(), new Object[]{JidUtils.formatDisplayNames(demotedJids)});
                break;
            case 17:
                if (App.contactStore.isSelf(msg.recipient)) {
                    resultStr = App.instance.getString(R.string.group_ended_you);
                    break;
                }
                resultStr = App.instance.getString(R.string.group_ended_name, new Object[]{name});
                break;
            case 1:
                String newSubject;
                if (msg.getText() != null) {
                    newSubject = msg.getText();
                } else {
                    newSubject = null;
                }
                // The subject text is treated as the two-line form only if splitting on newlines
                // gives exactly two parts. When there is a recipient, the first part must also end
                // with table entry 2 and the second must pass the marker-position check. Anything
                // else falls through to the plain wording.
                String[] subjectParts = newSubject != null ? newSubject.split("\n") : null;
                if (subjectParts == null || subjectParts.length != 2 || (msg.recipient != null && (!subjectParts[0].endsWith(decodedStrings[2]) || subjectParts[1].lastIndexOf("") <= subjectParts[1].indexOf("")))) {
                    if (!App.contactStore.isSelf(msg.recipient)) {
                        resultStr = App.instance.getString(R.string.group_subject_changed_by_name, new Object[]{name, msg.getText()});
                    } else {
                        // For the local user, the subject is unwrapped only when one marker starts
                        // the text and another, at a different position, ends it; otherwise the
                        // text is used as it stands.
                        int firstPhoneCharIx = msg.getText().indexOf("");
                        int lastPhoneCharIx = msg.getText().lastIndexOf("");
                        if (firstPhoneCharIx == 0 && lastPhoneCharIx == msg.getText().length() - 1 && firstPhoneCharIx != lastPhoneCharIx) {
                            resultStr = App.instance.getString(R.string.group_subject_changed_by_you, new Object[]{msg.getText().substring(firstPhoneCharIx + 1, lastPhoneCharIx)});
                        } else {
                            resultStr = App.instance.getString(R.string.group_subject_changed_by_you, new Object[]{msg.getText()});
                        }
                    }
                } else {
                    // In the two-line form, the first line is looked up as a contact to name who
                    // changed the subject, and the text between the markers in the second line is
                    // the new subject.
                    String phoneString = App.contactStore.getContact(subjectParts[0]).getDisplayName(App.instance);
                    int phoneNumberStart = subjectParts[1].indexOf("");
                    int phoneNumberEnd = subjectParts[1].lastIndexOf("");
                    // Markers found out of order are logged together with the recipient and both
                    // lines.
                    if (phoneNumberEnd <= phoneNumberStart) {
                        Log.e(decodedStrings[3] + msg.recipient + decodedStrings[1] + subjectParts[0] + decodedStrings[0] + subjectParts[1]);
                    }
                    resultStr = App.instance.getString(R.string.group_subject_changed_by_name, new Object[]{phoneString, subjectParts[1].substring(phoneNumberStart + 1, phoneNumberEnd)});
                }
                break;
            default:
                resultStr = null;
                break;
        }
        return resultStr;
    }

    /**
     * Sets up the click listener before binding, turns click and long-click off by default, then
     * looks up the divider. bindMessage2 dereferences divider, so the info view must be part of
     * the row layout.
     */
    ConversationRowDivider(Context context, Packet msg) {
        super(context, msg);
        View.OnClickListener arrayOfClickListener = new DividerClickListener(this);
        clickListener = arrayOfClickListener;
        setClickable(false);
        setLongClickable(false);
        divider = (DividerView) findViewById(R.id.info);
        bindMessage2(msg);
    }

    /**
     * Stores msg in message2 and redraws the divider. Each call resets text size, text and click
     * state, so repeated calls leave no stale listener from an earlier packet.
     */
    private void bindMessage2(Packet msg) {
        this.message2 = msg;
        setClickable(false);
        divider.setTextSize(getDividerTextSize(getResources()));
        // A packet with both rowId and timestamp at -1 gets the load-failure text and returns
        // early, leaving the earlier setClickable(false) in force.
        if (msg.rowId == -1 && msg.timestamp == -1) {
            divider.setText(App.instance.getString(R.string.failed_to_load_message));
            return;
        }
        // The sentence comes from the message field, not the msg argument; updateMessage sets both
        // to the same packet before calling here.
        String msgText = describeMessage(message);
        SpannableStringBuilder textSpan = TextFormatter.format(msgText, getContext(), this.divider.getPaint());
        CharSequence displayText = textSpan;
        // Subject changes (1) and group creation (11) go through applyHighlights. If any display
        // text ends up null, the raw sentence is shown instead.
        if (message.sequenceNo == 1L || message.sequenceNo == 11L) {
            displayText = applyHighlights(msgText, textSpan);
        }
        divider.setText(displayText == null ? msgText : displayText);
        // The row is clickable only when the recipient is not the local user, the conversation is
        // a group, and the event is neither a promotion (15) nor a demotion (16). A nonzero
        // debugFlag then undoes it.
        if (!(App.contactStore.isSelf(message.recipient) || !JidUtils.isGroupJid(msg.connection.remoteJid) || message.sequenceNo == 15L || message.sequenceNo == 16L)) {
            setClickable(true);
            divider.setOnClickListener(clickListener);
            if (App.debugFlag != 0) {
                setClickable(false);
                divider.setOnClickListener(null);
            }
        } else {
            setClickable(false);
            divider.setOnClickListener(null);
        }
        // The packet is kept as the view tag so it can be read back from the view.
        setTag(msg);
    }

    @Override
    public void updateMessage(Packet msg, boolean forceReload) {
        if (this.message2 != msg || forceReload) {
            this.message2 = msg;
            message = msg;
            bindMessage2(msg);
        }
        super.updateMessage(msg, forceReload);
    }

    @Override
    protected int getIncomingLayoutRes() {
        return R.layout.conversation_row_divider;
    }

    @Override
    protected int getOutgoingLayoutRes() {
        return R.layout.conversation_row_divider;
    }

    @Override
    public void rebind() {
        bindMessage2(this.message2);
        super.rebind();
    }
}
