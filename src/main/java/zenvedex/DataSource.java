package zenvedex;

/**
 * An ODBC data source as the system lists it: its name and the description of its driver.
 */
public class DataSource {

	private String name;
	private String description;

	public DataSource(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		return name;
	}
}
