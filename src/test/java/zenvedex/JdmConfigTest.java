/*
 * Checks how JdmConfig reads, writes, creates, copies and drops sections of dmconfig.ini, and how
 * its static lookups find a database's folder, user, page size and backup names. Each test starts
 * on a fresh file in a temporary folder that is made the current folder, because the lookups that
 * take no file name read dmconfig.ini from there. The file has a local SALES section and a remote
 * one. CorePreferences is checked here too, since it keeps its file in the same folder.
 */
package zenvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvedex.preference.CorePreferences;

/**
 * dmconfig.ini as the tools read and write it, in a temporary current folder.
 */
public class JdmConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * user.dir is shared by the whole process, so it is saved here and put back after each test.
	 */
	private String oldUserDir;
	private File ini;

	@Before
	public void setUp() throws Exception {
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getRoot().getPath());
		ini = new File(tmp.getRoot(), "dmconfig.ini");
		// The journal list mixes a plain name with a quoted one that holds a space, and DB_USRDB
		// pairs a file with a page count; both forms are read back below.
		write("; client configuration",
				"[SALES]",
				"DB_DBDIR = db/sales",
				"DB_SVADR = 127.0.0.1",
				"DB_PTNUM = 23000",
				"DB_USRID = KEN",
				"DB_JNFIL = SALES.JNL \"my files/SALES.JN2\"",
				"DB_USRDB = SALES.DB 200",
				"",
				"[remote]",
				"DB_SVADR = 192.0.2.1",
				"DB_PGSIZ = 4");
	}

	@After
	public void tearDown() {
		System.setProperty("user.dir", oldUserDir);
	}

	private void write(String... lines) throws Exception {
		Files.write(ini.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	private String read() throws Exception {
		return new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void readsTheKeywordsOfASectionInTheirForms() {
		JdmConfig config = new JdmConfig();
		// Section and keyword names match regardless of case: "sales" opens [SALES] and "db_usrid"
		// finds DB_USRID.
		assertEquals(0, config.fileOpen("dmconfig.ini", "sales", "r"));
		assertEquals("KEN", config.getPara("db_usrid", 4096));
		assertEquals(Integer.valueOf(23000), config.getPara("DB_PTNUM", 8192));
		// a missing number reads as 0, a missing string as null, a missing list as empty
		assertEquals(Integer.valueOf(0), config.getPara("DB_LCDEC", 8192));
		assertNull(config.getPara("DB_BKDIR", 4096));
		// lists come in 8 slots at least, the unused ones empty
		assertEquals(Arrays.asList("", "", "", "", "", "", "", ""),
				Arrays.asList(((String_array) config.getPara("DB_ITTDIR", 53504)).content));
		String_array jnl = (String_array) config.getPara("DB_JNFIL", 53504);
		// Reading drops the quotes and keeps the space, so the quoted entry stays one item.
		assertEquals(Arrays.asList("SALES.JNL", "my files/SALES.JN2", "", "", "", "", "", ""),
				Arrays.asList(jnl.content));
		Logical_file usr = (Logical_file) config.getPara("DB_USRDB", 53760);
		assertEquals("SALES.DB", usr.getFilename());
		// The page count comes back as the string "200".
		assertEquals("200", usr.getPagenum());
		assertEquals(0, config.fileClose());

		// A missing section or a missing file gives a nonzero code instead of an exception.
		assertTrue(config.fileOpen("dmconfig.ini", "NOSUCH", "r") != 0);
		assertTrue(config.fileOpen(new File(tmp.getRoot(), "none.ini").getPath(), "SALES", "r") != 0);
	}

	@Test
	public void writesASectionOnlyWhenOpenedForWriting() throws Exception {
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", "SALES", "r");
		// With the file opened with "r", insertPara fails with a nonzero code and the file is left
		// as it was.
		assertTrue(config.insertPara("DB_BKDIR", "/bk", 4096) != 0);
		config.fileClose();
		assertFalse(read().contains("DB_BKDIR"));

		assertEquals(0, config.fileOpen("dmconfig.ini", "SALES", "r+"));
		config.insertPara("DB_BKDIR", "/bk", 4096);
		config.insertPara("DB_PTNUM", Integer.valueOf(2454), 8192);
		config.insertPara("DB_JNFIL", new String_array(new String[] { "A.JNL", "B C.JNL", "", "" }), 53504);
		config.insertPara("TS1", new Logical_file("/data/ts1.db", 100L, 8), 53760);
		// procDelete with a keyword removes only that keyword from the open section.
		config.procDelete("DB_USRID", 0);
		assertEquals(0, config.fileClose());

		// The file is read after fileClose, when the changes made under "r+" are on disk.
		String text = read();
		assertTrue(text.startsWith("; client configuration"));
		assertEquals("/bk", JdmConfig.getOnlineBackupDir("SALES"));
		// With DB_USRID deleted, getUserId gives null while getDefaultUser still gives SYSADM.
		assertNull(JdmConfig.getUserId("SALES"));
		assertEquals("SYSADM", JdmConfig.getDefaultUser("SALES"));
		config.fileOpen("dmconfig.ini", "SALES", "r");
		assertEquals(Integer.valueOf(2454), config.getPara("DB_PTNUM", 8192));
		assertEquals(Arrays.asList("A.JNL", "B C.JNL"),
				Arrays.asList(((String_array) config.getPara("DB_JNFIL", 53504)).content).subList(0, 2));
		// The key written as TS1 is found as "ts1", and getExistKeys lists it in the case it was
		// written.
		Logical_file ts1 = (Logical_file) config.getPara("ts1", 53760);
		assertEquals("/data/ts1.db", ts1.getFilename());
		assertEquals("100", ts1.getPagenum());
		assertTrue(config.getExistKeys().contains("TS1"));
		config.fileClose();
		// the other section is untouched
		assertEquals(4 * 1024, JdmConfig.getDBPageSize("REMOTE"));
	}

	@Test
	public void createsAndDropsSections() throws Exception {
		JdmConfig config = new JdmConfig();
		assertEquals(0, config.create("dmconfig.ini", "NEWDB"));
		// A second create of the same name in another case fails, so section names are unique
		// regardless of case.
		assertTrue(config.create("dmconfig.ini", "newdb") != 0);
		// getAllDBNames lists sections in file order with the case they were written in, and NEWDB
		// is appended last.
		assertEquals(Arrays.asList("SALES", "remote", "NEWDB"), JdmConfig.getAllDBNames());

		config.fileOpen("dmconfig.ini", "NEWDB", "r+");
		// An empty keyword makes procDelete drop the whole section.
		config.procDelete("", 0);
		config.fileClose();
		assertEquals(Arrays.asList("SALES", "remote"), JdmConfig.getAllDBNames());

		// a new file is made where there is none
		assertTrue(ini.delete());
		assertEquals(0, config.create("dmconfig.ini", "FIRST"));
		assertEquals(new Vector<Object>(Arrays.asList("FIRST")), JdmConfig.getDatabaseNames("dmconfig.ini", false));
	}

	@Test
	public void listsLocalDatabasesAndFindsTheirFolders() throws Exception {
		assertEquals(Arrays.asList("SALES", "remote"), JdmConfig.getDatabaseNames("dmconfig.ini", false));
		assertEquals(Arrays.asList("SALES"), JdmConfig.getDatabaseNames("dmconfig.ini", true));
		// The third argument sorts the names without regard to case: "remote" comes before
		// "SALES", although 'S' comes before 'r' in character codes.
		assertEquals(Arrays.asList("remote", "SALES"), JdmConfig.getDatabaseNames("dmconfig.ini", false, true));
		// A full path to the file gives the same result as the bare name.
		assertEquals(Arrays.asList("SALES"), JdmConfig.getDatabaseNames(ini.getPath(), true));

		// a relative DB_DBDIR is taken from the current folder; no DB_DBDIR gives null
		assertEquals(new File(tmp.getRoot(), "db/sales").getPath(), JdmConfig.getDBDir("SALES"));
		assertNull(JdmConfig.getDBDir("REMOTE"));
		assertNull(JdmConfig.getDBDir("NOSUCH"));

		// a blank DB_BKDIR gives the folder "backup" in DB_DBDIR, as none does
		write("[SALES]", "DB_DBDIR = db/sales", "DB_BKDIR =");
		// Unlike getDBDir, the backup folder keeps the relative DB_DBDIR as written instead of
		// resolving it against the current folder.
		assertEquals("db/sales" + File.separator + "backup", JdmConfig.getOnlineBackupDir("SALES"));
	}

	@Test
	public void switchesTerminalServerModeAndBack() {
		JdmConfig config = new JdmConfig();
		assertFalse(config.isTerminalServer("SALES"));
		// Turning terminal-server mode on for SALES makes it count as local; turning it off again,
		// with the address and port passed, leaves it local.
		JdmConfig.setTerminalServer(true, "SALES", null, null);
		assertTrue(config.isTerminalServer("SALES"));
		assertTrue(config.isLocalHost("SALES"));
		JdmConfig.setTerminalServer(false, "SALES", "127.0.0.1", Integer.valueOf(23000));
		assertFalse(config.isTerminalServer("SALES"));
		assertTrue(config.isLocalHost("dmconfig.ini", "SALES"));
		assertFalse(config.isLocalHost("dmconfig.ini", "REMOTE"));
	}

	@Test
	public void copiesOneSectionIntoANewFile() throws Exception {
		File dest = new File(tmp.getRoot(), "bk/dmconfig.ini");
		dest.getParentFile().mkdirs();
		// The parent folder is made first; the copy holds only the named section, with its values
		// unchanged.
		assertEquals(0, JdmConfig.copyDBSection(ini.getPath(), dest.getPath(), "SALES"));
		assertEquals(Arrays.asList("SALES"), JdmConfig.getDatabaseNames(dest.getPath(), false));
		JdmConfig copy = new JdmConfig();
		assertEquals(0, copy.fileOpen(dest.getPath(), "SALES", "r"));
		assertEquals("KEN", copy.getPara("DB_USRID", 4096));
		copy.fileClose();
		// Copying a section that does not exist fails with a nonzero code.
		assertTrue(JdmConfig.copyDBSection(ini.getPath(), dest.getPath(), "NOSUCH") != 0);
	}

	@Test
	public void namesJournalBackupsByTheSectionFormat() throws Exception {
		JdmConfig config = new JdmConfig();
		assertEquals("07SALES0042.JNL", config.getFormatBackupName("SALES", 42, "/db/SALES.JNL", 7));
		config.fileOpen("dmconfig.ini", "SALES", "r+");
		config.insertPara("DB_BKFRM", "B%3B_%N.bak", 4096);
		config.fileClose();
		// With DB_BKFRM set to "B%3B_%N.bak", 42 and "J2.JNL" give "B042_J2.bak": %3B writes 42 in
		// three digits and %N gives the journal's name without .JNL.
		assertEquals("B042_J2.bak", config.getFormatBackupName("SALES", 42, "J2.JNL", 7));
	}

	@Test
	public void preferencesLiveBesideDmconfig() throws Exception {
		// The install path is the current folder with a trailing separator, so preferences are
		// saved beside dmconfig.ini.
		assertEquals(tmp.getRoot().getPath() + File.separator, CorePreferences.getWinInstallPath());
		CorePreferences cp = new CorePreferences();
		cp.setLanguageChoice((short) 2);
		cp.setFontSize("Large");
		cp.save();
		assertTrue(new File(CorePreferences.getConfigName()).getParentFile().equals(tmp.getRoot()));
		CorePreferences again = new CorePreferences();
		// A new CorePreferences reads back what save wrote; "Large" comes back as a font scale of
		// 2.
		assertEquals(2, again.getLanguageChoice());
		assertEquals(2f, again.getFontScale(), 0f);
	}
}
