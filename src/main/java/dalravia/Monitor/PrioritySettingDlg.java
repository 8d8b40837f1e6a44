/*
 * Modal dialog that lets the user pick one of five CPU priority levels for a connection and
 * applies it through a SETPRIORITY stored procedure call. The constructor stores the connection id
 * and current level, builds five grouped radio buttons and preselects the current level. It then
 * shows itself, so it blocks until the dialog is disposed. OK reads the selected button as a
 * 1-based level and runs the call, while Cancel and the window close box both just dispose.
 */
package dalravia.Monitor;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The dialog to set the priority for server process
 */

public class PrioritySettingDlg extends JDialog
{
    /**
     * Levels run from 1 (Lowest) to LEVEL_COUNT (Highest), and the name list, radio buttons and
     * grid rows all use this count.
     */
    public static final int LEVEL_COUNT = 5;
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    private DbaButton okButton = new DbaButton(new Dimension(100, 24),
                                               res.getString("OK"), 'O',
                                               DBAImageResource.getResource(this.
        getClass(), "/dbautimages/ok.gif"),
                                               new ReflectionAction(this,
        "okButtonActionPerformed"));

    private DbaButton cancelButton = new DbaButton(new Dimension(100, 24),
        res.getString("Cancel"), 'C',
        DBAImageResource.getResource(this.getClass(),
                                     "/dbautimages/cancel.gif"),
        new ReflectionAction(this,
                             "cancelButtonActionPerformed"));

    private HelpButton helpButton = new HelpButton();
    /**
     * The frame
     */
    private Frame frame = null;

    private String connectionID = null;

    /**
     * A 1-based level; the default is replaced by the constructor argument.
     */
    private int priorityLevel = 3;

    /**
     * Index i holds the button for level i + 1, in the order of priorityNameList.
     */
    private ArrayList<JRadioButton> priorityList = new ArrayList<JRadioButton>();

    private ArrayList<String> priorityNameList = new ArrayList<String>();

    private DatabaseConnection _conn;

    public PrioritySettingDlg(DatabaseConnection conn, Frame frame,
                              String connectionID, int priorityLevel)
    {
        // Because the dialog is modal, the setVisible(true) call at the end of this constructor
        // does not return until the dialog is hidden or disposed, so init must run before it.
        super(frame, true);
        this._conn = conn;
        this.frame = frame;
        this.connectionID = connectionID;
        this.priorityLevel = priorityLevel;
        init();
        setPreferredSize(new Dimension(400, 200));
        pack();
        GuiUt.setCenterLocation(frame, this);
        setVisible(true);
    }

    public void processWindowEvent(WindowEvent e)
    {
        // The super call comes first so normal window handling still happens; once the window is
        // open, focus moves to OK.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED)
        {
            okButton.requestFocus();
        }
    }

    private void init()
    {
        this.setName("PrioritySettingDialog");
        okButton.setName("OKButton");
        cancelButton.setName("CancelButton");
        // Names must be added from lowest to highest, because the loop below pairs name i with
        // level i + 1.
        priorityNameList.add(res.getString("Lowest"));
        priorityNameList.add(res.getString("Lower"));
        priorityNameList.add(res.getString("Normal"));
        priorityNameList.add(res.getString("Higher"));
        priorityNameList.add(res.getString("Highest"));
        setTitle(res.getString("Priority_Setting"));
        // With the default close disabled, the close box goes through the listener below, so
        // closing always behaves like Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        WindowAdapter closeListener =
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    cancelButtonActionPerformed(null);
                }
            };
        addWindowListener(closeListener);
        DbFrame.frame.enableDialogHelp(this.getRootPane(),
                                       helpButton,
                                       "PrioritySettingDialog",
                                       null);

        JRadioButton cpuPriorityRadioButton = null;
        // The ButtonGroup allows at most one selected button, which lets OK read a single level.
        ButtonGroup group = new ButtonGroup();

        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            cpuPriorityRadioButton = new JRadioButton(priorityNameList.get(i));
            // The component names Level1 to Level5 match the 1-based levels.
            cpuPriorityRadioButton.setName("Level" + (i + 1));
            priorityList.add(cpuPriorityRadioButton);
            group.add(cpuPriorityRadioButton);
        }

        JPanel contentPanel = new JPanel(new GridLayout(LEVEL_COUNT, 1));
        contentPanel.setBorder(BorderFactory.createCompoundBorder(
                               BorderFactory.createTitledBorder(BorderFactory.
            createLineBorder(Color.LIGHT_GRAY, 1, true), res.getString("Priority"),
            TitledBorder.LEFT, TitledBorder.TOP),
                               BorderFactory.createEmptyBorder(5, 10, 5, 10)));
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            JRadioButton tmpRB = priorityList.get(i);
            contentPanel.add(tmpRB);
        }

        // The empty side panels only add space to the left and right of the radio button panel.
        JPanel emptyPanel = new JPanel();
        JPanel emptyPanel1 = new JPanel();
        JPanel upPanel = new JPanel(new BorderLayout());
        upPanel.add(emptyPanel, BorderLayout.WEST);
        upPanel.add(contentPanel, BorderLayout.CENTER);
        upPanel.add(emptyPanel1, BorderLayout.EAST);

        Container container = this.getContentPane();
        container.add(upPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        container.add(buttonPanel, BorderLayout.SOUTH);
        // Runs last, after the buttons exist, since it selects among them.
        initPriorityLevel();
    }

    /**
     * Selects the button at index priorityLevel - 1; for example, level 3 selects "Normal". A
     * level outside 1 to 5 leaves every button clear.
     */
    private void initPriorityLevel()
    {
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            if (i + 1 == priorityLevel)
            {
                priorityList.get(i).setSelected(true);
            }
            else
            {
                priorityList.get(i).setSelected(false);
            }
        }
    }

    public void okButtonActionPerformed(ActionEvent e)
    {
        // Stays -1 if no button is selected, and is then sent as -1.
        int level = -1;
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            if (priorityList.get(i).isSelected())
            {
                level = i + 1;
            }
        }
        // Both values are inserted into the call text as they are, so connectionID must already be
        // a valid SQL argument.
        String sql = "call SETPRIORITY(" + connectionID + ", " + level + ")";
        boolean isOK = _conn.executeSQL(DbFrame.frame, sql);
        // Only success gets a message here; in either case the dialog closes afterwards.
        if (isOK)
        {
            GuiUt.showSuccessDlg(this,
                                 res.getString("Set_CPU_priority_successfully"),
                                 null);
        }
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Hides and disposes the dialog without any database call.
     */
    public void cancelButtonActionPerformed(ActionEvent e)
    {
        this.setVisible(false);
        this.dispose();
    }


}
