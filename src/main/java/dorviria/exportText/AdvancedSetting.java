package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Last page of the text export: options of the file (column names in the first row, NULL
 * written as the word NULL, escape characters), then Execute writes the rows of ext.queryStr to
 * ext.fileName in the layout chosen on FileFormat (binary values in hex).
 */
public class AdvancedSetting extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

    private String title = res.getString("Advanced_setting");
    private ExTextDialog ext = null;
    private AbstractWizardPanel previous = null;

    private JCheckBox includeColumnName_CheckBox = new JCheckBox(res.getString("Include_column_name"));
    private JCheckBox useEscape_CheckBox = new JCheckBox(res.getString("Use_escape_character"));
    private JCheckBox printNull_CheckBox = new JCheckBox(res.getString("Print_null"));

    public AdvancedSetting(ExTextDialog ext, AbstractWizardPanel previous) {
        try {
            this.ext = ext;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
                new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton execute_Button = new DbaButton(res.getString("Execute"), 'E',
                new ReflectionAction(this, "execute_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());
        JPanel spacerPanel = new JPanel();
        WizardTextArea textArea = new WizardTextArea(title, res.getString("Set_the_options"));

        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        execute_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/execute.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        spacerPanel.setPreferredSize(new Dimension(80, 0));
        includeColumnName_CheckBox.setSelected(true);
        useEscape_CheckBox.setSelected(ext.isColumnDelimiter);
        useEscape_CheckBox.setEnabled(ext.isColumnDelimiter);

        buttonPanel.add(back_Button);
        buttonPanel.add(execute_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        contentPanel.add(includeColumnName_CheckBox);
        contentPanel.add(useEscape_CheckBox);
        contentPanel.add(printNull_CheckBox);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_AdvancedSetting", null);
    }

    public void execute_Button_actionPerformed(ActionEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = ext.connection.getDbConnection().createStatement();
            rs = stmt.executeQuery(ext.queryStr);
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            ArrayList<String[]> rows = new ArrayList<String[]>();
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
                text[i] = !binary[i] && !(cls.startsWith("java.lang.") && !cls.equals("java.lang.String")
                        || cls.equals("java.math.BigDecimal"));
            }
            while (rs.next()) {
                String[] row = new String[n];
                for (int i = 0; i < n; i++) {
                    if (binary[i]) {
                        byte[] b = rs.getBytes(i + 1);
                        row[i] = b == null ? null : hex(b);
                    } else {
                        row[i] = rs.getString(i + 1);
                    }
                }
                rows.add(row);
            }
            write(rows, text, binary, includeColumnName_CheckBox.isSelected());
        } catch (SQLException sqle) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            GuiUt.showSQLException(ext, null, sqle);
            return;
        } catch (IOException ioe) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            GuiUt.showErrorDlg(ext, ioe.getMessage(), null);
            return;
        } finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        GuiUt.showInformationDlg(ext, res.getString("Export_text_file") + " " + ext.fileName
                + " " + res.getString("successfully"));
        ext.dispose();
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
        int[] width = new int[n];
        for (String[] row : rows) {
            for (int i = 0; i < n; i++) {
                String v = row[i] == null ? (printNull ? "NULL" : "") : row[i];
                width[i] = Math.max(width[i], v.length());
            }
        }
        StringBuilder gap = new StringBuilder();
        for (int i = 0; i < ext.separateGapNumber; i++)
            gap.append(' ');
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
                            continue;
                        }
                        if (escape)
                            v = v.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")
                                    .replace("\t", "\\t");
                        String q = (text[i] || (header && r == 0)) ? ext.textQualifier
                                : binary[i] ? ext.binaryQualifier : null;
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
                        for (int k = v.length(); k < width[i] && i < n - 1; k++)
                            sb.append(' ');
                    }
                }
                sb.append(ext.rowDelimiter);
                w.write(sb.toString());
            }
        } finally {
            w.close();
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        ext.Next(previous);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        ext.dispose();
    }

    public String getTitle() {
        return title;
    }
}
