// Stands in for the database server's large object: hands every call on to an H2 large object.
package dbmaker.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class JdbcOdbcBlob implements Blob
{
    private final Blob blob;

    private JdbcOdbcBlob(Blob blob)
    {
        this.blob = blob;
    }

    /** A SQL NULL gives an object too, of length -1 (the ODBC length of NULL data), as the server's driver does. */
    static Blob wrap(Blob blob)
    {
        return new JdbcOdbcBlob(blob);
    }

    /** Lets go of the object, as free does. */
    public void close() throws SQLException
    {
        free();
    }

    public void free() throws SQLException { if (blob != null) blob.free(); }
    public InputStream getBinaryStream() throws SQLException { return blob.getBinaryStream(); }
    public InputStream getBinaryStream(long p1, long p2) throws SQLException { return blob.getBinaryStream(p1, p2); }
    public byte[] getBytes(long p1, int p2) throws SQLException { return blob.getBytes(p1, p2); }
    public long length() throws SQLException { return blob == null ? -1 : blob.length(); }
    public long position(byte[] p1, long p2) throws SQLException { return blob.position(p1, p2); }
    public long position(Blob p1, long p2) throws SQLException { return blob.position(p1, p2); }
    public OutputStream setBinaryStream(long p1) throws SQLException { return blob.setBinaryStream(p1); }
    public int setBytes(long p1, byte[] p2, int p3, int p4) throws SQLException { return blob.setBytes(p1, p2, p3, p4); }
    public int setBytes(long p1, byte[] p2) throws SQLException { return blob.setBytes(p1, p2); }
    public void truncate(long p1) throws SQLException { blob.truncate(p1); }
}
