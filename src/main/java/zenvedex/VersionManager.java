package zenvedex;

/**
 * The version and the copyright line of the tools.
 */
public class VersionManager {

	/**
	 * Plain constants: every call returns the same strings, none of them null.
	 */
	private static final String VERSION = "1.0";
	private static final String BUILD_YEAR = "2026";
	private static final String COMPANY_NAME = "";

	public static String getVersion() {
		return VERSION;
	}

	public static String getBuildYear() {
		return BUILD_YEAR;
	}

	public static String getCompanyName() {
		return COMPANY_NAME;
	}
}
