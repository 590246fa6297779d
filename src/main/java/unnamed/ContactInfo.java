package unnamed;

/**
 * A phone number of a shared contact.
 */
public class ContactInfo {
	public String number;
}
