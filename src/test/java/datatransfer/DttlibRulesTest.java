package datatransfer;

import static dorviria.DttTestSupport.*;
import static org.junit.Assert.*;

import dorviria.importText.TextColumnSchema;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the transfer library stand-in that the wizards rest on: how a text file is split
 * (qualifiers, escapes, NULL, fixed lengths), which rows fail into the log, and XML with the
 * columns as attributes.
 */
public class DttlibRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        setUp();
    }

    private static File write(String name, String content) throws IOException {
        File f = file(name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void delimitedFieldsFollowQualifierEscapeAndNullRules() throws Exception {
        File f = write("rules.txt", "1,\"a,\"\"b\"\"\",x\\ty\n2,NULL,\n");
        TextFormat fmt = new TextFormat();
        fmt.coldelim = ',';
        fmt.textq = '"';
        fmt.flags = dttlib.DT_PRINT_NULL;
        ArrayList<String[]> rows = fmt.readRows(f.getPath(), 0, false);
        assertArrayEquals(new String[] { "1", "a,\"b\"", "x\ty" }, rows.get(0));
        assertArrayEquals(new String[] { "2", null, null }, rows.get(1));
        fmt.flags |= dttlib.DT_NO_ESCAPE_CHARACTER;
        assertEquals("x\\ty", fmt.readRows(f.getPath(), 1, false).get(0)[2]);
        write("bad.txt", "1,a\"b\n");
        try {
            fmt.readRows(file("bad.txt").getPath(), 0, false);
            fail("a qualifier inside a field is not the file's layout");
        } catch (IOException e) {
            // reported as a parse failure
        }
    }

    @Test
    public void fixedLengthFileIsImportedAndBadRowsGoToTheLog() throws Exception {
        File f = write("fixed.txt", "1   apple\n22  pear\nxx  fig\n");
        TextFormat fmt = new TextFormat();
        fmt.style = dttlib.DT_FIXED_COLUMN_LEN;
        fmt.nspace = 2;
        fmt.length = new int[] { 2, 5 };
        fmt.count = 2;
        TextColumnSchema schema = new TextColumnSchema();
        assertEquals(0, schema.getSchema(f.getPath().getBytes(), fmt));
        assertEquals(2, schema.column_count);
        assertEquals(Types.VARCHAR, schema.elementAt(0).type);   // "xx" is no number
        assertEquals(5, schema.elementAt(1).precision);

        sql("DTTDB", "create table FIXED1 (N integer, S varchar(5))");
        File log = file("ErrFixed.Log");
        int rc = new dttlib().importText("DTTDB".getBytes(), "SYSADM".getBytes(), "".getBytes(),
                f.getPath().getBytes(), "insert into FIXED1 (N, S) values (?, ?)".getBytes(),
                (short) 2, new short[] { 1, 2 }, log.getPath().getBytes(), fmt);
        assertEquals(-1, rc);
        assertEquals(2, count("DTTDB", "FIXED1 where S in ('apple', 'pear')"));
        assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("Row 3:"));
    }

    @Test
    public void xmlWithColumnsAsAttributesGoesBothWays() throws Exception {
        sql("DTTDB", "create table ATTR1 (ID integer, NAME varchar(10))",
                "insert into ATTR1 values (1, 'a<b')", "insert into ATTR1 values (2, null)",
                "create table ATTR2 (ID integer, NAME varchar(10))");
        dttlib lib = new dttlib();
        File xml = file("attr.xml");
        assertEquals(0, lib.utDmXmlExport("DTTDB".getBytes(), "SYSADM".getBytes(), "".getBytes(),
                xml.getPath().getBytes(), "".getBytes(), "ROOT".getBytes(),
                "select ID, NAME from ATTR1#R".getBytes(), "column_as_attribute".getBytes(),
                file("ErrAttr.Log").getPath().getBytes()));
        String s = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        assertTrue(s, s.contains("<R ID=\"1\" NAME=\"a&lt;b\"/>") && s.contains("<R ID=\"2\"/>"));
        assertEquals(0, lib.importXML(lib.getByteArray("DTTDB", dttlib.DM_UNICODE),
                lib.getByteArray("SYSADM", dttlib.DM_UNICODE), lib.getByteArray("", dttlib.DM_UNICODE),
                xml.getPath().getBytes(), "insert into ATTR2 (ID, NAME) values (?, ?)".getBytes("UTF-8"),
                "ROOT R".getBytes("UTF-8"), (short) 2, new String[] { "ID", "NAME" },
                file("ErrAttr2.Log").getPath().getBytes(), dttlib.DT_COLUMN_AS_ATTRIBUTE));
        assertEquals(1, count("DTTDB", "ATTR2 where ID = 1 and NAME = 'a<b'"));
        assertEquals(1, count("DTTDB", "ATTR2 where ID = 2 and NAME is null"));
    }
}
