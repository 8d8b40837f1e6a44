/*
 * A table-cell button for large-object values. setValue puts the value's text on the button, and a
 * click opens a popup whose "view" menu holds one "text" item, enabled unless the value's isNull
 * flag is set. That item reads the cell again from the result set the value carries, at its row
 * and column numbers, and shows it read-only in a modal dialog titled with the column name. The
 * table, model and editor are only stored by their setters.
 */
package tableCell;

import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BlobEditor;
import dalravia.tableCell.BlobEditorButtonInterface;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.text.TextArea;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import queryAnalyzer.AsTableModel;
import queryAnalyzer.QueryFrame;

/**
 * The large-object cell button used where the image library is missing: its menu shows the value
 * as text only.
 */
@SuppressWarnings("serial")
public class BlobEditorNoJAIButton extends JButton implements BlobEditorButtonInterface
{
  private BlobCellObject object = null;
  private BlobEditor editor = null;
  private JTable table = null;
  private AsTableModel model = null;

  public BlobEditorNoJAIButton()
  {
    setBorder(null);
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        this_mouseClicked(e);
      }
    });
  }
  public void setTableAndModel(JTable table, AsTableModel model)
  {
    this.table = table;
    this.model = model;
  }
  public void setEditor(BlobEditor editor)
  {
    this.editor = editor;
  }
  public BlobCellObject getValue()
  {
    return object;
  }
  public void setValue(BlobCellObject object)
  {
    this.object = object;
    // A null value leaves the button's previous text in place.
    if(object != null)
      setText(object.toString());
  }
  void this_mouseClicked(MouseEvent e)
  {
    JPopupMenu menu = new JPopupMenu();
    DbaMenu viewer_menu = new DbaMenu("view",'v');
    // The action gets the handler as a method name in a string, so renaming text_actionPerformed
    // means changing this string too.
    viewer_menu.add(new DbaMenuItem("text",'t', new ReflectionAction(this,"text_actionPerformed")));
    viewer_menu.setEnabled(!object.isNull);
    menu.add(viewer_menu);
    menu.show(e.getComponent(),e.getX(),e.getY());
  }
  /**
   * Reads the cell's row again from the shared result set, shows the value in a dialog and moves
   * the result set back to its first row.
   */
  public void text_actionPerformed(ActionEvent e)
  {
    if(object == null)
      return;
    ResultSet resultSet = object.getResultSet();
    String total = null;
    Reader reader = null;
    InputStream in = null;
    try
    {
      // absolute returns false when the row number is not in the result set; total then stays null
      // and no dialog opens.
      if(resultSet.absolute(object.getRowNum()))
      {
        String type = object.type;
        // Type names are compared ignoring case, and both spellings of long varchar count as
        // character data.
        if(type.equalsIgnoreCase("long varchar") || type.equalsIgnoreCase("longvarchar")
          || type.equalsIgnoreCase("clob") || type.equalsIgnoreCase("nclob"))
        {
          reader = resultSet.getCharacterStream(object.getColNum());
          StringWriter w = new StringWriter();
          // A null reader gives empty text.
          if(reader != null)
            reader.transferTo(w);
          total = w.toString();
        }
        else
        {
          in = resultSet.getBinaryStream(object.getColNum());
          // Bytes are decoded with the platform's default charset. A null stream gives "".
          total = in == null ? "" : new String(in.readAllBytes());
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(),ex.getMessage(),null);
      // Returning here still runs the finally block, so the streams are closed and the result set
      // is rewound after an error too.
      return;
    }
    finally
    {
      DbaObject.close(in);
      DbaObject.close(reader);
      try
      {
        // The rewind runs on success and on failure alike. If it fails, the error is only printed.
        resultSet.first();
      }
      catch(SQLException sqlEx)
      {
        sqlEx.printStackTrace();
      }
    }
    // Null here means the row could not be reached.
    if(total == null)
      return;
    JTextArea area = new TextArea(total);
    area.setName("TextAreaContents");
    area.setEditable(false);
    JDialog dlg = new JDialog();
    dlg.setName("TextContentsDialog");
    dlg.setTitle(object.column_name);
    dlg.getContentPane().add(new JScrollPane(area));
    dlg.setSize(new Dimension(400,300));
    // Because the dialog is modal, setVisible blocks until the user closes it, and only then does
    // the dispose below run.
    dlg.setModal(true);
    GuiUt.setCenterLocation(QueryFrame.frame.getDialogParent(),dlg);
    dlg.setVisible(true);
    dlg.dispose();
  }
}
