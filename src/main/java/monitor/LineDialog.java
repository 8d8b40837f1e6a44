/*
 * Shows the modal editor for one monitored item's line: three combo boxes start at the item's
 * current color, width and scale, and OK turns the selection into a new DataObject in result. The
 * caller reads result after setVisible(true) returns, since a modal dialog blocks until OK or
 * Cancel hides it. The item passed in is only read, never changed.
 */
package monitor;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Edits the color, width and scale of an item's line; result holds the chosen values, or null
 * when the dialog was cancelled.
 */
public class LineDialog extends JDialog {
    /**
     * The line colors offered, also given in turn to new items
     */
    static final Color[] COLORS = {Color.red, Color.blue, new Color(0, 160, 0), Color.magenta, Color.orange, Color.cyan, Color.black, Color.gray};

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());

    public DataObject current;
    public DataObject result = null;

    JComboBox<Color> colorComboBox = new JComboBox<Color>(COLORS);
    JComboBox<Integer> widthComboBox = new JComboBox<Integer>(new Integer[] {1, 2, 3, 4, 5});
    /**
     * Its first entry is the automatic scale, labelled with the localized "auto" text. This needs
     * res, so res must stay declared above this field, because field initializers run in textual
     * order.
     */
    JComboBox<ProportionObject> scaleComboBox = new JComboBox<ProportionObject>(ProportionObject.getProportions(res.getString("auto")));

    public LineDialog(Frame frame, DataObject current) {
        super(frame);
        setModal(true);
        this.current = current;
        try {
            jbInit();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With modal false, setVisible returns at once, and result stays null until OK is pressed.
     */
    public LineDialog(Frame frame, String title, boolean modal, DataObject current) {
        super(frame, title, modal);
        this.current = current;
        try {
            jbInit();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setName("LineDialog");
        // current must be non-null here. Otherwise the exception is caught by the constructor, and
        // the dialog stays partly built.
        setTitle(res.getString("Line_Setting") + " - " + current.info);
        colorComboBox.setName("ColorComboBox");
        widthComboBox.setName("WidthComboBox");
        scaleComboBox.setName("ScaleComboBox");
        // Each color is shown as a 60 by 12 swatch with no text: the empty string replaces the
        // value's label, and the icon keeps the cell's Color.
        colorComboBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
                final Color color = (Color) value;
                setIcon(new Icon() {
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        g.setColor(color);
                        g.fillRect(x, y, getIconWidth(), getIconHeight());
                    }
                    public int getIconWidth() { return 60; }
                    public int getIconHeight() { return 12; }
                });
                return this;
            }
        });
        // Color equality compares RGB values. A color not in COLORS leaves this non-editable box
        // at its first entry, red.
        colorComboBox.setSelectedItem(current.color);
        // The width is boxed to an Integer, so a width outside 1 to 5 leaves the box at 1.
        widthComboBox.setSelectedItem(current.linewidth);
        // Scales are matched by label, not by d, because "auto" and " 1 : 1 " both have d = 1.
        // With no match, the selection stays at "auto".
        for (int i = 0; i < scaleComboBox.getItemCount(); i++)
            if (scaleComboBox.getItemAt(i).s.equals(current.proportion.s))
                scaleComboBox.setSelectedIndex(i);

        // The string names the handler method below; keep the two in step if either is renamed.
        DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O', DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        OK_Button.setName("OKButton");
        Cancel_Button.setName("CancelButton");

        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        fields.add(new JLabel(res.getString("Color") + " :"));
        fields.add(colorComboBox);
        fields.add(new JLabel(res.getString("Width") + " :"));
        fields.add(widthComboBox);
        fields.add(new JLabel(res.getString("Scale") + " :"));
        fields.add(scaleComboBox);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(OK_Button);
        buttons.add(Cancel_Button);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void OK_Button_actionPerformed(ActionEvent e) {
        ProportionObject p = (ProportionObject) scaleComboBox.getSelectedItem();
        // A new ProportionObject is made from the chosen entry, so the item does not share the
        // combo box's own entry. id and info are kept from current.
        result = new DataObject(current.id, current.info, new ProportionObject(p.s, p.d), (Color) colorComboBox.getSelectedItem(), (Integer) widthComboBox.getSelectedItem());
        setVisible(false);
        dispose();
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        result = null;
        setVisible(false);
        dispose();
    }
}
