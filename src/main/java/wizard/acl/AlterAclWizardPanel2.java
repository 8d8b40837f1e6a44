/*
 * Second step of the alter-ACL wizard: a one-row table for the dialog's user with Allow and Block
 * checkboxes. The order held when the step is built is copied into aclorderBak. Each mouse release
 * on the table recomputes whether Next is enabled, which it is only once the user has moved away
 * from that original order. On Next the Allow column is turned into "0" or "1" and stored in the
 * dialog, and then the final step is either built or asked to rebuild its SQL.
 */
package wizard.acl;

import dalravia.DbFrame;

import zenvedex.comp.DbaTable;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import wizard.AbstractWizardPanel2;

/**
 * 更改ACL嚮導第二個介面
 *
 */
public class AlterAclWizardPanel2 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = -5417921082394901837L;
	private AlterAclTableCols alterAclTableCols = new AlterAclTableCols();
    private DbaTable userTable = new DbaTable(alterAclTableCols);
    /**
     * Holds the order as it was when this step was built. It never changes afterwards, so edits
     * are always compared against the original rather than against the last value saved to the
     * dialog.
     */
    private String aclorderBak =null;
    
    //Construct the panel 
    public AlterAclWizardPanel2(AlterAclWizardDlg dlg,
                                AbstractWizardPanel2 previous) {
        super(1, previous);

        try {
            parentDlg = dlg;            
            // Read before jbInit and before any Next click can overwrite the dialog's order
            // through setAclorder.
            aclorderBak = ((AlterAclWizardDlg)parentDlg).getAclorder();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization 
    void jbInit() throws Exception {
        title = res.getString("Alter_Acl_Step2_title");
        this.setName("AllowUsersPanel");
        Next_Button.setName("NextButton");
        userTable.setName("AllowUsersTable");
        setTextPanel(new WizardTextPane(18, 14,
                                         res.getString("Alter_Acl_Step2_Description")));
        setImage(DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/aclwizard-2.gif"));
		
		// Columns are looked up by their localized header text, so these resource strings must
		// match the headers AlterAclTableCols produces.
		setColumnWidth();
		
		AlterAclRowInfo rowInfo = null;	
		rowInfo =
		new AlterAclRowInfo(((AlterAclWizardDlg)parentDlg).getUsername(),
											   ((AlterAclWizardDlg)parentDlg).getAclorder());
		
		// Only this one row is ever added, which is why the handlers below read row 0 alone.
		alterAclTableCols.addValue(rowInfo);
        JScrollPane userScrollPane = new JScrollPane();

        userScrollPane.getViewport().add(userTable);

        JPanel panel0 = createContentPanel();
        panel0.add(userScrollPane, BorderLayout.CENTER);

        DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.acl",null);

        // 偵聽Mouse事件
				userTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                userTable_mouseReleased(e);
            };
        });
    }

    private void setColumnWidth() {
        TableColumn colName = userTable.getColumn(res.getString("User"));
        TableColumn desc = userTable.getColumn(res.getString("Allow"));
        TableColumn desc2 = userTable.getColumn(res.getString("Block"));
        colName.setPreferredWidth(196);
        desc.setPreferredWidth(50);
        desc2.setPreferredWidth(50);
    }

    public void Next_Button_actionPerformed(ActionEvent e) {
        // Only the Allow column decides the result: checked gives "0", anything else gives "1".
        Boolean allow = (Boolean)userTable.getValueAt(0, 1);
        if(allow){
            ((AlterAclWizardDlg)parentDlg).setAclorder("0");
        }else{
            ((AlterAclWizardDlg)parentDlg).setAclorder("1");
        }
        // On the first visit the final step is built, and its constructor builds the SQL. Later
        // visits call buildSQL on the cached step so its script matches the order just stored.
        if (next == null)
            next = new AlterAclWizardPanel3((AlterAclWizardDlg)parentDlg, this);
        else ((AlterAclWizardPanel3)next).buildSQL();

        ((AlterAclWizardDlg)parentDlg).Next( next);
    }


    public void Previous_Button_actionPerformed(ActionEvent e) {
        ((AlterAclWizardDlg)parentDlg).Next(previous);
    }
    
    public String getTitle() {
    	return title;
    }
    

    /**
     * Enables Next only if at least one box is checked and the box matching the original order has
     * been cleared. Example: the original order is "0", and the user unchecks Allow and checks
     * Block. flag starts true, "0" with Allow cleared keeps it true, and Next is enabled. If Allow
     * were still checked, flag would become false. Any original value other than "0" or "1" always
     * leaves Next disabled.
     */
    void userTable_mouseReleased(MouseEvent e) {
        boolean flag = false;
        Boolean allow = null;
        Boolean block = null;
		allow = (Boolean)userTable.getValueAt(0, 1);
        block = (Boolean)userTable.getValueAt(0, 2);
        flag = allow.booleanValue() || block.booleanValue();
        if(flag){
           
            if((aclorderBak.equalsIgnoreCase("0") && !allow.booleanValue() )||
                (aclorderBak.equalsIgnoreCase("1") && !block.booleanValue())){
                flag  =true;
            }else{
                flag = false;
            }
        }
        // This class sets the enabled state of Next only here.
        Next_Button.setEnabled(flag);
    }

}
