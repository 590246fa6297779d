package unnamed;

/**
 * A vCard that can't be read, or a contact that can't be written as one.
 */
public class VCardException extends Exception {
	public VCardException(String message) {
		super(message);
	}
}
