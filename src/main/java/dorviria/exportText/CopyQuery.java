package dorviria.exportText;

import dorviria.TableOrQueryPage;

import zenvedex.CommonUt.AbstractWizardPanel;

/**
 * Wizard page that chooses whether a table is exported (next: TableView) or the rows of a select
 * typed here (next: TextName).
 */
public class CopyQuery extends TableOrQueryPage {
    private static final long serialVersionUID = 1L;

    private ExTextDialog ext = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel next2 = null;

    public CopyQuery(ExTextDialog ext, AbstractWizardPanel previous) {
        super(ext, previous, "dttproperties.Export.dtt_ExportTextRes", "Copy_table_or_query",
                "/dttimages/ExportText.jpg", "wizard_ExportText_CopyQuery");
        this.ext = ext;
    }

    /**
     * Each next page is made once and then reused, so going back and forward keeps what was
     * entered on it.
     */
    protected void tableChosen() {
        if (next1 == null)
            next1 = new TableView(ext, this);
        ext.Next(next1);
    }

    protected void queryChosen(String s) {
        // A changed query drops the cached file name page.
        if (!s.equals(ext.queryStr))
            next2 = null;
        ext.queryStr = s;
        // The file name page defaults to dbName + ".txt".
        if (next2 == null)
            next2 = new TextName(ext, this, ext.dbName + ".txt");
        ext.Next(next2);
    }
}
