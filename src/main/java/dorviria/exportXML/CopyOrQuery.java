package dorviria.exportXML;

import dorviria.TableOrQueryPage;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.sql.ResultSetMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Wizard page that chooses whether a table is exported (next: BuildQuery) or the rows of a select
 * typed here (next: XmlName, the columns taken from the select).
 */
public class CopyOrQuery extends TableOrQueryPage {
    private static final long serialVersionUID = 1L;

    private ExXmlDialog exx = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel next2 = null;

    public CopyOrQuery(ExXmlDialog exx, AbstractWizardPanel previous) {
        super(exx, previous, "dttproperties.Export.dtt_ExportXmlRes", "Page_title_CopyOrQuery",
                "/dttimages/ExportXml.jpg", "wizard_ExportXml_CopyOrQuery");
        this.exx = exx;
    }

    protected void tableChosen() {
        exx.flow1 = true;
        if (next1 == null)
            next1 = new BuildQuery(exx, this);
        exx.Next(next1);
    }

    protected void queryChosen(String s) {
        // The select is prepared to check it and to read its column names, the column tags.
        PreparedStatement ps = null;
        try {
            ps = exx.connection.getDbConnection().prepareStatement(s);
            ResultSetMetaData md = ps.getMetaData();
            Object[] cols = new Object[md.getColumnCount()];
            for (int i = 0; i < cols.length; i++)
                cols[i] = md.getColumnLabel(i + 1);
            // The column labels become the column tags, taking the place of the table's columns.
            exx.objA = cols;
        } catch (SQLException sqle) {
            GuiUt.showSQLException(exx, null, sqle);
            // An invalid select keeps the wizard on this page and leaves queryStr and the cached
            // pages unchanged.
            return;
        } finally {
            // The statement is only prepared, never executed, and is closed in every case.
            DbaObject.close(ps);
        }
        // A changed select drops the cached XmlName page, so the page is made again for the new
        // query.
        if (!s.equals(exx.queryStr))
            next2 = null;
        exx.flow1 = false;
        exx.queryStr = s;
        // Query rows always use the tag "row"; a table export sets its own row tag.
        exx.rowTagName = "row";
        if (next2 == null)
            next2 = new XmlName(exx, this, exx.dbName + ".xml");
        exx.Next(next2);
    }
}
