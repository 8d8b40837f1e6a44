/*
 * Final page of the JSON export: it checks the typed path, then passes the select held by the
 * owning dialog to the inherited export routine, with writeJson as the callback that turns the
 * result set into the file. The path field starts with the file name handed in by the previous
 * page. writeJson opens the file only after reading the column metadata and closes its writer in a
 * finally block, so the file handle is released whether or not reading the rows fails.
 */
package dorviria.exportJson;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.google.gson.stream.JsonWriter;

import dorviria.WizardPage;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.textField.FilePathField;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Last page of the JSON export: the file name, then Execute writes the rows of ext.queryStr as
 * one JSON array of objects (column label: value; numbers as numbers, NULL as null).
 */
public class JsonName extends WizardPage {
    private static final long serialVersionUID = 1L;

    /**
     * Owning wizard dialog: its connection and queryStr supply the rows, and it is the parent of
     * every error dialog this page shows.
     */
    private ExtDialog ext = null;
    private FilePathField filePath_TextField = null;
    /**
     * Initial text of the path field, applied at the end of jbInit once the field exists.
     */
    private String filename = null;

    /**
     * Exceptions while building the page are printed, not thrown, so a failure leaves a partly
     * built page rather than stopping the wizard.
     */
    public JsonName(ExtDialog ext, AbstractWizardPanel previous, String filename) {
        super(ext, previous, "dttproperties.Export.dtt_ExportTextRes", "Name_the_jsonfile");
        try {
            this.ext = ext;
            this.filename = filename;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());
        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel fileLabel = new JLabel(res.getString("json_file"));
        filePath_TextField = new FilePathField(ext, false);

        GuiUt.setFieldWidth(filePath_TextField, 250);
        filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

        fieldPanel.add(fileLabel);
        fieldPanel.add(filePath_TextField);
        contentPanel.add(fieldPanel);

        // Whatever component layOut returns is enabled only when this page has a previous page.
        layOut("/dttimages/ExportText.jpg", res.getString("Specify_a_json_name"), contentPanel,
                "wizard_ExportJson_JsonName", true).setEnabled(previous != null);
        filePath_TextField.setText(filename);
    }

    public void execute_Button_actionPerformed(ActionEvent e) {
        // Trimmed so that a path of only spaces is rejected below instead of naming a file.
        String s = filePath_TextField.getText().trim();
        if (s.length() == 0) {
            GuiUt.showErrorDlg(ext, res.getString("Text_file_name_or_file_path_cannot_be_all_spaces"), null);
            return;
        }
        // Only the parent directory is checked; a bare name such as "out.json" has a null parent,
        // so it passes and is resolved against the working directory.
        String parent = new File(s).getParent();
        if (parent != null && !new File(parent).exists()) {
            GuiUt.showErrorDlg(ext, res.getString("Directory") + " " + parent + " "
                    + res.getString("Does_not_exist"), null);
            return;
        }
        // The lambda captures the trimmed path s, so the file written is the one that was checked;
        // the last argument is the success message handed to export.
        export(ext.connection, ext.queryStr, rs -> writeJson(rs, s), res.getString("Export_json_file")
                + " " + s + " " + res.getString("successfully"));
    }

    /** Writes the rows of rs to the file s. */
    private void writeJson(ResultSet rs, String s) throws SQLException, IOException {
        JsonWriter w = null;
        try {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            // FileOutputStream creates or truncates the file; UTF-8 is named explicitly so the
            // output does not depend on the platform's default charset.
            w = new JsonWriter(new OutputStreamWriter(new FileOutputStream(s), "UTF-8"));
            // The two-space indent pretty-prints the array, putting each member on its own line.
            w.setIndent("  ");
            w.beginArray();
            while (rs.next()) {
                w.beginObject();
                for (int i = 1; i <= n; i++) {
                    w.name(md.getColumnLabel(i).trim());
                    int t = md.getColumnType(i);
                    // Numeric SQL types go through BigDecimal so the JSON number keeps the
                    // database's digits: a DECIMAL 12.50 is written as 12.50, not as a rounded
                    // double.
                    if (t == Types.SMALLINT || t == Types.INTEGER || t == Types.BIGINT
                            || t == Types.TINYINT || t == Types.DECIMAL || t == Types.NUMERIC
                            || t == Types.REAL || t == Types.FLOAT || t == Types.DOUBLE) {
                        BigDecimal b = rs.getBigDecimal(i);
                        if (b == null)
                            w.nullValue();
                        else
                            w.value(b);
                    } else {
                        // Every other type, including dates, is written as a JSON string holding
                        // the driver's getString text.
                        String v = rs.getString(i);
                        if (v == null)
                            w.nullValue();
                        else
                            w.value(v);
                    }
                }
                w.endObject();
            }
            // With no rows the file holds an empty array.
            w.endArray();
        } finally {
            if (w != null) {
                try {
                    // A failure while closing is printed and not rethrown, so it cannot replace an
                    // exception already thrown from the try block.
                    w.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
