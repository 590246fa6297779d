package unnamed;

/**
 * A TEL line: the number, its ContactsContract Phone type (0 with a custom label) and, when the number is on the
 * service, the user part of its jid (the waid parameter).
 */
public class PhoneField extends ContactInfo {
	public int type;
	public String label;
	public String linkedContact;
}
