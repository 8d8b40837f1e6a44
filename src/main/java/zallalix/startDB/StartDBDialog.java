/*
 * Modal dialog that hosts the start-database pages and holds the state they share: the database
 * name, start mode, replication flag and two sets of section keywords. Each page receives the
 * dialog, reads and writes these public fields, and moves on by calling Next. Next swaps the page
 * into the single content panel and sets the title from the bundle's wizard title plus the page's
 * own title. The constructor opens the Welcome page, so a caller only builds the dialog and shows
 * it.
 */
package zallalix.startDB;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The start-database wizard. origkeys holds the keywords of the database's section as read from
 * dmconfig.ini, keys the values the pages set; the last page writes the keys that differ and
 * starts the server.
 */
public class StartDBDialog extends JDialog
{
    /**
     * Bundle of the start wizard's texts; here only the title prefix used by Next comes from it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());

    /**
     * The keywords of a database section that the start wizard reads and sets, as strings; the
     * lists (temporary folders, journal files, slave addresses) have 8 slots.
     */
    public static class StartupKeys
    {
        /**
         * Each keyword is null until read or set. The server setting page stores null for an empty
         * field, so null means no value rather than an empty one.
         */
        public String DB_ATRMD = null;
        public String DB_BKCHK = null;
        public String DB_BKDIR = null;
        public String DB_BKFOM = null;
        public String DB_BKFRM = null;
        public String DB_BKFUL = null;
        public String DB_BKITV = null;
        public String DB_BKODR = null;
        public String DB_BKSVR = null;
        public String DB_BKTIM = null;
        public String DB_BMODE = null;
        public String DB_DAIFM = null;
        public String DB_DAOFM = null;
        public String DB_DBDIR = null;
        public String DB_DBKMX = null;
        public String DB_DBKTV = null;
        public String DB_ERMRV = null;
        public String DB_ERMSV = null;
        public String DB_ETRPT = null;
        public String DB_FBKTM = null;
        public String DB_FBKTV = null;
        public String DB_FODIR = null;
        public String DB_FORCS = null;
        public String DB_FOSUB = null;
        public String DB_IOSVR = null;
        public String DB_ITIMO = null;
        /**
         * A fixed array of 8 slots, all null at first; the list holds no more than 8 entries
         * without a new array.
         */
        public String[] DB_ITTDIR = new String[8];
        public String[] DB_JNFIL = new String[8];
        public String DB_JNLSZ = null;
        public String DB_MAXCO = null;
        public String DB_NBUFS = null;
        public String DB_NETEC = null;
        public String DB_NJNLB = null;
        public String DB_PTNUM = null;
        public String DB_RMPAD = null;
        public String DB_SCASZ = null;
        public String DB_SMODE = null;
        public String DB_SPDIR = null;
        public String DB_SPINC = null;
        public String DB_SPLOG = null;
        public String DB_SQLST = null;
        public String DB_STROP = null;
        public String DB_STSVR = null;
        public String DB_SVADR = null;
        public String DB_SVLOG = null;
        public String DB_TMIFM = null;
        public String DB_TMOFM = null;
        public String DB_UMODE = null;
        public String DB_USRFO = null;
        public String DD_CTIMO = null;
        public String DD_DDBMD = null;
        public String DD_GTITV = null;
        public String DD_GTSVR = null;
        public String DD_LTIMO = null;
        public String RP_BTIME = null;
        public String RP_CLEAR = null;
        public String RP_ITERV = null;
        public String RP_LGDIR = null;
        public String RP_PRIMY = null;
        public String RP_PTNUM = null;
        public String RP_RETRY = null;
        public String[] RP_SLADR = new String[8];

        /** a copy whose lists are copies too */
        public StartupKeys duplicate()
        {
            // Builds a fresh object and copies every field by hand. A keyword added to the class
            // but not copied here comes back null, or as a new empty 8-slot array, in the copy.
            StartupKeys k = new StartupKeys();
            k.DB_ATRMD = DB_ATRMD;
            k.DB_BKCHK = DB_BKCHK;
            k.DB_BKDIR = DB_BKDIR;
            k.DB_BKFOM = DB_BKFOM;
            k.DB_BKFRM = DB_BKFRM;
            k.DB_BKFUL = DB_BKFUL;
            k.DB_BKITV = DB_BKITV;
            k.DB_BKODR = DB_BKODR;
            k.DB_BKSVR = DB_BKSVR;
            k.DB_BKTIM = DB_BKTIM;
            k.DB_BMODE = DB_BMODE;
            k.DB_DAIFM = DB_DAIFM;
            k.DB_DAOFM = DB_DAOFM;
            k.DB_DBDIR = DB_DBDIR;
            k.DB_DBKMX = DB_DBKMX;
            k.DB_DBKTV = DB_DBKTV;
            k.DB_ERMRV = DB_ERMRV;
            k.DB_ERMSV = DB_ERMSV;
            k.DB_ETRPT = DB_ETRPT;
            k.DB_FBKTM = DB_FBKTM;
            k.DB_FBKTV = DB_FBKTV;
            k.DB_FODIR = DB_FODIR;
            k.DB_FORCS = DB_FORCS;
            k.DB_FOSUB = DB_FOSUB;
            k.DB_IOSVR = DB_IOSVR;
            k.DB_ITIMO = DB_ITIMO;
            // The arrays are cloned so that the copy's slots can change apart from this object's:
            // after k = keys.duplicate(), setting k.DB_JNFIL[0] leaves keys.DB_JNFIL[0] as it was.
            // The null test keeps a field that was set to null as null in the copy. Strings are
            // shared, which is enough because they cannot change.
            k.DB_ITTDIR = (DB_ITTDIR == null) ? null : DB_ITTDIR.clone();
            k.DB_JNFIL = (DB_JNFIL == null) ? null : DB_JNFIL.clone();
            k.DB_JNLSZ = DB_JNLSZ;
            k.DB_MAXCO = DB_MAXCO;
            k.DB_NBUFS = DB_NBUFS;
            k.DB_NETEC = DB_NETEC;
            k.DB_NJNLB = DB_NJNLB;
            k.DB_PTNUM = DB_PTNUM;
            k.DB_RMPAD = DB_RMPAD;
            k.DB_SCASZ = DB_SCASZ;
            k.DB_SMODE = DB_SMODE;
            k.DB_SPDIR = DB_SPDIR;
            k.DB_SPINC = DB_SPINC;
            k.DB_SPLOG = DB_SPLOG;
            k.DB_SQLST = DB_SQLST;
            k.DB_STROP = DB_STROP;
            k.DB_STSVR = DB_STSVR;
            k.DB_SVADR = DB_SVADR;
            k.DB_SVLOG = DB_SVLOG;
            k.DB_TMIFM = DB_TMIFM;
            k.DB_TMOFM = DB_TMOFM;
            k.DB_UMODE = DB_UMODE;
            k.DB_USRFO = DB_USRFO;
            k.DD_CTIMO = DD_CTIMO;
            k.DD_DDBMD = DD_DDBMD;
            k.DD_GTITV = DD_GTITV;
            k.DD_GTSVR = DD_GTSVR;
            k.DD_LTIMO = DD_LTIMO;
            k.RP_BTIME = RP_BTIME;
            k.RP_CLEAR = RP_CLEAR;
            k.RP_ITERV = RP_ITERV;
            k.RP_LGDIR = RP_LGDIR;
            k.RP_PRIMY = RP_PRIMY;
            k.RP_PTNUM = RP_PTNUM;
            k.RP_RETRY = RP_RETRY;
            k.RP_SLADR = (RP_SLADR == null) ? null : RP_SLADR.clone();
            return k;
        }
    }

    /**
     * Name of the database being started; null until a page sets it.
     */
    public String DBName = null;
    /** the start mode chosen: 0 trouble shooting, 1 normal, 2 primary, 3 slave, 4 read only */
    public int startMode = 1;
    /** whether asynchronous table replication is on */
    public boolean subscriber = false;
    /**
     * origkeys and keys are separate objects, so what the pages write into keys never changes the
     * values as read. The server setting page takes its starting values from origkeys and writes
     * into keys.
     */
    public StartupKeys origkeys = new StartupKeys();
    public StartupKeys keys = new StartupKeys();

    private AbstractWizardPanel current = null;
    private JPanel self = new JPanel(new BorderLayout());

    /**
     * Modal, so showing the dialog blocks the caller until a page disposes it.
     */
    public StartDBDialog(Frame parent)
    {
        super(parent, true);
        this.setName("StartDBDialog");
        this.setSize(680, 560);
        getContentPane().add(self);
        // The first page is shown before the dialog is visible, so the title is already set when
        // it opens.
        Next(new Welcome(this));
    }

    /**
     * Shows the given wizard page
     */
    public void Next(AbstractWizardPanel panel)
    {
        // Removing every child first keeps just one page in the panel. Revalidate and repaint are
        // needed after changing the children of a shown container, or the old page stays drawn.
        self.removeAll();
        current = panel;
        // The page's title is used as it stands, so a page must return text ready to show, not a
        // resource key.
        setTitle(res.getString("Start_Database_Wizard") + " " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        // Resets the cursor each time a page is shown, so a page returned to with Back starts with
        // the default cursor whatever it had before.
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
    }
}
