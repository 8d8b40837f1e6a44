package zallalix.restore;

import java.io.File;

/**
 * Constants of the restore pages.
 */
public class RestoreConstants
{
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * The platform line separator, for example "\n" on Unix and "\r\n" on Windows.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
