/*
 * Final page of the text export: its three options are read when Execute is pressed, the select
 * held by the owning dialog is run through the inherited export routine, and writeRows receives
 * the result set. writeRows loads every row into memory as strings, turning binary columns into
 * uppercase hex, and marks each column as text or binary. write then measures column widths and
 * writes either delimited lines or fixed-width lines to ext.fileName in UTF-8. The delimiter,
 * qualifiers, row delimiter and gap all come from fields of the dialog.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dorviria.WizardPage;

import zenvedex.CommonUt.AbstractWizardPanel;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Last page of the text export: options of the file (column names in the first row, NULL
 * written as the word NULL, escape characters), then Execute writes the rows of ext.queryStr to
 * ext.fileName in the layout chosen on FileFormat (binary values in hex).
 */
public class AdvancedSetting extends WizardPage {
    private static final long serialVersionUID = 1L;

    /**
     * Owning dialog; the source of the query, the file name and every layout setting used by
     * write.
     */
    private ExTextDialog ext = null;

    private JCheckBox includeColumnName_CheckBox = new JCheckBox(res.getString("Include_column_name"));
    private JCheckBox useEscape_CheckBox = new JCheckBox(res.getString("Use_escape_character"));
    private JCheckBox printNull_CheckBox = new JCheckBox(res.getString("Print_null"));

    public AdvancedSetting(ExTextDialog ext, AbstractWizardPanel previous) {
        super(ext, previous, "dttproperties.Export.dtt_ExportTextRes", "Advanced_setting");
        try {
            this.ext = ext;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());

        // Column names are on by default; escaping starts on, and can be changed, only for
        // delimited output.
        includeColumnName_CheckBox.setSelected(true);
        useEscape_CheckBox.setSelected(ext.isColumnDelimiter);
        useEscape_CheckBox.setEnabled(ext.isColumnDelimiter);

        contentPanel.add(includeColumnName_CheckBox);
        contentPanel.add(useEscape_CheckBox);
        contentPanel.add(printNull_CheckBox);

        layOut("/dttimages/ExportText.jpg", res.getString("Set_the_options"), contentPanel,
                "wizard_ExportText_AdvancedSetting", true);
    }

    public void execute_Button_actionPerformed(ActionEvent e) {
        // The success message uses ext.fileName as it stands when Execute is pressed.
        export(ext.connection, ext.queryStr, this::writeRows, res.getString("Export_text_file") + " "
                + ext.fileName + " " + res.getString("successfully"));
    }

    /** Writes the rows of rs, with the column names first when they are chosen. */
    private void writeRows(ResultSet rs) throws SQLException, IOException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        // Every row is held in memory because fixed-length output needs each column's widest value
        // before the first line is written.
        ArrayList<String[]> rows = new ArrayList<String[]>();
        // The header becomes row 0 of the list, so it is measured and written like data; write
        // gives it the text qualifier.
        if (includeColumnName_CheckBox.isSelected()) {
            String[] names = new String[n];
            for (int i = 0; i < n; i++)
                names[i] = md.getColumnLabel(i + 1).trim();
            rows.add(names);
        }
        // text columns take the text qualifier, binary ones (written in hex) the binary one
        boolean[] text = new boolean[n];
        boolean[] binary = new boolean[n];
        for (int i = 0; i < n; i++) {
            int t = md.getColumnType(i + 1);
            binary[i] = t == Types.BINARY || t == Types.VARBINARY
                    || t == Types.LONGVARBINARY || t == Types.BLOB;
            String cls = md.getColumnClassName(i + 1);
            // A column is text unless it is binary, a java.lang class other than String, or
            // BigDecimal: VARCHAR (java.lang.String) is text, while INTEGER (java.lang.Integer)
            // and DECIMAL (java.math.BigDecimal) are not.
            text[i] = !binary[i] && !(cls.startsWith("java.lang.") && !cls.equals("java.lang.String")
                    || cls.equals("java.math.BigDecimal"));
        }
        while (rs.next()) {
            String[] row = new String[n];
            for (int i = 0; i < n; i++) {
                if (binary[i]) {
                    byte[] b = rs.getBytes(i + 1);
                    // A byte 0x0A becomes "0A"; a NULL stays null so the Print null option still
                    // applies to it.
                    row[i] = b == null ? null : hex(b);
                } else {
                    row[i] = rs.getString(i + 1);
                }
            }
            rows.add(row);
        }
        write(rows, text, binary, includeColumnName_CheckBox.isSelected());
    }

    /**
     * Writes the rows, delimited (text values in the text qualifier, doubled inside it) or in
     * fixed-length columns as wide as their longest value, separated by the gap.
     */
    private void write(ArrayList<String[]> rows, boolean[] text, boolean[] binary, boolean header)
            throws IOException {
        boolean printNull = printNull_CheckBox.isSelected();
        boolean escape = useEscape_CheckBox.isSelected();
        int n = text.length;
        // Widths use the same NULL substitution as the fixed-length output so the columns line up;
        // with Print null on, a NULL cell counts as 4 characters.
        int[] width = new int[n];
        for (String[] row : rows) {
            for (int i = 0; i < n; i++) {
                String v = row[i] == null ? (printNull ? "NULL" : "") : row[i];
                width[i] = Math.max(width[i], v.length());
            }
        }
        // The fixed-length gap is separateGapNumber spaces.
        StringBuilder gap = new StringBuilder();
        for (int i = 0; i < ext.separateGapNumber; i++)
            gap.append(' ');
        // The file is opened only after all rows were read, so a failing query leaves an existing
        // file untouched; opening it replaces any existing content.
        Writer w = new OutputStreamWriter(new FileOutputStream(ext.fileName), "UTF-8");
        try {
            for (int r = 0; r < rows.size(); r++) {
                String[] row = rows.get(r);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    String v = row[i];
                    if (ext.isColumnDelimiter) {
                        if (i > 0)
                            sb.append(ext.columnDelimiter);
                        if (v == null) {
                            if (printNull)
                                sb.append("NULL");
                            // In delimited mode a NULL is never qualified, so it is an empty field
                            // or a bare NULL, unlike an empty text value, which is written as two
                            // qualifiers.
                            continue;
                        }
                        // Backslashes are doubled first so that the backslashes added for newline,
                        // carriage return and tab are not doubled again.
                        if (escape)
                            v = v.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")
                                    .replace("\t", "\\t");
                        // The header row takes the text qualifier even over numeric columns;
                        // numeric values get none. With qualifier " the value He said "hi" becomes
                        // "He said ""hi""".
                        String q = (text[i] || (header && r == 0)) ? ext.textQualifier
                                : binary[i] ? ext.binaryQualifier : null;
                        // A null qualifier leaves the value bare.
                        if (q != null)
                            sb.append(q).append(v.replace(q, q + q)).append(q);
                        else
                            sb.append(v);
                    } else {
                        if (i > 0)
                            sb.append(gap);
                        if (v == null)
                            v = printNull ? "NULL" : "";
                        sb.append(v);
                        // The last column is not padded, so lines end without trailing blanks;
                        // with width 5, the value "ab" gets 3 spaces and then the gap.
                        for (int k = v.length(); k < width[i] && i < n - 1; k++)
                            sb.append(' ');
                    }
                }
                // The row delimiter follows every row, the last one included.
                sb.append(ext.rowDelimiter);
                w.write(sb.toString());
            }
        } finally {
            // Closing in finally releases the file even when a write fails.
            w.close();
        }
    }

    /**
     * Each byte becomes two uppercase hex digits; the mask turns the byte into 0..255 first, so
     * the byte -1 is written as FF.
     */
    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
