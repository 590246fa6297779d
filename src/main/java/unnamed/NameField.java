package unnamed;

/**
 * The name of a contact: FN as displayName, the parts of N, NICKNAME and the phonetic names.
 */
public class NameField {
	public String displayName;
	public String familyName;
	public String givenName;
	public String middleName;
	public String prefix;
	public String suffix;
	public String nickName;
	public String phoneticGivenName;
	public String phoneticFamilyName;

	/** Given, middle and family name, as one would say them. */
	public String getFullName() {
		StringBuilder builder = new StringBuilder();
		for (String part : new String[] { givenName, middleName, familyName }) {
			if (part != null && part.length() > 0) {
				builder.append(builder.length() > 0 ? " " : "").append(part);
			}
		}
		return builder.length() > 0 ? builder.toString() : displayName;
	}
}
