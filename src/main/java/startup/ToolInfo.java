package startup;

/**
 * What the tools share about how they are set up.
 */
public class ToolInfo {

	/** the file, beside dmconfig.ini, that keeps the tools' preferences */
	private static final String TOOL_CONFIG_NAME = "jtools.xml";

	/**
	 * Only the file name, without a directory.
	 */
	public static String getToolConfigName() {
		return TOOL_CONFIG_NAME;
	}
}
