/*
 * Fills a list from SYSTEM.SYSINFO over the monitor frame's connection (MonitorFrame.frame.conn)
 * and offers the scales from ProportionObject.getProportions. MonitorFrame.frame must therefore be
 * set before the dialog is built, because jbInit runs the query. OK stores the chosen item in
 * result, with a scale and a color picked from LineDialog.COLORS by the number of items already in
 * MonitorFrame.frame.dataset, and closes the dialog. Cancel leaves result null. If jbInit throws,
 * the error is printed and pack is skipped.
 */
package monitor;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick a numeric value of the server's runtime catalog (SYSINFO) and its scale;
 * result holds the new item, or null when the dialog was cancelled.
 */
public class AddItemDialog extends JDialog {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());

    public DataObject result = null;

    JList<DataObject> itemList = new JList<DataObject>();
    /**
     * The first scale choice is labelled with the resource text "auto".
     */
    JComboBox<ProportionObject> scaleComboBox = new JComboBox<ProportionObject>(ProportionObject.getProportions(res.getString("auto")));

    public AddItemDialog(Frame frame) {
        super(frame);
        // Modal, so setVisible(true) blocks until OK or Cancel hides the dialog and the caller can
        // read result.
        setModal(true);
        try {
            jbInit();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AddItemDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setName("AddItemDialog");
        setTitle(res.getString("Add_Item"));
        itemList.setName("ItemList");
        scaleComboBox.setName("ScaleComboBox");
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The items are read once, when the dialog is built.
        itemList.setListData(getItems());

        // Each button is tied to its handler by the method's name as a string, so the handler
        // names must match these strings.
        DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O', DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        OK_Button.setName("OKButton");
        Cancel_Button.setName("CancelButton");

        JScrollPane scroll = new JScrollPane(itemList);
        scroll.setPreferredSize(new Dimension(360, 200));
        JPanel scalePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scalePanel.add(new JLabel(res.getString("Scale") + " :"));
        scalePanel.add(scaleComboBox);
        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        center.add(new JLabel(res.getString("Item") + " :"), BorderLayout.NORTH);
        center.add(scroll, BorderLayout.CENTER);
        center.add(scalePanel, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(OK_Button);
        buttons.add(Cancel_Button);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * The rows of SYSINFO whose value is a whole number
     */
    private Vector<DataObject> getItems() {
        Vector<DataObject> items = new Vector<DataObject>();
        try {
            Statement stmt = MonitorFrame.frame.conn.getDbConnection().createStatement();
            try {
                // Rows arrive in ID order, and the list shows them in that order.
                ResultSet rs = stmt.executeQuery("SELECT ID, INFO, VALUE FROM SYSTEM.SYSINFO ORDER BY ID");
                while (rs.next()) {
                    try {
                        // A null VALUE, a fraction or a number too large for a long throws, and
                        // that row is skipped.
                        Long.parseLong(rs.getString(3).trim());
                    } catch (Exception notNumber) {
                        continue;
                    }
                    items.add(new DataObject(rs.getString(1), rs.getString(2), null, null, 1));
                }
            } finally {
                // Closing the statement also closes its ResultSet.
                stmt.close();
            }
        } catch (Exception e) {
            // If the query fails, the list keeps the rows read before the failure, possibly none.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The chosen item gets its own copy of the chosen scale, and the next color of the palette
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
        DataObject obj = itemList.getSelectedValue();
        // With nothing selected, OK does nothing and the dialog stays open.
        if (obj == null)
            return;
        ProportionObject p = (ProportionObject) scaleComboBox.getSelectedItem();
        obj.proportion = new ProportionObject(p.s, p.d);
        // Colors cycle with the item count: with 3 items already in the dataset this picks
        // COLORS[3], wrapping to 0 past the end of the palette.
        obj.color = LineDialog.COLORS[MonitorFrame.frame.dataset.items.size() % LineDialog.COLORS.length];
        result = obj;
        setVisible(false);
        dispose();
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        result = null;
        setVisible(false);
        dispose();
    }
}
