package zallalix.backup;

import java.io.File;

/**
 * Constants of the backup pages.
 */
public class BackupConstants
{
    /** the separator of the paths of this system */
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * 1 on systems whose separator is "/" or "\".
     */
    public static final int FILE_SEPARATOR_LEN = FILE_SEPARATOR.length();
}
