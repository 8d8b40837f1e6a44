/*
 * Builds a popup item that belongs to no tree node; its action passes the event on to the main
 * frame's own refresh handler, so both entry points run the same code.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Popup item that reloads the whole tree of the current database, as Option > Refresh does.
 */
public class RefreshAllMenuitem extends JMenuItem
{
    private static final long serialVersionUID = -3591726080152873466L;

    public RefreshAllMenuitem()
    {
        this.setText(DbFrame.frame.res.getString("Refresh_All"));
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("RefreshAllMenuItem");
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        // Only forwarding happens here; any wait cursor or error handling is left to the frame's
        // handler.
        DbFrame.frame.Refresh_menuitem_actionPerformed(e);
    }
}
