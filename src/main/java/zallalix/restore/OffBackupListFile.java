package zallalix.restore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The list of a database's offline backups, dmOffBK.lst in its online backup folder: the path of
 * the history file (dmOffBK.his) of each offline backup folder, one a line, oldest first.
 */
public class OffBackupListFile
{
    private File file;

    public OffBackupListFile(String path)
    {
        file = new File(path);
    }

    public boolean isExist()
    {
        // A folder of that name counts as missing.
        return file.isFile();
    }

    /** the history paths, oldest first; none when the list is missing */
    public ArrayList getAllHisPath()
    {
        ArrayList paths = new ArrayList();
        if (!isExist())
            return paths;
        try {
            // Read as UTF-8, the same charset write uses, so paths with non-ASCII names read back
            // as written.
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                // Lines are trimmed and blank lines skipped; repeated paths are kept as read.
                while ((line = in.readLine()) != null)
                    if (line.trim().length() > 0)
                        paths.add(line.trim());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // On a read error the paths read so far are returned.
            e.printStackTrace();
        }
        return paths;
    }

    /** the newest history path, null when there is none */
    public String getLastHisPath()
    {
        ArrayList paths = getAllHisPath();
        return paths.isEmpty() ? null : (String) paths.get(paths.size() - 1);
    }

    /** add a history path at the end (a path already listed moves there); the list is made when missing */
    public void appendHisPath(String path)
    {
        ArrayList paths = getAllHisPath();
        // Taking out the first equal entry and adding the path at the end makes it the newest
        // without listing it twice. Matching is by exact string.
        paths.remove(path);
        paths.add(path);
        write(paths);
    }

    /** take a history path out of the list */
    public void removeExistHisPath(String path)
    {
        ArrayList paths = getAllHisPath();
        // The file is rewritten only when the path was listed.
        if (paths.remove(path))
            write(paths);
    }

    private void write(ArrayList paths)
    {
        // Parent folders are made so the first append works where the folder does not exist yet.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
        try {
            // The whole list is rewritten each time, in the order given.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            for (Object p : paths)
                out.println(p);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
