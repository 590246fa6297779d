/*
 * Parses vCard text into a ContactData in two passes: first the lines are unfolded (continuation
 * lines starting with a space or tab, and quoted-printable soft breaks), then each line is split
 * into name, parameters and value and passed to add. add fills the name, phones, contactMethods,
 * photo or extraFields by line name; the lists and the map stay null until a line of their kind
 * appears. split, part and unescape undo vCard escaping, and VCardSerializer writes the same
 * fields back.
 */
package unnamed;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.content.res.Resources;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A contact read from vCard text (2.1 or 3.0): its name, phones, e-mail and postal addresses (contactMethods),
 * the photo as its Base64 text (the raw image once loaded with loadPhoto), and every other line in extraFields by line name.
 */
public class ContactData {
	/** Extra lines that are ContactsContract events, with their Event type. */
	public static final Map<String, Integer> knownTypes = new HashMap<String, Integer>();
	/** Labels of the extra lines that have one. */
	public static final Map<String, String> typeLabels = new HashMap<String, String>();

	static {
		knownTypes.put("BDAY", Event.TYPE_BIRTHDAY);
		knownTypes.put("X-ANNIVERSARY", Event.TYPE_ANNIVERSARY);
		for (Map.Entry<String, Integer> entry : knownTypes.entrySet()) {
			// Labels come from the system resources, so they follow the device language, and
			// Resources.getSystem needs no Context.
			typeLabels.put(entry.getKey(), Resources.getSystem().getString(Event.getTypeResource(entry.getValue())));
		}
	}

	/**
	 * Always present; nameFields lists it only once an N or NICKNAME line has been seen.
	 */
	public NameField name = new NameField();
	public List<NameField> nameFields;
	public List<PhoneField> phones;
	public List<EmailField> contactMethods;
	public Map<String, List<FieldValue>> extraFields;
	/**
	 * Holds the ASCII bytes of the photo line's Base64 text, not decoded image bytes.
	 */
	public byte[] photo;

	public String getDisplayName() {
		return name.displayName;
	}

	/** The photo to send with a contact, from its Base64 text. */
	public static byte[] loadPhoto(Context context, String base64) {
		return base64 == null ? null : Base64.decode(base64, Base64.DEFAULT);
	}

	public static ContactData parse(String text) throws IOException, VCardException {
		// CRLF and lone CR become LF first so one split handles every line ending; split also
		// drops trailing empty strings.
		String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
		List<String> unfolded = new ArrayList<String>();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			int last = unfolded.size() - 1;
			// A folded line loses its single leading space or tab and joins the previous one:
			// "NOTE:Hel" then " lo" gives "NOTE:Hello".
			if (last >= 0 && (line.startsWith(" ") || line.startsWith("\t"))) {
				unfolded.set(last, unfolded.get(last) + line.substring(1));
			} else if (last >= 0 && unfolded.get(last).endsWith("=") && unfolded.get(last).toUpperCase(Locale.US).contains("QUOTED-PRINTABLE")) {
				// a quoted-printable soft line break
				unfolded.set(last, unfolded.get(last).substring(0, unfolded.get(last).length() - 1) + line);
			} else if (line.length() > 0) {
				// Blank lines are dropped.
				unfolded.add(line);
			}
		}
		// Only the first line is checked, with surrounding whitespace trimmed; a missing END line
		// is accepted.
		if (unfolded.isEmpty() || !unfolded.get(0).trim().equalsIgnoreCase("BEGIN:VCARD")) {
			throw new VCardException("not a vCard");
		}
		ContactData contact = new ContactData();
		for (String line : unfolded) {
			// Lines without a colon are skipped silently.
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String[] params = line.substring(0, colon).split(";");
			// A group prefix is dropped: "item1.TEL" gives "TEL"; with no dot, indexOf gives -1,
			// so +1 keeps the whole name.
			String lineName = params[0].substring(params[0].indexOf('.') + 1).toUpperCase(Locale.US);
			List<String> types = new ArrayList<String>();
			String charset = "UTF-8";
			boolean quotedPrintable = false;
			String waid = null;
			for (int i = 1; i < params.length; i++) {
				String param = params[i];
				int eq = param.indexOf('=');
				// A bare parameter, as in the 2.1 form "TEL;CELL", counts as TYPE=CELL;
				// "TYPE=HOME,FAX" adds both HOME and FAX.
				String key = eq < 0 ? "TYPE" : param.substring(0, eq).toUpperCase(Locale.US);
				String value = eq < 0 ? param : param.substring(eq + 1);
				if (key.equals("TYPE")) {
					for (String type : value.split(",")) {
						types.add(type.toUpperCase(Locale.US));
					}
				} else if (key.equals("CHARSET")) {
					// The charset is used only for quoted-printable decoding.
					charset = value;
				} else if (key.equals("ENCODING") && value.equalsIgnoreCase("QUOTED-PRINTABLE")) {
					quotedPrintable = true;
				} else if (key.equals("WAID")) {
					waid = value;
				}
			}
			// Everything after the first colon is the value, so a value such as a time 12:30 keeps
			// its own colons.
			String value = line.substring(colon + 1);
			if (quotedPrintable) {
				// Decoding happens before add, so unescape later works on the decoded text.
				value = decodeQuotedPrintable(value, charset);
			}
			contact.add(lineName, types, value, waid);
		}
		return contact;
	}

	private void add(String lineName, List<String> types, String value, String waid) {
		if (lineName.equals("BEGIN") || lineName.equals("END") || lineName.equals("VERSION")) {
			return;
		}
		if (lineName.equals("FN")) {
			name.displayName = unescape(value);
		} else if (lineName.equals("N")) {
			// "Family;Given;;Dr.;" gives family "Family", given "Given", middle null (empty),
			// prefix "Dr." and suffix null.
			List<String> parts = split(value);
			name.familyName = part(parts, 0);
			name.givenName = part(parts, 1);
			name.middleName = part(parts, 2);
			name.prefix = part(parts, 3);
			name.suffix = part(parts, 4);
			addName();
		} else if (lineName.equals("NICKNAME")) {
			name.nickName = unescape(value);
			addName();
		} else if (lineName.equals("X-PHONETIC-FIRST-NAME")) {
			name.phoneticGivenName = unescape(value);
		} else if (lineName.equals("X-PHONETIC-LAST-NAME")) {
			name.phoneticFamilyName = unescape(value);
		} else if (lineName.equals("TEL")) {
			PhoneField phone = new PhoneField();
			phone.number = unescape(value);
			phone.type = phoneType(types);
			// A label is kept only for a custom type.
			phone.label = phone.type == Phone.TYPE_CUSTOM ? customLabel(types) : null;
			phone.linkedContact = waid;
			if (phones == null) {
				phones = new ArrayList<PhoneField>();
			}
			phones.add(phone);
		} else if (lineName.equals("EMAIL") || lineName.equals("ADR")) {
			EmailField field = new EmailField();
			// "TYPE=INTERNET,HOME" gives TYPE_HOME, plain "TYPE=INTERNET" gives TYPE_OTHER, and
			// "TYPE=X-SCHOOL" gives TYPE_CUSTOM with the label "SCHOOL".
			field.type = types.contains("HOME") ? Email.TYPE_HOME : types.contains("WORK") ? Email.TYPE_WORK
					: types.isEmpty() || types.contains("OTHER") || types.contains("INTERNET") || types.contains("PREF") ? Email.TYPE_OTHER : Email.TYPE_CUSTOM;
			field.label = field.type == Email.TYPE_CUSTOM ? customLabel(types) : null;
			if (lineName.equals("EMAIL")) {
				field.kind = Email.class;
				field.value = unescape(value);
			} else {
				field.kind = StructuredPostal.class;
				List<String> parts = split(value);
				VCardPostalAddress address = new VCardPostalAddress();
				address.poBox = part(parts, 0);
				address.extended = part(parts, 1);
				address.street = part(parts, 2);
				address.city = part(parts, 3);
				address.region = part(parts, 4);
				address.postalCode = part(parts, 5);
				address.country = part(parts, 6);
				field.postalAddress = address;
			}
			if (contactMethods == null) {
				contactMethods = new ArrayList<EmailField>();
			}
			contactMethods.add(field);
		} else if (lineName.equals("PHOTO")) {
			photo = value.getBytes(StandardCharsets.US_ASCII);
		} else {
			// The line's TYPE parameters, already upper-cased, become its labels.
			FieldValue field = new FieldValue(lineName, unescape(value));
			field.labels.addAll(types);
			if (extraFields == null) {
				// LinkedHashMap keeps line names in first-seen order, which VCardSerializer writes
				// back in.
				extraFields = new LinkedHashMap<String, List<FieldValue>>();
			}
			if (!extraFields.containsKey(lineName)) {
				extraFields.put(lineName, new ArrayList<FieldValue>());
			}
			extraFields.get(lineName).add(field);
		}
	}

	/**
	 * Only the first call adds name; later N or NICKNAME lines change that same object, so the
	 * list never holds it twice.
	 */
	private void addName() {
		if (nameFields == null) {
			nameFields = new ArrayList<NameField>();
			nameFields.add(name);
		}
	}

	/**
	 * Order decides: "HOME,CELL" gives TYPE_MOBILE; "FAX" alone matches no branch, so it is
	 * TYPE_CUSTOM and customLabel returns "FAX".
	 */
	private static int phoneType(List<String> types) {
		boolean fax = types.contains("FAX");
		if (types.contains("CELL")) {
			return Phone.TYPE_MOBILE;
		} else if (types.contains("PAGER")) {
			return Phone.TYPE_PAGER;
		} else if (types.contains("HOME")) {
			return fax ? Phone.TYPE_FAX_HOME : Phone.TYPE_HOME;
		} else if (types.contains("WORK")) {
			return fax ? Phone.TYPE_FAX_WORK : Phone.TYPE_WORK;
		} else if (types.contains("MAIN")) {
			return Phone.TYPE_MAIN;
		} else if (types.isEmpty() || types.contains("OTHER") || types.contains("VOICE") || types.contains("PREF")) {
			return Phone.TYPE_OTHER;
		}
		return Phone.TYPE_CUSTOM;
	}

	// the first type that is not a standard one, as X-NAME or NAME
	private static String customLabel(List<String> types) {
		for (String type : types) {
			if (!type.equals("PREF") && !type.equals("VOICE") && !type.equals("INTERNET")) {
				// "X-SCHOOL" becomes "SCHOOL"; if every type is PREF, VOICE or INTERNET, the
				// result is null.
				return type.startsWith("X-") ? type.substring(2) : type;
			}
		}
		return null;
	}

	private static String part(List<String> parts, int index) {
		// A missing or empty part is null, so absent name and address parts stay null.
		return index < parts.size() && parts.get(index).length() > 0 ? parts.get(index) : null;
	}

	/** Splits a structured value at the unescaped semicolons and unescapes the parts. */
	static List<String> split(String value) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i <= value.length(); i++) {
			// A semicolon after a backslash stays inside the part: "a\;b;c" gives "a;b" and "c".
			// The i == length case adds the last part, so a trailing semicolon gives an empty last
			// part.
			if (i == value.length() || (value.charAt(i) == ';' && (i == 0 || value.charAt(i - 1) != '\\'))) {
				parts.add(unescape(value.substring(start, i)));
				start = i + 1;
			}
		}
		return parts;
	}

	static String unescape(String value) {
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// \n or \N becomes a newline and any other escaped character stands for itself (\,
			// gives a comma); a lone backslash at the end is kept.
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				builder.append(next == 'n' || next == 'N' ? '\n' : next);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	private static String decodeQuotedPrintable(String value, String charset) throws UnsupportedEncodingException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '=' && i + 2 < value.length()) {
				// "=C3=A9" writes the bytes 0xC3 and 0xA9, which the UTF-8 charset turns into "é".
				bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				// Any other character is written as its low byte.
				bytes.write(c);
			}
		}
		// An unknown CHARSET name throws UnsupportedEncodingException, which parse passes on to
		// its caller.
		return new String(bytes.toByteArray(), charset);
	}
}
