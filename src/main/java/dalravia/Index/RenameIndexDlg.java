/*
 * Modal dialog that renames an index on a given owner's table. The old-name field is filled from
 * the caller's index name and locked. OK joins that name, the owner, the table and the typed new
 * name into an ALTER INDEX ... RENAME TO statement and runs it on the stored connection. On
 * success it refreshes the main tree panel under a wait cursor. OK closes the dialog whether or
 * not the statement succeeded.
 */
package dalravia.Index;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RenameIndexDlg extends JDialog {
  /**
   * Strings come from a named bundle in the current locale, not from the main frame's bundle; help
   * and tree refresh still go through DbFrame.frame.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());

  /**
   * Table the index belongs to; it is qualified by owner after ON in the statement.
   */
  private String name = null;
  private String owner = null;
  private String indexname = null;

  private DbaButton OK_Button = new DbaButton(new Dimension(100, 24),
      res.getString("OK"),'O',
      DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"),
      new ReflectionAction(this, "OK_Button_actionPerformed"));
  private CharField newname = new CharField(128);
  /**
   * Disabled and not editable, so the statement always uses the index name passed to the
   * constructor.
   */
  private JTextField oldname = new TextField();
  private DatabaseConnection _conn;

  /**
   * Layout errors from jbInit are printed and swallowed, so the dialog may come back only partly
   * built.
   */
  public RenameIndexDlg(DatabaseConnection conn, Frame frame, String title, boolean modal, String owner, String name, String indexname) {
    super(frame, title, modal);
    _conn = conn;
    this.name = name;
    this.owner = owner;
    this.indexname = indexname;
    try {
      jbInit();
      pack();
      this.setResizable(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Always modal, with no owner frame and an empty title.
   */
  public RenameIndexDlg(DatabaseConnection conn, String owner, String name, String indexname) {
    this(conn, null, "", true, owner, name, indexname);
  }

  public void processWindowEvent(WindowEvent e){
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_OPENED){
      OK_Button.requestFocus();
    }
  }

  void jbInit() throws Exception {
    HelpButton Help_Button = new HelpButton();
    JPanel panel1 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JLabel label1 = new JLabel(res.getString("Old_index_name"));
    JLabel label2 = new JLabel(res.getString("New_index_name"));

    panel1.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));

    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24),
        res.getString("Cancel"),'C',
        DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"),
        new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "rename_index_dlg", null);
    getContentPane().add(panel1);
    panel4.add(OK_Button);
    panel4.add(Cancel_Button);
    panel4.add(Help_Button);
    oldname.setText(indexname);
    oldname.setEnabled(false);
    oldname.setEditable(false);
    label1.setPreferredSize(new Dimension(150, 24));
    label2.setPreferredSize(new Dimension(150, 24));
    GuiUt.setFieldWidth(oldname, 200);
    GuiUt.setFieldWidth(newname, 200);
    panel2.add(label1);
    panel2.add(oldname);
    panel3.add(label2);
    panel3.add(newname);
    panel1.add(panel2);
    panel1.add(panel3);
    panel1.add(panel4);
    this.setName("RenameIndexDialog");
    newname.setName("NewIndexNameField");
    OK_Button.setName("OKButton");
  }

  public void OK_Button_actionPerformed(ActionEvent e) {
    String query = "ALTER index " + GuiUt.getIDString(oldname.getText()) + " ON " + GuiUt.getIDString(owner) + "." + GuiUt.getIDString(name) + " RENAME TO " + GuiUt.getIDString(newname.getText());
    // Only a true result from executeSQL triggers the tree refresh; on false nothing is refreshed.
    boolean result = _conn.executeSQL(query);
    if (result) {
      DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Calls the tree selection handler with a null event to update the tree view after the
      // rename. The wait cursor set just before is restored afterwards.
      DbFrame.frame.treePanel.tree_valueChanged(null);
      DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }
    // Closes through the cancel path on both success and failure, so a failed rename cannot be
    // retried in this dialog.
    Cancel_Button_actionPerformed(null);
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    setVisible(false);
    // After dispose the dialog is not reused; a new instance is needed for another rename.
    this.dispose();
  }
}
