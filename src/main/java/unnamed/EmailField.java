package unnamed;

/**
 * An EMAIL or ADR line. kind is the ContactsContract data kind (Email or StructuredPostal), type its type
 * (0 with a custom label); an e-mail has its value, an address its postalAddress.
 */
public class EmailField {
	public Class kind;
	public int type;
	public String label;
	public String value;
	public VCardPostalAddress postalAddress;

	@Override
	public String toString() {
		return kind.getSimpleName() + " " + type + " " + (postalAddress != null ? postalAddress.getFormattedAddress() : value);
	}
}
