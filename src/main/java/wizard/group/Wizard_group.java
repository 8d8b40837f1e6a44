/*
 * Runs a four-step wizard that builds a script to create a database group, optionally adds members
 * to it, and executes it on the root node's connection. The panels vector holds one panel per
 * step; each is created on the first forward visit and reused afterwards. cur_step is kept one
 * past the index of the panel shown in the center of jPanel1. Next and Previous swap that center
 * panel, set the title and update the help id. Leaving step two checks the name against the
 * connection, entering step four fills the review pane from combineSqlString and addMemberToGroup,
 * and Finish runs the review text.
 */
package wizard.group;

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

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Wizard_group extends JDialog {
    private static final long serialVersionUID = -5568225519610594637L;
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
    JPanel jPanel1 = new JPanel(new BorderLayout());
    /**
     * Each button's action is built from this dialog and the name of a public handler method
     * below, so those method names and these strings must stay in step.
     */
    DbaButton Cancel_Button = new DbaButton(new Dimension(100,24), false, res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    DbaButton Next_Button = new DbaButton(new Dimension(100,24), false, res.getString("Next_"), 'N', 
            DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"), new ReflectionAction(this, "Next_Button_actionPerformed"));
    DbaButton Previous_Button = new DbaButton(new Dimension(100,24), false, res.getString("_Previous"), 'P', 
            DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"), new ReflectionAction(this, "Previous_Button_actionPerformed"));
    /**
     * Index i holds the panel for step i+1 (Panel_group1 at 0 through Panel_group4 at 3); it grows
     * only when Next reaches a step for the first time.
     */
    private Vector panels = new Vector();
    /**
     * One past the index of the shown panel: 1 while Panel_group1 is shown, 4 on the review step.
     */
    private int cur_step = 0;
    Color sysColor = UIManager.getColor(new UIManager());
    /**
     * Set only when Next returns to an already built Panel_group2, so the end of that handler
     * re-enables or disables Next from the name field.
     */
    private boolean isMoreTimes = false;
    HelpButton help_Button = new HelpButton();
    RootTreeNode _root;
    /**
     * Used both for the duplicate-name check and for executing the final script.
     */
    DatabaseConnection _conn; 

    /**
     * The title argument is replaced by jbInit's resource title; an exception while building the
     * UI is only printed, and the dialog is still returned.
     */
    public Wizard_group(RootTreeNode root, Frame frame, String title, 
                        boolean modal) {
        super(frame, title, modal);
        _root = root;
        _conn = _root.getConnection();
        try {
            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Same setup as the titled constructor, with JDialog's default modality.
     */
    public Wizard_group(RootTreeNode root, Frame frame) {
        super(frame);
        _root = root;
        _conn = _root.getConnection();
        try {
            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Precondition: step two has been reached so panels index 1 is a Panel_group2. A name typed as
     * " sales " gives create group "sales"; plus a newline.
     */
    public String combineSqlString() {
        Panel_group2 tmpGroup2 = (Panel_group2)panels.elementAt(1);
        String sqlString = "create group ";
        sqlString = sqlString + "\"" +tmpGroup2.groupName_TextField.getText().trim()+"\"" + ";\n";
        return sqlString;
    }
    
    /**
     * With members m1 and m2 this yields add, the id of m1, a comma, the id of m2, then to group
     * and the name's id, ending with a semicolon and newline.
     */
    private String addMemberToGroup() {
        Panel_group2 myGroup2 = (Panel_group2)panels.elementAt(1);
        Panel_group3 myGroup3 = (Panel_group3)panels.elementAt(2);
        int selectedListSize = 0;
        DefaultListModel model = (DefaultListModel)myGroup3.jList2.getModel();
        selectedListSize = model.size();
        // Reading element 0 fails on an empty list, which is why callers check the model size
        // first.
        GroupMember obj = (GroupMember)model.elementAt(0);
        String sqlStr = "add " + GuiUt.getIDString(obj.name);
        for (int i = 1; i < selectedListSize; i++) {
            obj = (GroupMember)model.elementAt(i);
            sqlStr = sqlStr + ", " + GuiUt.getIDString(obj.name);
        }
        // As in combineSqlString, the group name here is trimmed.
        sqlStr = sqlStr + " to group " + GuiUt.getIDString(myGroup2.groupName_TextField.getText().trim()) + ";\n";
        return sqlStr;
    }
    
    /**
     * Indexes 0 to 3 match the panel indexes; any other step is ignored rather than failing.
     */
    void setHelpId(int step) {
        String[] ids =
        {
        "Wizard_group_StepOneHelpIDInformation",
        "Wizard_group_StepTwoHelpIDInformation",
        "Wizard_group_StepThreeHelpIDInformation",
        "Wizard_group_StepFourHelpIDInformation" };

        if (step < 0 || step >= ids.length)
            return;
        DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, ids[step],null);
    }

    void jbInit() throws Exception {
        this.setName("GroupDialogWizard");
        Cancel_Button.setName("CancelButton");
        this.getContentPane().setLayout(new BorderLayout());
        this.setSize(new Dimension(640, 480));
        this.setTitle(res.getString("Create_Group_Wizard"));
        jPanel1.setPreferredSize(new Dimension(640, 480));
        jPanel1.setMaximumSize(new Dimension(640, 480));
        jPanel1.setMinimumSize(new Dimension(640, 480));
        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        // Always true here, since cur_step starts at 0; this creates the first panel and moves
        // cur_step to 1.
        if (cur_step == 0) {
            this.panels.add(cur_step, new Panel_group1(this));
            jPanel1.add((Panel_group1)this.panels.elementAt(cur_step),
                        BorderLayout.CENTER);
            Previous_Button.setEnabled(false);
            setHelpId(cur_step);
            cur_step++;
        }
        help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif"));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(Previous_Button);
        bottomPanel.add(Next_Button);
        bottomPanel.add(Cancel_Button);
        bottomPanel.add(help_Button); 
        // The buttons sit in SOUTH, so swapping the CENTER panel never disturbs them.
        jPanel1.add(bottomPanel, BorderLayout.SOUTH);
        Next_Button.setEnabled(true);
    }
    
    /**
     * The panel shown is panels[cur_step - 1]; on the review step the button acts as Finish,
     * otherwise it advances one step.
     */
    public void Next_Button_actionPerformed(ActionEvent e) {
        JPanel cur_panel = (JPanel)this.panels.elementAt(cur_step - 1);
        if (cur_panel instanceof Panel_group4) {
            Panel_group4 tmpGroup4 = (Panel_group4)cur_panel;
            String s = tmpGroup4.jEditorPane1.getText().trim();
            // Runs whatever text the review pane holds now; if execution returns false the dialog
            // stays open on the review step.
            if(_conn.executeMultiSQL(this, s, false, false)) {
                GuiUt.showInformationDlg(this, res.getString("Add_groups_or_users_to_this_group_successfully"));
                this.setVisible(false);
                this.panels.removeAllElements();
                this.dispose();
            }
        } else {
            // Equal size means the next step's panel has not been built yet, so it is created and
            // inserted at index cur_step.
            if (this.panels.size() == cur_step) {

                if (cur_step == 1) {
                    this.panels.add(cur_step, new Panel_group2(this));
                    jPanel1.remove((Panel_group1)this.panels.
                                   elementAt(cur_step - 1));
                    jPanel1.add((Panel_group2)this.panels.elementAt(cur_step),
                                BorderLayout.CENTER);
                    this.setTitle(res.getString("Create_Group_Wizard_Name_the_Group"));
                }
                else if(cur_step == 2) {
                    Panel_group2 group2 = (Panel_group2)this.panels.elementAt(cur_step -1);
                    // On a duplicate name, the decrement cancels the increment at the end of the
                    // method, so the wizard stays on step two and no Panel_group3 is created; the
                    // next try takes this branch again.
                    if(_conn.isGroupNameExist(group2.groupName_TextField.getText().trim())) {
                        GuiUt.showWarningDlg(this, res.getString("Warning"), group2.groupName_TextField.getText().trim()+" "+res.getString("already_exist"));
                        cur_step--;
                    } else {
                        this.panels.add(cur_step, new Panel_group3(this));
                        jPanel1.remove((Panel_group2)this.panels.elementAt(cur_step - 1));
                        jPanel1.add((Panel_group3)this.panels.elementAt(cur_step),BorderLayout.CENTER);
                        this.setTitle(res.getString("Create_Group_Wizard_To_Be_Other_Group_Members"));
                    }
                }
                else if(cur_step == 3) {
                    Panel_group4 tmpGroup4 = new Panel_group4(this);
                    Panel_group3 tmpGroup3 = (Panel_group3)panels.elementAt(2);
                    DefaultListModel model = (DefaultListModel)tmpGroup3.jList2.getModel();
                    // Member lines are added only when the second list has entries, since
                    // addMemberToGroup reads element 0.
                    if (model.size() > 0)
                        tmpGroup4.jEditorPane1.setText(combineSqlString()+addMemberToGroup());
                    else
                        tmpGroup4.jEditorPane1.setText(combineSqlString());
                    this.panels.add(cur_step, tmpGroup4);
                    jPanel1.remove((Panel_group3)this.panels.elementAt(cur_step - 1));
                    jPanel1.add((Panel_group4)this.panels.elementAt(cur_step),BorderLayout.CENTER);
                    Next_Button.setText(res.getString("Finish"));
                    Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
                    Next_Button.setMnemonic('F');
                    Next_Button.setName("FinishButton");
                    this.setTitle(res.getString("Create_Group_Wizard_Final_reivew"));
                }
            }
            else {
                if (cur_step == 1) {
                    jPanel1.remove((Panel_group1)this.panels.
                                   elementAt(cur_step - 1));
                    jPanel1.add((Panel_group2)this.panels.elementAt(cur_step),
                                BorderLayout.CENTER);
                    isMoreTimes = true;
                    this.setTitle(res.getString("Create_Group_Wizard_Name_the_Group"));
                }
                else if(cur_step == 2) {
                    Panel_group2 group2 = (Panel_group2)this.panels.elementAt(cur_step -1);
                    if(_conn.isGroupNameExist(group2.groupName_TextField.getText().trim())) {
                        GuiUt.showWarningDlg(this, res.getString("Warning"), group2.groupName_TextField.getText().trim()+" "+res.getString("already_exist"));
                        cur_step--;
                    } else {
                        jPanel1.remove((Panel_group2)this.panels.elementAt(cur_step - 1));
                        jPanel1.add((Panel_group3)this.panels.elementAt(cur_step),BorderLayout.CENTER);
                        this.setTitle(res.getString("Create_Group_Wizard_To_Be_Other_Group_Members"));
                    }
                }
                else if(cur_step == 3) {
                    // The review text is rebuilt from the current name and member list, replacing
                    // any edit made to the pane on an earlier visit.
                    Panel_group4 tmpGroup4 = (Panel_group4)this.panels.elementAt(cur_step);
                    Panel_group3 tmpGroup3 = (Panel_group3)panels.elementAt(2);
                    DefaultListModel model = (DefaultListModel)tmpGroup3.jList2.getModel();
                    if (model.size() > 0)
                        tmpGroup4.jEditorPane1.setText(combineSqlString()+addMemberToGroup());
                    else
                        tmpGroup4.jEditorPane1.setText(combineSqlString());
                    jPanel1.remove((Panel_group3)this.panels.elementAt(cur_step - 1));
                    jPanel1.add((Panel_group4)this.panels.elementAt(cur_step),BorderLayout.CENTER);
                    Next_Button.setText(res.getString("Finish"));
                    Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
                    Next_Button.setMnemonic('F');
                    Next_Button.setName("FinishButton");
                    this.setTitle(res.getString("Create_Group_Wizard_Final_reivew"));
                }
            }
            Previous_Button.setEnabled(true);
            jPanel1.revalidate();
            jPanel1.repaint();
            // Called before the increment, so the help id index equals the index of the panel now
            // shown.
            setHelpId(cur_step);
            cur_step++;
        }
        // Example: going back from step two to one and then forward sets the flag; if the name
        // field is empty, Next is disabled on the reused Panel_group2.
        if (isMoreTimes) {
            Panel_group2 myTidx2 = (Panel_group2)this.panels.elementAt(cur_step - 1);
            if (myTidx2.groupName_TextField.getText().equalsIgnoreCase(""))
                Next_Button.setEnabled(false);
            else
                Next_Button.setEnabled(true);
            isMoreTimes = false;
        }
    }
    
    /**
     * Example: on step three (cur_step 3) this sets cur_step to 2, removes panels[2], shows
     * panels[1] and selects help index 1.
     */
    public void Previous_Button_actionPerformed(ActionEvent e) {
        cur_step--;
        setHelpId(cur_step-1);
        if (cur_step == 1) {
            jPanel1.remove((Panel_group2)this.panels.elementAt(cur_step));
            jPanel1.add((Panel_group1)this.panels.elementAt(cur_step - 1),
                        BorderLayout.CENTER);
            Previous_Button.setEnabled(false);
            Next_Button.setEnabled(true);
            this.setTitle(res.getString("Create_Group_Wizard"));
        }
        else if(cur_step == 2) {
            jPanel1.remove((Panel_group3)this.panels.elementAt(cur_step));
            jPanel1.add((Panel_group2)this.panels.elementAt(cur_step-1),
                        BorderLayout.CENTER);
            this.setTitle(res.getString("Create_Group_Wizard_Name_the_Group"));
                    
        } else if(cur_step == 3) {
            jPanel1.remove((Panel_group4)this.panels.elementAt(cur_step));
            jPanel1.add((Panel_group3)this.panels.elementAt(cur_step-1),
                        BorderLayout.CENTER);
            this.setTitle(res.getString("Create_Group_Wizard_To_Be_Other_Group_Members"));
        }
        // Any backward move leaves the review step, so the Finish label, icon, mnemonic and name
        // set by Next are restored.
        Next_Button.setText(res.getString("Next_"));
        Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
        Next_Button.setMnemonic('N');
        Next_Button.setName("NextButton");
        jPanel1.revalidate();
        jPanel1.repaint();
    }

    /**
     * Hides, clears the panel list and disposes the dialog without running any SQL.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.panels.removeAllElements();
        this.dispose();
    }
}
