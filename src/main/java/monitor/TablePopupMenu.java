package monitor;

import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The popup menu of the monitored items' table: type 1 on an item (add, delete, line), type 2
 * on the empty area below the items (add only). Each entry does what the panel's button does.
 */
public class TablePopupMenu extends JPopupMenu {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());

    public TablePopupMenu(TablePanel panel, int type) {
        JMenuItem add = new JMenuItem(res.getString("TablePanel_Add"));
        add.setName("AddMenuItem");
        add.addActionListener(new ReflectionAction(panel, "Add_Button_actionPerformed"));
        // Add follows the panel's button, so it stays disabled until a connection enables that
        // button.
        add.setEnabled(panel.Add_Button.isEnabled());
        this.add(add);
        // Any type other than 1 gives Add only.
        if (type == 1) {
            JMenuItem delete = new JMenuItem(res.getString("TablePanel_Delete"));
            delete.setName("DeleteMenuItem");
            delete.addActionListener(new ReflectionAction(panel, "Delete_Button_actionPerformed"));
            this.add(delete);
            JMenuItem line = new JMenuItem(res.getString("TablePanel_Line"));
            line.setName("LineMenuItem");
            // The Line entry calls the panel's Object_Button handler.
            line.addActionListener(new ReflectionAction(panel, "Object_Button_actionPerformed"));
            this.add(line);
        }
    }
}
