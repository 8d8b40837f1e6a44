/*
 * Lists earlier commands taken from the GUI in a modal dialog, newest first and with blank entries
 * dropped. Double-clicking, pressing Enter or pressing Select sends the chosen entry to the
 * frame's simulator through inputCmd and closes the dialog. Cancel closes it without sending
 * anything.
 */
package ui.gui;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 *  view and select sql utility statement command
 *
 */
public class JsqlHistoryDialog
        extends JDialog {
    /**
     * The handler is named by a string, so this text must stay in step with the name of
     * selectButtonActionPerformed.
     */
    private DbaButton selectButton = new DbaButton(new Dimension(100, 24),
            "Select", 'S',
            DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
            new ReflectionAction( this, "selectButtonActionPerformed"));

    private DbaButton cancelButton = new DbaButton(new Dimension(100, 24),
            "Cancel", 'C',
            DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
            new ReflectionAction( this, "cancelButtonActionPerformed"));

    private JList cmdList = null;

    /**
     * GUI that supplies both the command list and the frame whose simulator receives the
     * selection.
     */
    private JsqlGUI ui = null;

    public JsqlHistoryDialog(JsqlGUI gui) {
        super(gui.getFrame());
        this.ui = gui;
        init();
    }

    /*************************************************************************/
    /*                       PRIVATE METHODS                                 */
    /*************************************************************************/

    private void init() {
        setTitle("Command history");
        setSize(new Dimension(300, 20));
        setResizable(true);
        setModal(true);

        // cmds is read once here, so commands added later appear only in a newly built dialog.
        ArrayList cmds = ui.getCmdLists();
        cmdList = new JList(getRevertVector(cmds));
        cmdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cmdList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Any click count of two or more selects, so a triple click also sends the
                // command.
                if (e.getClickCount() >= 2) {
                    selectButtonActionPerformed(null);
                }
            }
        });
        cmdList.addKeyListener(new KeyAdapter() {
            // Enter handling runs on key release, and also on key typed when
            // PlatformUtil.isKeyTypedEnabled() returns true.
            public void keyTyped(KeyEvent e) {
                //accelerate running
                if (PlatformUtil.isKeyTypedEnabled())
                    cmdListkeyReleased(e);
            }

            public void keyReleased(KeyEvent e) {
                cmdListkeyReleased(e);
            }

            private void cmdListkeyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    selectButtonActionPerformed(null);
                }
            }
        });

        JPanel centerPanel = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setAutoscrolls(true);
        scrollPane.getViewport().add(cmdList);
        cmdList.setVisibleRowCount(10);
        if (cmdList.getModel().getSize() > 1) {
        }
        // Preselects the second entry, the one just before the newest, so pressing Enter or Select
        // without moving picks it.
        cmdList.setSelectedIndex(1);

        centerPanel.add(scrollPane);

        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.add(selectButton);
        southPanel.add(cancelButton);

        Container container = this.getContentPane();
        container.add(centerPanel, BorderLayout.CENTER);
        container.add(southPanel, BorderLayout.SOUTH);

        setNames();
    }

    /**
     * set names used by unit tester
     */
    private void setNames() {
        this.setName("JsqlHistoryDialog");
        selectButton.setName("SelectButton");
        cancelButton.setName("CancelButton");
        cmdList.setName("CmdList");
    }

    /**
     * Walks cmds from last to first and keeps only entries with non-whitespace text, so ["a", " ",
     * "b"] becomes ["b", "a"]. Every element must be a String or the cast throws.
     */
    private Vector getRevertVector(ArrayList cmds) {
        Vector v = new Vector();
        String cmd = "";
        for (int i = cmds.size() - 1; i >= 0; i--) {
            cmd = (String) cmds.get(i);
            if (cmd.trim().length() > 0) {
                v.add(cmd);
            }
        }
        return v;
    }

    /*************************************************************************/
    /*                       ACTION PERFORMEDS                               */
    /*************************************************************************/
    public void selectButtonActionPerformed(ActionEvent e) {
        // With nothing selected, cmd is null and is still passed to inputCmd.
        String cmd = (String) cmdList.getSelectedValue();
        ui.getFrame().getSimulator().inputCmd(cmd);
        setVisible(false);
        this.dispose();
    }

    /**
     * Closes the dialog without sending anything to the simulator.
     */
    public void cancelButtonActionPerformed(ActionEvent e) {
        setVisible(false);
        this.dispose();
    }
}
