// Stands in for the native helper library on Unix: the ODBC data source names of odbc.ini.
package zenvedex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

public class LinuxLib
{
    /** The sections of the user's odbc.ini ($ODBCINI, else ~/.odbc.ini) and of /etc/odbc.ini. */
    public static Vector getUnixOdbcDSNNames()
    {
        Vector<String> names = new Vector<String>();
        String user = System.getenv("ODBCINI");
        if (user == null)
            user = System.getProperty("user.home") + File.separator + ".odbc.ini";
        read(new File(user), names);
        read(new File("/etc/odbc.ini"), names);
        return names;
    }

    public static Vector getUnixOdbcDSNNames2()
    {
        return getUnixOdbcDSNNames();
    }

    private static void read(File ini, Vector<String> names)
    {
        if (!ini.isFile())
            return;
        try {
            for (String line : Files.readAllLines(ini.toPath(), StandardCharsets.ISO_8859_1)) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    String name = line.substring(1, line.length() - 1).trim();
                    if (name.length() > 0 && !name.equalsIgnoreCase("ODBC Data Sources") && !names.contains(name))
                        names.add(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
