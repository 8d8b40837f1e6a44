package zenvedex;

/**
 * The value of a list keyword in dmconfig.ini (journal files, temporary folders, slave
 * addresses): its names in order.
 */
public class String_array {

	/**
	 * Kept as given, not copied; a null array makes size() throw.
	 */
	public String[] content;

	public String_array(String[] content) {
		this.content = content;
	}

	/** the number of slots */
	public int size() {
		return content.length;
	}
}
