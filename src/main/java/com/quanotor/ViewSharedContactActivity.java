/*
 * Shows a contact card that arrives as vCard text in the starting Intent, either to view it or to
 * pick which fields to send to a chat. onCreate reads the extras, parses the text into a shared
 * ContactData with parseVCard, decodes an avatar, and adds one row per phone, e-mail or postal
 * entry and extra field through addInfoRow, tagging each row with its field object. In send mode
 * each row shows a checkbox, and saveContact walks the rows in that same order, removes unchecked
 * fields from the ContactData, then serializes and sends what is left. Static accessors give the
 * separate listener classes access to private state, and every extra key, service name and pattern
 * is read from the strings table built once in the static initializer.
 */
package com.quanotor;

import android.app.Activity;
import android.util.Base64;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedor.util.ContactHelper;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.yousef.whatsapp.yo;
import unnamed.ContactData;
import unnamed.EmailField;
import unnamed.FieldValue;
import unnamed.NameField;
import unnamed.PhoneField;
import unnamed.VCardException;
import unnamed.VCardPostalAddress;
import unnamed.VCardSerializer;

/**
 * Builds on DialogToastActivity, whose showMessage and onMessageDismissed pair closes this screen
 * after a parse error.
 */
public class ViewSharedContactActivity extends DialogToastActivity {

    /**
     * Table of 26 entries, indexed 0 to 25 throughout the class; filled only by the static block
     * below.
     */
    private static final String[] strings;

    static {
        // Each round of the loop takes str, XORs every char with a key picked by its position,
        // interns the result, passes it through yo.ApplyYou and stores it in the slot chosen by
        // state.
        String str = "";
        String[] decoded = new String[26];
        String[] s2 = decoded;
        // A state of -1 marks the first round, which falls to the default branch and writes slot
        // 0.
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int j = 0; length > j; j++) {
                char c = chars[j];
                int c1;
                // The key repeats every five chars, so for example the char at position 7 uses key
                // 7 % 5 = 2, which is 'f'.
                switch (j % 5) {
                    case 0:
                        c1 = '}';
                        break;
                    case 1:
                        c1 = ';';
                        break;
                    case 2:
                        c1 = 'f';
                        break;
                    case 3:
                        c1 = '>';
                        break;
                    default:
                        c1 = 31;
                        break;
                }
                chars[j] = (char) (c ^ c1);
            }
            str = new String(chars).intern();
            str = yo.ApplyYou(str);
            // Each case stores the current result at index, then moves index and state forward by
            // one, so slots are written in order 0, 1, 2 up to 25.
            switch (state) {
                case 0:
                    s2[index] = str;
                    s2 = decoded;
                    index = 2;
                    str = "";
                    state = 1;
                    continue;
                case 1:
                    s2[index] = str;
                    s2 = decoded;
                    index = 3;
                    str = "";
                    state = 2;
                    continue;
                case 2:
                    s2[index] = str;
                    s2 = decoded;
                    index = 4;
                    str = "";
                    state = 3;
                    continue;
                case 3:
                    s2[index] = str;
                    s2 = decoded;
                    index = 5;
                    str = "";
                    state = 4;
                    continue;
                case 4:
                    s2[index] = str;
                    s2 = decoded;
                    index = 6;
                    str = "";
                    state = 5;
                    continue;
                case 5:
                    s2[index] = str;
                    s2 = decoded;
                    index = 7;
                    str = "";
                    state = 6;
                    continue;
                case 6:
                    s2[index] = str;
                    s2 = decoded;
                    index = 8;
                    str = "";
                    state = 7;
                    continue;
                case 7:
                    s2[index] = str;
                    s2 = decoded;
                    index = 9;
                    str = "";
                    state = 8;
                    continue;
                case 8:
                    s2[index] = str;
                    s2 = decoded;
                    index = 10;
                    str = "";
                    state = 9;
                    continue;
                case 9:
                    s2[index] = str;
                    s2 = decoded;
                    index = 11;
                    str = "";
                    state = 10;
                    continue;
                case 10:
                    s2[index] = str;
                    s2 = decoded;
                    index = 12;
                    str = "";
                    state = 11;
                    continue;
                case 11:
                    s2[index] = str;
                    s2 = decoded;
                    index = 13;
                    str = "";
                    state = 12;
                    continue;
                case 12:
                    s2[index] = str;
                    s2 = decoded;
                    index = 14;
                    str = "";
                    state = 13;
                    continue;
                case 13:
                    s2[index] = str;
                    s2 = decoded;
                    index = 15;
                    str = "";
                    state = 14;
                    continue;
                case 14:
                    s2[index] = str;
                    s2 = decoded;
                    index = 16;
                    str = "";
                    state = 15;
                    continue;
                case 15:
                    s2[index] = str;
                    s2 = decoded;
                    index = 17;
                    str = "";
                    state = 16;
                    continue;
                case 16:
                    s2[index] = str;
                    s2 = decoded;
                    index = 18;
                    str = "";
                    state = 17;
                    continue;
                case 17:
                    s2[index] = str;
                    s2 = decoded;
                    index = 19;
                    str = "";
                    state = 18;
                    continue;
                case 18:
                    s2[index] = str;
                    s2 = decoded;
                    index = 20;
                    str = "";
                    state = 19;
                    continue;
                case 19:
                    s2[index] = str;
                    s2 = decoded;
                    index = 21;
                    str = "";
                    state = 20;
                    continue;
                case 20:
                    s2[index] = str;
                    s2 = decoded;
                    index = 22;
                    str = "";
                    state = 21;
                    continue;
                case 21:
                    s2[index] = str;
                    s2 = decoded;
                    index = 23;
                    str = "";
                    state = 22;
                    continue;
                case 22:
                    s2[index] = str;
                    s2 = decoded;
                    index = 24;
                    str = "";
                    state = 23;
                    continue;
                case 23:
                    s2[index] = str;
                    s2 = decoded;
                    index = 25;
                    str = "";
                    state = 24;
                    continue;
                // State 24 writes slot 25, the last one, and leaves the switch; the break that
                // follows ends the loop.
                case 24:
                    s2[index] = str;
                    break;
                // Reached only on the first round, when state is still -1; it fills slot 0 and
                // starts at slot 1.
                default:
                    s2[index] = str;
                    s2 = decoded;
                    index = 1;
                    str = "";
                    state = 0;
                    continue;
            }
            break;
        }
        // The table is assigned only after all 26 slots are written.
        strings = decoded;
    }
    /**
     * Chat id that saveContact passes to App.sendTextMessage.
     */
    private String chatJid;
    /**
     * Holds the rows in the order phones, contact methods, extra fields; saveContact expects every
     * child to be a row from addInfoRow with a cbx checkbox.
     */
    private LinearLayout contactInfoContainer;
    /**
     * Stays null when the vCard text is missing or fails to parse; saveContact edits this same
     * object before sending it.
     */
    private ContactData contact = null;
    /**
     * Null when there is no photo or BitmapFactory cannot decode the bytes; the header then shows
     * the default avatar.
     */
    private Bitmap avatar = null;
    private boolean isSendMode = false;
    /**
     * vCard text from the Intent; onCreate stops early when this extra is absent.
     */
    private String vcardText;
    /**
     * Used only in send mode, where it replaces the photo taken from the vCard.
     */
    private String photoBase64;
    /**
     * Replaced in onCreate by the Intent's list, which is null if that extra is absent; passed to
     * ContactHelper after the address book returns.
     */
    private ArrayList contactNumbers = new ArrayList();
    private ArrayList contactAddresses = new ArrayList();

    /**
     * Inflates one contact_info_data row but does not attach or tag it; the caller does both.
     * Callers pass maxLines 2 for phones and e-mails and 3 for addresses and extra fields, and any
     * value above 1 also turns off single-line mode.
     */
    private LinearLayout addInfoRow(String title, String subtitle, int iconResource, int maxLines) {
        LayoutInflater inflater;
        LinearLayout itemLayout;
        TextView textViewTitle;
        TextView textViewSubtitle;
        inflater = (LayoutInflater) getSystemService(strings[23]);
        itemLayout = (LinearLayout) ViewInflater.inflate(inflater, R.layout.contact_info_data, null, true);
        textViewTitle = (TextView) itemLayout.findViewById(R.id.title_tv);
        if (maxLines > 1) {
            textViewTitle.setMaxLines(maxLines);
            textViewTitle.setSingleLine(false);
        }
        // A title equal to strings[25], ignoring case, is left unset, so the layout's default text
        // stays.
        if (!title.equalsIgnoreCase(strings[25])) {
            textViewTitle.setText(title);
        }
        textViewSubtitle = (TextView) itemLayout.findViewById(R.id.subtitle_tv);
        // A null subtitle or one equal to strings[24] falls back to strings[22]; lookupTypeLabel
        // returning null ends up here.
        if (subtitle == null || subtitle.equalsIgnoreCase(strings[24])) {
            textViewSubtitle.setText(strings[22]);
        } else {
            textViewSubtitle.setText(subtitle);
            if (App.debugFlag != 0) {
                textViewSubtitle.setText(strings[22]);
            }
        }
        ImageView primaryIcon = (ImageView) itemLayout.findViewById(R.id.primary_action_icon);
        primaryIcon.setImageResource(iconResource);
        ImageView secondaryIcon = (ImageView) itemLayout.findViewById(R.id.secondary_action_btn);
        // The checkbox is shown only in send mode; in view mode it keeps whatever visibility the
        // layout gives it.
        if (isSendMode)
            itemLayout.findViewById(R.id.cbx).setVisibility(View.VISIBLE);
        return itemLayout;
    }

    /**
     * Calls, by reflection, a static method named strings[17] that takes an int on the given class
     * (Phone, Email or StructuredPostal), and treats its result as a string resource id. Any
     * failure, such as a missing method or an unknown resource, is logged and gives null.
     */
    private String lookupTypeLabel(Class dataClass, int type) {
        try {
            Method getTypeLabel = dataClass.getMethod(strings[17], int.class);
            return App.instance.getString((int) getTypeLabel.invoke(null, type));
        } catch (Exception e) {
            Log.logErrorException(e);
        }
        return null;
    }

    /**
     * Returns null for every one of the three checked exceptions; encoding and vCard errors are
     * logged as warnings and I/O errors as errors. onCreate treats null as a parse failure.
     */
    private ContactData parseVCard(String text) {
        try {
            ContactData contact = ContactData.parse(text);
            return contact;
        } catch (UnsupportedEncodingException e) {
            Log.logWarnException(e);
        } catch (IOException e) {
            Log.logErrorException(e);
        } catch (VCardException e) {
            Log.logWarnException(e);
        }
        return null;
    }

    /**
     * Reads every row's checkbox, removes each unchecked row's tagged field from contact, then
     * serializes the remaining data and sends it. With App.debugFlag nonzero the loop stops after
     * the first row, and more than one branch can run for the same row.
     */
    private void saveContact() {
        int debug = App.debugFlag;
        for (int i = 0; i < contactInfoContainer.getChildCount(); i++) {
            View rowLayout = contactInfoContainer.getChildAt(i);
            CheckBox cbx = (CheckBox) rowLayout.findViewById(R.id.cbx);
            // Checked rows are kept as they are; only unchecked rows change contact.
            if (!cbx.isChecked()) {
                Log.e(strings[19] + i);
                // Remove the unchecked field from ContactData
                if (rowLayout.getTag() instanceof FieldValue) {
                    FieldValue fieldValue = (FieldValue) rowLayout.getTag();
                    // extraFields maps a type string to a list of FieldValue; the row's own tag
                    // object is what gets removed.
                    List l = (List) contact.extraFields.get(fieldValue.type);
                    if (l != null) {
                        l.remove(fieldValue);
                        // The key is dropped once its list is empty, so no empty group is left
                        // under that type.
                        if (l.isEmpty()) {
                            contact.extraFields.remove(fieldValue.type);
                        }
                    }
                    if (debug == 0)
                        continue;
                }
                // Remove an unchecked e-mail or postal address from ContactData
                if (rowLayout.getTag() instanceof EmailField) {
                    EmailField emailField = (EmailField) rowLayout.getTag();
                    // contactMethods holds both e-mail and postal entries, told apart by kind, so
                    // a single remove covers both.
                    contact.contactMethods.remove(emailField);
                    if (emailField.kind == Email.class) {
                        Log.e(strings[18] + rowLayout.getTag());
                        if (debug == 0)
                            continue;
                    }
                    if (emailField.kind == StructuredPostal.class) {
                        Log.e(strings[21] + rowLayout.getTag());
                    }
                    if (debug == 0)
                        continue;
                }
                // Remove an unchecked phone number from ContactData
                if (rowLayout.getTag() instanceof PhoneField) {
                    // Phone rows carry the PhoneField itself as their tag, so it is removed
                    // straight from contact.phones.
                    contact.phones.remove(rowLayout.getTag());
                    Log.e(strings[20] + rowLayout.getTag());
                }
            }
            if (debug != 0)
                break;
        }

        VCardSerializer vCardSerializer = new VCardSerializer();
        try {
            // Serializes the edited contact; a VCardException keeps the activity open and shows
            // must_have_displayname, which onMessageDismissed does not treat as fatal.
            String vCardText2 = vCardSerializer.serialize(this, contact, 2);
            // The message is labeled with the contact's display name and carries the serialized
            // text.
            App.sendTextMessage(chatJid, contact.name.displayName, vCardText2);
            setResult(Activity.RESULT_OK);
            finish();
        } catch (VCardException e) {
            Log.logErrorException(e);
            showMessage(R.string.must_have_displayname);
        }
    }

    /**
     * The primary button stays visible but ignores taps, and the secondary button is hidden;
     * callers that still want a tap then make the whole row clickable.
     */
    private void disableRowButtons(View itemLayout) {
        View primaryActionBtn = itemLayout.findViewById(R.id.primary_action_btn);
        View secondaryActionBtn = itemLayout.findViewById(R.id.secondary_action_btn);
        primaryActionBtn.setClickable(false);
        secondaryActionBtn.setVisibility(View.GONE);
        secondaryActionBtn.setClickable(false);
    }

    /**
     * Flips the row's checkbox. With App.debugFlag nonzero it always ends checked, because the
     * early return is skipped.
     */
    private void toggleCheckbox(View view) {
        CheckBox cbx = (CheckBox) view.findViewById(R.id.cbx);
        if (cbx.isChecked()) {
            cbx.setChecked(false);
            if (App.debugFlag == 0)
                return;
        }
        cbx.setChecked(true);
    }

    /**
     * The status argument is not read; only the name and the optional description line are set.
     */
    private void setHeader(String name, String subtext, String status) {
        ((TextView) findViewById(R.id.name)).setText(name);

        TextView descriptionView = (TextView) findViewById(R.id.description);
        // An empty or null subtext hides the description line; otherwise it is filled in and made
        // visible again.
        if (TextUtils.isEmpty(subtext)) {
            descriptionView.setVisibility(View.GONE);
            if (App.debugFlag == 0)
                return;
        }
        descriptionView.setText(subtext);
        descriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * These static helpers let the listener classes reach private members of a given activity
     * instance.
     */
    static void toggleRowCheckbox(ViewSharedContactActivity activity, View view) {
        activity.toggleCheckbox(view);
    }

    static boolean isInSendMode(ViewSharedContactActivity activity) {
        return activity.isSendMode;
    }

    static ContactData getContact(ViewSharedContactActivity activity) {
        return activity.contact;
    }

    static Bitmap getAvatar(ViewSharedContactActivity activity) {
        return activity.avatar;
    }

    /**
     * Runs the full filter, serialize and send path of saveContact.
     */
    static void sendContact(ViewSharedContactActivity activity) {
        activity.saveContact();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A nonzero debugFlag changes several branches below: both footer setups run, the loops
        // stop after one item, and labels and click handling change.
        int debug = App.debugFlag;
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.view_shared_contact);
        // Every extra key is taken from the strings table; a missing boolean extra means view
        // mode.
        isSendMode = getIntent().getBooleanExtra(strings[13], false);
        vcardText = getIntent().getStringExtra(strings[1]);
        chatJid = getIntent().getStringExtra(strings[4]);
        photoBase64 = getIntent().getStringExtra(strings[12]);
        contactNumbers = getIntent().getStringArrayListExtra(strings[10]);
        contactAddresses = getIntent().getStringArrayListExtra(strings[3]);
        // Without vCard text the screen shows a toast and returns before any rows or button
        // listeners are set up.
        if (vcardText == null) {
            Log.e(strings[5]);
            App.showToast(this, R.string.unable_to_view_contact, Toast.LENGTH_SHORT);
            return;
        }

        contactInfoContainer = (LinearLayout) findViewById(R.id.contact_info_ll);

        // On a parse failure the error dialog is shown and setup goes on with contact null, which
        // skips all rows; dismissing the dialog finishes the activity.
        contact = parseVCard(vcardText);
        if (contact == null) {
            showMessage(R.string.error_parse_vcard);
        }

        // Send mode swaps in the send footer and loads contact.photo from the Base64 extra,
        // replacing any photo from the vCard.
        if (isSendMode) {// Send mode
            findViewById(R.id.footer_view).setVisibility(View.GONE);
            findViewById(R.id.footer_send).setVisibility(View.VISIBLE);

            if (contact != null) {
                try {
                    contact.photo = ContactData.loadPhoto(getBaseContext(), photoBase64);
                } catch (IllegalArgumentException e) {
                    Log.e(strings[6]);
                }
            }
            getSupportActionBar().setTitle(R.string.send_contact);
        }
        // With debugFlag nonzero this also runs after the send block, so the view footer and title
        // win.
        if (!isSendMode || debug != 0) {// View mode
            findViewById(R.id.footer_view).setVisibility(View.VISIBLE);
            findViewById(R.id.footer_send).setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.view_contact);
        }

        if (contact != null) {
            ImageView avatarIv = (ImageView) findViewById(R.id.image);

            // In view mode contact.photo holds Base64 text and is decoded with flags 0 before the
            // bitmap is built; in send mode it already holds the raw bytes from loadPhoto.
            if (contact.photo != null && contact.photo.length > 0) {
                byte[] photo;
                if (!isSendMode) {
                    photo = Base64.decode(contact.photo, 0);
                    if (debug != 0) {
                        photo = contact.photo;
                    }
                } else {
                    photo = contact.photo;
                }
                // decodeByteArray returns null for bytes it cannot read, which leaves avatar null
                // and selects the default image below.
                avatar = BitmapFactory.decodeByteArray(photo, 0, photo.length);
            }

            if (avatar == null) {
                avatarIv.setImageBitmap(Contact.getSmallAvatar(R.drawable.avatar_contact));
                if (debug != 0) {
                    avatarIv.setImageBitmap(avatar);
                }
            } else {
                avatarIv.setImageBitmap(avatar);
            }

            String displayName = contact.name.displayName;
            String nickName = null;
            String prefix = null;
            // The nickname and prefix come from the first NameField only; with no name fields both
            // stay null and the description line is hidden.
            if (contact.nameFields != null && contact.nameFields.size() > 0) {
                nickName = ((NameField) contact.nameFields.get(0)).nickName;
                prefix = ((NameField) contact.nameFields.get(0)).prefix;
            }
            setHeader(displayName, nickName, prefix);

            // phone list
            if (contact.phones != null) {
                for (Object phoneItem : contact.phones) {
                    PhoneField phoneNumber = (PhoneField) phoneItem;
                    String label;
                    String subLabel;
                    // The icon depends only on the mode: the call icon in send mode and the
                    // message icon in view mode.
                    int addIcon = isSendMode ? R.drawable.ic_action_call : R.drawable.ic_action_message;
                    label = phoneNumber.number;
                    // Type 0 means a custom label carried in the vCard; any other type is turned
                    // into the platform's label text through reflection.
                    if (phoneNumber.type == 0) {
                        subLabel = phoneNumber.label;
                    } else {
                        subLabel = lookupTypeLabel(Phone.class, phoneNumber.type);
                    }

                    LinearLayout itemLayout = addInfoRow(label, subLabel, addIcon, 2);

                    View primaryActionBtn = itemLayout.findViewById(R.id.primary_action_btn);
                    ImageView secondaryActionBtn = (ImageView) itemLayout.findViewById(R.id.secondary_action_btn);
                    // Only in view mode, and only for a number with a linked contact, do both row
                    // buttons get click handlers.
                    if (!isSendMode && phoneNumber.linkedContact != null) {
                        primaryActionBtn.setOnClickListener(new PhoneClickListener(this, phoneNumber));
                        secondaryActionBtn.setOnClickListener(new SharedContactClickListener4(this, phoneNumber));
                    }
                    if (isSendMode || phoneNumber.linkedContact == null || debug != 0) {
                        // In view mode a number with no linked contact loses its icon and its
                        // buttons, leaving a plain row.
                        if (!isSendMode) {
                            ImageView img = (ImageView) itemLayout.findViewById(R.id.primary_action_icon);
                            img.setVisibility(View.INVISIBLE);
                            disableRowButtons(itemLayout);
                            Log.w(strings[0]);
                        }
                        // In send mode the whole row becomes the tap target in place of the
                        // disabled buttons.
                        if (isSendMode || debug != 0) {
                            disableRowButtons(itemLayout);
                            itemLayout.setClickable(true);
                            itemLayout.setOnClickListener(new SharedContactClickListener(this));
                        }
                    }
                    // The tag is what saveContact later removes when this row is unchecked.
                    itemLayout.setTag(phoneNumber);
                    contactInfoContainer.addView(itemLayout);
                    if (debug != 0)
                        break;
                }
            }

            // E-mail and postal address list
            if (contact.contactMethods != null) {
                for (Object methodItem : contact.contactMethods) {
                    EmailField email = (EmailField) methodItem;
                    // E-mail rows use the address as the title, with the custom label or the
                    // platform type label below it.
                    if (email.kind == Email.class) {
                        String label = email.value;
                        String subLabel = email.type == 0 ? email.label : lookupTypeLabel(Email.class, email.type);
                        LinearLayout itemLayout = addInfoRow(label, subLabel, R.drawable.contact_email, 2);

                        disableRowButtons(itemLayout);
                        itemLayout.setClickable(true);
                        itemLayout.setOnClickListener(new SharedContactClickListener3(this));

                        itemLayout.setTag(email);
                        contactInfoContainer.addView(itemLayout);
                        // With debugFlag 0 an e-mail entry moves on to the next item here; any
                        // other kind falls through to the postal check, and a kind that is neither
                        // gets no row.
                        if (debug == 0)
                            continue;
                    }

                    // The actual address
                    if (email.kind == StructuredPostal.class) {
                        VCardPostalAddress adr = email.postalAddress;
                        // Without a structured address the title falls back to strings[8];
                        // maxLines 3 lets a formatted address wrap.
                        String label = adr != null ? adr.getFormattedAddress() : strings[8];
                        String subLabel = email.type == 0 ? email.label
                                : lookupTypeLabel(StructuredPostal.class, email.type);
                        LinearLayout itemLayout = addInfoRow(label, subLabel, R.drawable.contact_address, 3);
                        disableRowButtons(itemLayout);
                        itemLayout.setClickable(true);
                        itemLayout.setOnClickListener(new AddressClickListener(this));
                        itemLayout.setTag(email);
                        contactInfoContainer.addView(itemLayout);
                    }
                    // With debugFlag nonzero only the first contact method is processed.
                    if (debug != 0)
                        break;
                }
            }

            // Other Contact information
            if (contact.extraFields != null) {
                // Each key of extraFields holds a list of values, and every value gets its own
                // row.
                for (String field : (Set<String>) contact.extraFields.keySet()) {
                    for (FieldValue fieldValue : (List<FieldValue>) contact.extraFields.get(field)) {

                        Log.e(fieldValue.toString());
                        String label = fieldValue.value;
                        // Values of type strings[11] are shown only if they match the pattern
                        // strings[15] as a whole; others are skipped.
                        if (fieldValue.type.equals(strings[11])) {
                            Pattern p = Pattern.compile(strings[15]);
                            Matcher matcher = p.matcher(fieldValue.value);
                            if (!matcher.matches() && debug == 0)
                                continue;
                        }
                        // Values of type strings[9] are parsed with the format strings[2] in time
                        // zone strings[7] and turned into localized date text; on a ParseException
                        // the raw value stays as the title.
                        if ((!fieldValue.type.equals(strings[11]) || debug != 0)
                                && fieldValue.type.equals(strings[9])) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(strings[2]);
                            dateFormat.setTimeZone(TimeZone.getTimeZone(strings[7]));
                            try {
                                long time = dateFormat.parse(label).getTime();
                                label = DateFormatter.getDateText(App.instance, time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        String sublabel;

                        // Types in knownTypes take their label from typeLabels first, even
                        // strings[16]. Otherwise strings[16] uses its first own label, or
                        // view_website when it has none, and any other type looks up typeLabels,
                        // which can give null and so the default subtitle.
                        if (ContactData.knownTypes.containsKey(fieldValue.type) && debug == 0) {
                            sublabel = (String) ContactData.typeLabels.get(fieldValue.type);
                        } else if (fieldValue.type.equals(strings[16])) {
                            sublabel = fieldValue.labels.toArray() != null
                                    && fieldValue.labels.toArray().length > 0 ? (String) fieldValue.labels.toArray()[0]
                                    : getResources().getString(R.string.view_website);
                            if (debug != 0)
                                sublabel = (String) ContactData.typeLabels.get(fieldValue.type);
                        } else {
                            sublabel = (String) ContactData.typeLabels.get(fieldValue.type);
                        }

                        LinearLayout itemLayout = addInfoRow(label, sublabel, R.drawable.contact_address, 3);
                        ImageView img = (ImageView) itemLayout.findViewById(R.id.primary_action_icon);
                        img.setVisibility(View.INVISIBLE);
                        disableRowButtons(itemLayout);
                        // In view mode only strings[14] values become clickable; in send mode
                        // every extra row is clickable, so the checkbox can be reached.
                        if ((!isSendMode && fieldValue.type.equals(strings[14])) || isSendMode) {
                            if (!isSendMode) {
                                itemLayout.setClickable(true);
                                itemLayout.setOnClickListener(new WebsiteClickListener(this));
                            }
                            if (isSendMode) {
                                itemLayout.setClickable(true);
                                itemLayout.setOnClickListener(new SharedContactClickListener(this));
                            }
                        }
                        itemLayout.setTag(fieldValue);
                        contactInfoContainer.addView(itemLayout);
                        // With debugFlag 0 every value is shown; otherwise only the first value of
                        // the first key.
                        if (debug == 0)
                            continue;
                        break;
                    }
                    if (debug != 0)
                        break;
                }
            }

            // The divider is hidden on the last row so the list does not end with a separator
            // line.
            if (contactInfoContainer.getChildCount() > 0) {
                contactInfoContainer.getChildAt(contactInfoContainer.getChildCount() - 1).findViewById(
                        R.id.divider).setVisibility(View.GONE);
            }
        }

        // The footer buttons are wired in both modes, since the footers only differ in which one
        // is visible.
        View addContactBtn = findViewById(R.id.add_contact_btn);
        addContactBtn.setOnClickListener(new AddContactClickListener(this));

        Button sendBtn = (Button) findViewById(R.id.ok_btn);
        sendBtn.setText(R.string.send_button);
        sendBtn.setOnClickListener(new SharedContactClickListener2(this));

        ((Button) findViewById(R.id.cancel_btn)).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onMessageDismissed(int error) {
        // Only the parse-error dialog closes the screen; other messages, such as
        // must_have_displayname, leave it open so the user can change the selection.
        switch (error) {
            case R.string.error_parse_vcard:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 handles the address book's reply: the last path segment of the returned
            // URI is used as the lookup key to link the numbers and addresses from the Intent to
            // that contact. It reads contact's display name, so it needs a parsed contact.
            case 1:
                if (resultCode == RESULT_OK) {
                    String lookup = data.getData().getLastPathSegment();
                    ContactHelper.linkContactsToAddressBook(contactNumbers, contactAddresses,
                            contact.getDisplayName(), lookup, this);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the activity from showing an options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            // The up arrow closes this screen instead of opening a parent; every other item goes
            // to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
