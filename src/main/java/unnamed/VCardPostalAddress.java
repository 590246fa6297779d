package unnamed;

/**
 * The seven parts of an ADR line.
 */
public class VCardPostalAddress {
	public String poBox;
	public String extended;
	public String street;
	public String city;
	public String region;
	public String postalCode;
	public String country;

	/** The non-empty parts, comma separated. */
	public String getFormattedAddress() {
		StringBuilder builder = new StringBuilder();
		for (String part : new String[] { poBox, extended, street, city, region, postalCode, country }) {
			if (part != null && part.length() > 0) {
				builder.append(builder.length() > 0 ? ", " : "").append(part);
			}
		}
		return builder.toString();
	}
}
