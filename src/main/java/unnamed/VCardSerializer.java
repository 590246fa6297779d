/*
 * Writes a ContactData as vCard text in a fixed order: BEGIN and VERSION, N and FN, the optional
 * nickname and phonetic names, phones, e-mail and postal lines, each extra field in map order, the
 * photo, then END. Each value passes through escape, and the type constants map back to the TYPE
 * names that ContactData.parse reads, so parsing the output gives the same kinds of fields. Every
 * line ends in CRLF.
 */
package unnamed;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Base64;

import java.util.List;

/**
 * Writes a contact as vCard text, the inverse of {@link ContactData#parse}.
 */
public class VCardSerializer {
	/**
	 * @param version 2 for a vCard 2.1, else 3.0; the lines are written alike
	 * @throws VCardException if the contact has no display name, which a vCard must have
	 */
	public String serialize(Context context, ContactData contact, int version) throws VCardException {
		NameField name = contact.name;
		// Checked before anything is built, so a contact without a name gives no partial text.
		if (name.displayName == null || name.displayName.length() == 0) {
			throw new VCardException("no display name");
		}
		// Only version 2 gives "2.1"; any other number gives "3.0".
		StringBuilder out = new StringBuilder("BEGIN:VCARD\r\nVERSION:").append(version == 2 ? "2.1" : "3.0").append("\r\n");
		// N is always written; a contact with only FN gives "N:;;;;", since escape turns null into
		// "".
		line(out, "N", escape(name.familyName) + ";" + escape(name.givenName) + ";" + escape(name.middleName) + ";"
				+ escape(name.prefix) + ";" + escape(name.suffix));
		line(out, "FN", escape(name.displayName));
		if (name.nickName != null) {
			line(out, "NICKNAME", escape(name.nickName));
		}
		if (name.phoneticGivenName != null) {
			line(out, "X-PHONETIC-FIRST-NAME", escape(name.phoneticGivenName));
		}
		if (name.phoneticFamilyName != null) {
			line(out, "X-PHONETIC-LAST-NAME", escape(name.phoneticFamilyName));
		}
		if (contact.phones != null) {
			for (PhoneField phone : contact.phones) {
				// A mobile number with linkedContact "123" gives a "TEL;TYPE=CELL;waid=123:" line,
				// which parse reads back as TYPE_MOBILE with the same waid.
				line(out, "TEL;TYPE=" + phoneType(phone) + (phone.linkedContact != null ? ";waid=" + phone.linkedContact : ""), escape(phone.number));
			}
		}
		if (contact.contactMethods != null) {
			for (EmailField field : contact.contactMethods) {
				// A custom type labelled "school" gives "X-SCHOOL"; a custom type without a label,
				// or any other type, gives OTHER.
				String type = field.type == Email.TYPE_HOME ? "HOME" : field.type == Email.TYPE_WORK ? "WORK"
						: field.type == Email.TYPE_CUSTOM && field.label != null ? "X-" + field.label.toUpperCase() : "OTHER";
				if (field.kind == Email.class) {
					// INTERNET is always added; parse maps "INTERNET,HOME" back to TYPE_HOME and
					// "INTERNET,OTHER" to TYPE_OTHER.
					line(out, "EMAIL;TYPE=INTERNET," + type, escape(field.value));
				} else if (field.kind == StructuredPostal.class && field.postalAddress != null) {
					VCardPostalAddress a = field.postalAddress;
					line(out, "ADR;TYPE=" + type, escape(a.poBox) + ";" + escape(a.extended) + ";" + escape(a.street) + ";" + escape(a.city) + ";"
							+ escape(a.region) + ";" + escape(a.postalCode) + ";" + escape(a.country));
				}
			}
		}
		if (contact.extraFields != null) {
			for (List<FieldValue> values : contact.extraFields.values()) {
				for (FieldValue value : values) {
					// The labels are joined by commas after ";TYPE=": labels HOME and WORK on URL
					// give "URL;TYPE=HOME,WORK".
					StringBuilder lineName = new StringBuilder(value.type);
					if (!value.labels.isEmpty()) {
						lineName.append(";TYPE=");
						for (int i = 0; i < value.labels.size(); i++) {
							lineName.append(i > 0 ? "," : "").append(value.labels.get(i));
						}
					}
					line(out, lineName.toString(), escape(value.value));
				}
			}
		}
		if (contact.photo != null && contact.photo.length > 0) {
			// NO_WRAP keeps the Base64 text on a single line.
			line(out, "PHOTO;ENCODING=BASE64;TYPE=JPEG", Base64.encodeToString(contact.photo, Base64.NO_WRAP));
		}
		return out.append("END:VCARD\r\n").toString();
	}

	private static String phoneType(PhoneField phone) {
		switch (phone.type) {
		case Phone.TYPE_MOBILE:
			return "CELL";
		case Phone.TYPE_HOME:
			return "HOME";
		case Phone.TYPE_WORK:
			return "WORK";
		case Phone.TYPE_FAX_HOME:
			return "HOME,FAX";
		case Phone.TYPE_FAX_WORK:
			return "WORK,FAX";
		case Phone.TYPE_PAGER:
			return "PAGER";
		case Phone.TYPE_MAIN:
			return "MAIN";
		// A custom type without a label falls through to the default and becomes OTHER.
		case Phone.TYPE_CUSTOM:
			if (phone.label != null) {
				return "X-" + phone.label.toUpperCase();
			}
		default:
			return "OTHER";
		}
	}

	private static void line(StringBuilder out, String name, String value) {
		out.append(name).append(':').append(value).append("\r\n");
	}

	private static String escape(String value) {
		// Backslashes are escaped first so the ones added for semicolons, commas and newlines are
		// not doubled; "a;b" becomes "a\;b".
		return value == null ? "" : value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
	}
}
