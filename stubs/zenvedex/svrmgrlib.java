// Stands in for the native helper library of the server manager: path checks, file deltas and renaming a database.
package zenvedex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class svrmgrlib
{
    /** 1 when one path is the other or lies inside it, else 0. */
    public int utOverlapPath(byte[] path1, byte[] path2)
    {
        try {
            String a = new File(new String(path1).trim()).getCanonicalPath() + File.separator;
            String b = new File(new String(path2).trim()).getCanonicalPath() + File.separator;
            return a.startsWith(b) || b.startsWith(a) ? 1 : 0;
        } catch (IOException e) {
            return 1;
        }
    }

    /**
     * Writes to dest what restores file against base. The stand-in keeps the whole file, the
     * simplest delta; an error's text goes into message and the result is not 0.
     */
    public int utXdeltaEncode(String base, String file, String dest, byte[] message)
    {
        try {
            Files.copy(new File(file).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            byte[] b = String.valueOf(e.getMessage()).getBytes();
            System.arraycopy(b, 0, message, 0, Math.min(b.length, message.length));
            return 1;
        }
    }

    /**
     * Renames the stand-in database's file in its folder (the one dmconfig.ini names for the old
     * name, else the current folder). 0 when done or when there is no such file.
     */
    public int utDbRename(byte[] oldName, byte[] newName)
    {
        String from = new String(oldName).trim(), to = new String(newName).trim();
        String dir = JdmConfig.getDBDir(from);
        if (dir != null)
            dir = dir.trim().replace("\"", "");
        if (dir == null || dir.length() == 0)
            dir = System.getProperty("user.dir");
        File file = new File(dir, from + ".mv.db");
        if (!file.exists())
            return 0;
        File target = new File(dir, to + ".mv.db");
        if (target.exists())
            return 2;
        return file.renameTo(target) ? 0 : 1;
    }
}
