package dorviria.exportJson;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.google.gson.stream.JsonWriter;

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
import zenvedex.textField.FilePathField;

import java.awt.Cursor;
import java.awt.Dimension;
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
import java.sql.Statement;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Last page of the JSON export: the file name, then Execute writes the rows of ext.queryStr as
 * one JSON array of objects (column label: value; numbers as numbers, NULL as null).
 */
public class JsonName extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

    private String title = res.getString("Name_the_jsonfile");
    private ExtDialog ext = null;
    private AbstractWizardPanel previous = null;
    private FilePathField filePath_TextField = null;
    private String filename = null;

    public JsonName(ExtDialog ext, AbstractWizardPanel previous, String filename) {
        try {
            this.ext = ext;
            this.previous = previous;
            this.filename = filename;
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
        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel spacerPanel = new JPanel();
        WizardTextArea textArea = new WizardTextArea(title, res.getString("Specify_a_json_name"));
        JLabel fileLabel = new JLabel(res.getString("json_file"));
        filePath_TextField = new FilePathField(ext, false);

        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        execute_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/execute.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        spacerPanel.setPreferredSize(new Dimension(80, 0));
        GuiUt.setFieldWidth(filePath_TextField, 250);
        filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        back_Button.setEnabled(previous != null);

        buttonPanel.add(back_Button);
        buttonPanel.add(execute_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        fieldPanel.add(fileLabel);
        fieldPanel.add(filePath_TextField);
        contentPanel.add(fieldPanel);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportJson_JsonName", null);
        filePath_TextField.setText(filename);
    }

    public void execute_Button_actionPerformed(ActionEvent e) {
        String s = filePath_TextField.getText().trim();
        if (s.length() == 0) {
            GuiUt.showErrorDlg(ext, res.getString("Text_file_name_or_file_path_cannot_be_all_spaces"), null);
            return;
        }
        String parent = new File(s).getParent();
        if (parent != null && !new File(parent).exists()) {
            GuiUt.showErrorDlg(ext, res.getString("Directory") + " " + parent + " "
                    + res.getString("Does_not_exist"), null);
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Statement stmt = null;
        ResultSet rs = null;
        JsonWriter w = null;
        try {
            stmt = ext.connection.getDbConnection().createStatement();
            rs = stmt.executeQuery(ext.queryStr);
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            w = new JsonWriter(new OutputStreamWriter(new FileOutputStream(s), "UTF-8"));
            w.setIndent("  ");
            w.beginArray();
            while (rs.next()) {
                w.beginObject();
                for (int i = 1; i <= n; i++) {
                    w.name(md.getColumnLabel(i).trim());
                    int t = md.getColumnType(i);
                    if (t == Types.SMALLINT || t == Types.INTEGER || t == Types.BIGINT
                            || t == Types.TINYINT || t == Types.DECIMAL || t == Types.NUMERIC
                            || t == Types.REAL || t == Types.FLOAT || t == Types.DOUBLE) {
                        BigDecimal b = rs.getBigDecimal(i);
                        if (b == null)
                            w.nullValue();
                        else
                            w.value(b);
                    } else {
                        String v = rs.getString(i);
                        if (v == null)
                            w.nullValue();
                        else
                            w.value(v);
                    }
                }
                w.endObject();
            }
            w.endArray();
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
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        GuiUt.showInformationDlg(ext, res.getString("Export_json_file") + " " + s + " "
                + res.getString("successfully"));
        ext.dispose();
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
