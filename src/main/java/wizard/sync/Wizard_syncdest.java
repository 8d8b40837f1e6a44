/*
 * A modal three-step dialog. Its steps pick a destination database, then a destination table and
 * columns, then data-initialization options, and the choices become one SyncRowInfo for a vector
 * the caller supplies. The step panels sit in panels by index, and cur_step is kept one more than
 * the index of the panel on screen. Next and Previous swap the centre of jPanel1 and move cur_step
 * along with the title and the help id. On the last step Next reads all three panels and builds
 * the row. It adds the row to the table of the Panel_sync5 at index 4 of the caller's vector, or
 * appends it to that vector, and then disposes the dialog.
 */
package wizard.sync;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import wizard.async.ShowPKImage;

public class Wizard_syncdest extends JDialog
{
    private static final long serialVersionUID = 1339851103042526594L;

    /**
     * Resource bundle for every label and message in this wizard, resolved against the current
     * locale.
     */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",LocaleManager.getLocale());

    private JPanel jPanel1 = new JPanel(new BorderLayout());
    /**
     * Each button is bound to its handler by method name through ReflectionAction, so renaming
     * Cancel_Button_actionPerformed, Next_Button_actionPerformed or
     * Previous_Button_actionPerformed breaks that button's binding.
     */
    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"),
      'C', DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"),
      'N', DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),new ReflectionAction(this, "Next_Button_actionPerformed"));
    DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"),
      'P', DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),new ReflectionAction(this, "Previous_Button_actionPerformed"));

    /**
     * Step panels by index: 0 is the destination database, 1 is table and columns, 2 is options.
     * Index 1 is replaced each time the user leaves step one; index 2 is created once and reused.
     */
    private Vector<JPanel> panels = new Vector<JPanel>();
    /**
     * One past the index of the panel on screen: 1 after construction, 3 on the last step.
     */
    int cur_step = 0;
    Color sysColor;
    private String table_owner = "";
    private String table_name = "";
    /**
     * Receives the finished row and is supplied by the caller; when it already has elements,
     * element 4 must be a Panel_sync5.
     */
    private Vector	parentVector = null;

    /**
     * Owner and table names are kept parallel to the entries of the step-two table combo, so the
     * combo's selected index picks the matching owner and name at finish.
     */
    Vector selectedOwnerNameVector = new Vector();
    Vector selectedTableNameVector = new Vector();

    private HelpButton help_Button=new HelpButton();

    RootTreeNode _root = null;
	DatabaseConnection _conn = null;

    /**
     * Construct the object.
     *
     * @param root
     * @param frame
     * @param table_owner
     * @param table_name
     * @param v
     */
    public Wizard_syncdest(RootTreeNode root,Frame frame, String table_owner, String table_name, Vector v)
    {
        super(frame);
        setModal(true);
        // The connection is read from root outside the try, so a failure here escapes the
        // constructor instead of being printed like the errors below.
        _root = root;
        _conn = _root.getConnection();
        try
        {
            this.table_owner = table_owner;
            this.table_name = table_name;
            parentVector = v;
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Construct the object.
     *
     * @param root
     * @param frame
     * @param title
     * @param modal
     * @param table_owner
     * @param table_name
     * @param v
     */
    public Wizard_syncdest(RootTreeNode root,Frame frame, String title, boolean modal,
                           String table_owner, String table_name, Vector v)
    {
        super(frame, title, modal);
        try
        {
            this.table_owner = table_owner;
            this.table_name = table_name;
            parentVector = v;
            _root = root;
            // Here the connection lookup is inside the try, so a failure is printed and the dialog
            // is still returned, without the components jbInit would add.
            _conn = _root.getConnection();
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**Construct the object.
     * @param root
     * @param frame
     * @param v
     */
    public Wizard_syncdest(RootTreeNode root,Frame frame, Vector v)
    {
        // Delegates with an empty owner and table name to the constructor that makes the dialog
        // modal.
        this(root, frame, "", "", v);
    }

    /**
     * Maps a step index from 0 to 2 to its help id and registers that id for the dialog; indices
     * outside that range leave the current help untouched.
     */
    void setHelpId(int step)
    {
        String helpIdName[] =     {"Wizard_syncdest_StepOneHelpIDInformation",
                                   "Wizard_syncdest_StepTwoHelpIDInformation",
                                   "Wizard_syncdest_StepThreeHelpIDInformation"};

        if(0<=step && step<helpIdName.length)
        {
            DbFrame.frame.enableDialogHelp(this.getRootPane(),help_Button, helpIdName[step],null);
        }
    }

    /**
     * Component initialization.
     *
     * @throws Exception
     */
    void jbInit() throws Exception
    {
        setName("SyncDesWizardDialog");

        Next_Button.setName("NextButton");
        Cancel_Button.setName("CancelButton");

        getContentPane().setLayout(new BorderLayout());
        setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Database"));
        jPanel1.setPreferredSize(new Dimension(640, 480));

        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        // cur_step is 0 only on first initialization; showing step one and advancing to 1 sets up
        // the invariant the Next and Previous handlers rely on.
        if(cur_step == 0)
        {
            panels.add(cur_step, new Panel_syncdest1(this, "", ""));
            jPanel1.add((Panel_syncdest1)panels.elementAt(cur_step), BorderLayout.CENTER);
            Previous_Button.setEnabled(false);
            setHelpId(cur_step);
            cur_step++;
        }

        help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/help.gif"));
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(Previous_Button);
        bottomPanel.add(Next_Button);
        bottomPanel.add(Cancel_Button);
        bottomPanel.add(help_Button);
        jPanel1.add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * When click the next button.
     *
     * @param e Action event.
     */
    public void Next_Button_actionPerformed(ActionEvent e)
    {
        // The panel on screen; the last step is recognized by its type rather than by cur_step.
        JPanel cur_panel = panels.elementAt(cur_step - 1);

        if(cur_panel instanceof Panel_syncdest3)
        {
            Panel_syncdest1 syncdest1 = ((Panel_syncdest1)panels.elementAt(0));
            Panel_syncdest2 syncdest2 = ((Panel_syncdest2)panels.elementAt(1));
            Panel_syncdest3 syncdest3 = ((Panel_syncdest3)panels.elementAt(2));

            // Joins the selected columns in list order with ", ". For entries A and B the result
            // is the ID string of A, then ", ", then the ID string of B; it stays empty when the
            // list is empty.
            String projectCol = "";
            String tmpStr = "";
            ListModel listModel = syncdest2.jList2.getModel();
            for(int i=0;i<listModel.getSize();i++)
            {
                tmpStr = ((ShowPKImage)listModel.getElementAt(i)).toString();
                if(i == 0)
                    projectCol = GuiUt.getIDString(tmpStr);
                else
                    projectCol += ", "+GuiUt.getIDString(tmpStr);
            }

            // The two checkboxes give four cases: both ticked yields " CLEAR AND FLUSH DATA ",
            // clear only gives " CLEAR DATA ", flush only gives " FLUSH DATA ", and neither leaves
            // an empty string.
            String options = "";
            if(syncdest3.clearCheckBox.isSelected() && syncdest3.flushCheckBox.isSelected())
                options = " CLEAR AND FLUSH DATA ";
            else if(syncdest3.clearCheckBox.isSelected() && !syncdest3.flushCheckBox.isSelected())
                options = " CLEAR DATA ";
            else if(!syncdest3.clearCheckBox.isSelected() && syncdest3.flushCheckBox.isSelected())
                options = " FLUSH DATA ";

            // A row is built and the dialog closed only when a receiving vector was supplied.
            if(parentVector!=null)
            {
                String dbname = null;
                // The step-one combo holds either link objects, whose name is used, or plain
                // strings.
                Object tmp = ((Panel_syncdest1)panels.elementAt(0)).databaseSessionLinkName_ComboBox.getSelectedItem();
                if(tmp instanceof DblinkObject)
                    dbname = ((DblinkObject)tmp).name;
                else
                    dbname = (String)tmp;

                // A non-empty vector is treated as the parent wizard's panel list, where index 4
                // is the Panel_sync5 whose table shows the rows; the row is added there and the
                // table refreshed. An empty vector just collects the row.
                if(parentVector.size() > 0)
                {
                    Panel_sync5 tmpSync5 = (Panel_sync5)parentVector.elementAt(4);
                    SyncRowInfo newRow = new SyncRowInfo(dbname,
                                                          selectedOwnerNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex()).toString().trim(),
                                                          selectedTableNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex()).toString().trim(),
                                                          projectCol,
                                                          options);
                    tmpSync5.jSyncTableCols.addValue(newRow);
                    tmpSync5.jSyncTableCols.fireTableChanged(new TableModelEvent(tmpSync5.jSyncTableCols));
                }
                else
                {
                    SyncRowInfo newRow = new SyncRowInfo(dbname,
                                                         selectedOwnerNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex()).toString().trim(),
                                                         selectedTableNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex()).toString().trim(),
                                                         projectCol,
                                                         options);
                    parentVector.addElement(newRow);
                }

                // Hides the dialog, drops the panel references, then disposes it, the same
                // sequence Cancel uses.
                this.setVisible(false);
                panels.removeAllElements();
                dispose();
            }
        }
        else
        {
            Panel_syncdest2 syncdest2 = null;
            // Each case checks the current step's input. On failure it decrements cur_step and
            // breaks, so the increment at the end leaves the wizard on the same step.
            switch(cur_step)
            {
                case 1:
                        //---- check destination db ----
                        Panel_syncdest1 syncdest1 = (Panel_syncdest1)panels.elementAt(0);
                        // Index 0 of the database combo counts as no selection.
                        if(syncdest1.databaseSessionLinkName_ComboBox.getSelectedIndex() == 0)
                        {
                            GuiUt.showInformationDlg(this, res.getString("Please_select_a_remote_db"));
                            cur_step--;
                            break;
                        }

                        // Step two is rebuilt from the current step-one panel every time, so a
                        // changed database choice takes effect after going back. A panel flagged
                        // with isException is discarded and the wizard stays on step one.
                        syncdest2 = new Panel_syncdest2(this, (Panel_syncdest1)panels.elementAt(cur_step-1));
                        if(syncdest2.isException)
                        {
                            cur_step--;
                            break;
                        }
                        // On the first pass the new panel is appended; on later passes it replaces
                        // the old one at index 1, so panel indices stay fixed.
                        if(panels.size() == cur_step)
                            panels.add(cur_step, syncdest2);
                        else
                        {
                            panels.removeElementAt(cur_step);
                            panels.insertElementAt(syncdest2, cur_step);
                        }
                        jPanel1.remove((Panel_syncdest1)panels.elementAt(cur_step-1));
                        jPanel1.add((Panel_syncdest2)panels.elementAt(cur_step), BorderLayout.CENTER);
                        setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Columns"));
                        break;
                case 2:
                        //---- check table name ----
                        syncdest2 = (Panel_syncdest2)panels.elementAt(1);
                        // An empty table combo means no destination tables were loaded, and an
                        // empty column list leaves nothing to replicate; either case keeps the
                        // wizard on step two.
                        if(syncdest2.tableName_ComboBox.getModel().getSize() == 0)
                        {
                            GuiUt.showInformationDlg(this, res.getString("Can_not_get_table_name"));
                            cur_step--;
                            break;
                        }
                        //---- check table cols ----
                        if(syncdest2.jList2.getModel().getSize() == 0)
                        {
                            GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
                            cur_step--;
                            break;
                        }
                        // The options panel is created only once, so ticked boxes survive going
                        // back and forward.
                        if(panels.size() == cur_step)
                        {
                            panels.add(cur_step, new Panel_syncdest3(this));
                        }
                        jPanel1.remove((Panel_syncdest2)panels.elementAt(cur_step-1));
                        jPanel1.add((Panel_syncdest3)panels.elementAt(cur_step), BorderLayout.CENTER);
                        setTitle(res.getString("Create_Synchronous_Table_Replication_Data_Initialization"));
                        // On the last step the Next button turns into Finish;
                        // Previous_Button_actionPerformed restores its label, icon, mnemonic and
                        // name.
                        Next_Button.setText(res.getString("Finish"));
                        Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"));
                        Next_Button.setMnemonic('F');
                        Next_Button.setName("FinishButton");
                    default:
                        break;
            }
            // Runs after both success and failure: after a failed step-one check cur_step is 0, so
            // Previous stays disabled. setHelpId gets the index of the panel now shown before
            // cur_step moves one past it.
            Previous_Button.setEnabled(cur_step > 0);
            jPanel1.revalidate();
            jPanel1.repaint();
            this.setHelpId(cur_step);
            cur_step++;
        }
    }

    /**
     * When click the preious button.
     *
     * @param e Action event.
     */
    public void Previous_Button_actionPerformed(ActionEvent e)
    {
        // Going back from step two, cur_step goes from 2 to 1 and panel 0 is shown with help id 0.
        // From step three it goes from 3 to 2 and panel 1 is shown with help id 1. Panels stay in
        // the vector, so step three keeps its state and step two is rebuilt on the next Next.
        cur_step--;
        this.setHelpId(cur_step-1);
        if(cur_step == 1)
        {
            jPanel1.remove((Panel_syncdest2)panels.elementAt(cur_step));
            jPanel1.add((Panel_syncdest1)panels.elementAt(cur_step-1), BorderLayout.CENTER);
            Previous_Button.setEnabled(false);
            Next_Button.setEnabled(true);
            setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Database"));
        }
        else if(cur_step == 2)
        {
            jPanel1.remove((Panel_syncdest3)panels.elementAt(cur_step));
            jPanel1.add((Panel_syncdest2)panels.elementAt(cur_step-1), BorderLayout.CENTER);
            setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Columns"));
        }
        // Restored on every Previous, which undoes the Finish labelling when leaving the last
        // step.
        Next_Button.setText(res.getString("Next_"));
        Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/next.gif"));
        Next_Button.setMnemonic('N');
        Next_Button.setName("NextButton");
        jPanel1.revalidate();
        jPanel1.repaint();
    }

    /**
     * Cancel.
     *
     * @param e Action event.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        // Same teardown as finishing, but nothing is added to the caller's vector.
        this.setVisible(false);
        panels.removeAllElements();
        dispose();
    }
}
