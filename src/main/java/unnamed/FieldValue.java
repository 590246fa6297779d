package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Any other line of a vCard (BDAY, URL, NOTE, ORG, ...): its name as type, its value and the TYPE parameters as labels.
 */
public class FieldValue {
	public final String type;
	public final String value;
	public final List<String> labels = new ArrayList<String>();

	public FieldValue(String type, String value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return type + labels + ": " + value;
	}
}
