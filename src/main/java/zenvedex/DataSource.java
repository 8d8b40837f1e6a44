package zenvedex;

/**
 * An ODBC data source as the system lists it: the description of its driver.
 */
public class DataSource {

	private String description;

	/**
	 * The driver description as listed; may be null.
	 */
	public String getDescription() {
		return description;
	}
}
