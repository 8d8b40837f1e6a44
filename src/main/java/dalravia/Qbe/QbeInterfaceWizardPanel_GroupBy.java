package dalravia.Qbe;

import zenvedex.CommonUt.AbstractWizardPanel;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Panel for specifying the Group By clause: the order by panel's page, offering the selected
 * columns and leading to the having panel. <br>
 */
public class QbeInterfaceWizardPanel_GroupBy extends QbeInterfaceWizardPanel5
{
  /**
   * Constructor
   * @param dlg The QbeContainerDlg hosting this panel.
   * @param previous The previous panel.
   */
  public QbeInterfaceWizardPanel_GroupBy(QbeContainerDlg dlg,AbstractWizardPanel
                                  previous){
    super(dlg,previous);
    this.setName("GroupByClausePanel");
    title=res.getString("Create_Qbe_Wizard_GroupBy_title");
    jTextPane1.setText(res.getString("Create_Qbe_Wizard_GroupBy_Decription1"));
    // Reuses the order by panel's label for the group by list.
    orderByLabel.setText(res.getString("Group_by"));
  }

  public void next_Button_actionPerformed(ActionEvent e)
  {
    // Stored before the having panel is made or refilled, since its column boxes are filled from
    // it.
    parentDlg.group_by_columns=listChooser.getSelection();
    // The having panel is created once; on later visits its column boxes are refilled from the
    // group by columns chosen now.
    if(next==null)
      next=new QbeInterfaceWizardPanel_Having(parentDlg,this);
    else
      ((QbeInterfaceWizardPanel_Having)next).initLeftRightComboBox();
    parentDlg.Next(next);
  }

  /**
   * Offers the selected columns for the group by clause and clears the right list, so earlier
   * picks are dropped each time this is called.
   */
  public void initLeftAndRightBox()
  {
    Vector selectCloumnClone=new Vector();
    // selected_columns is static on QbeContainerDlg, so an earlier step must have set it before
    // this is called.
    for(int i=0;i<QbeContainerDlg.selected_columns.length;i++)
    {
      // Columns are cloned so changes made in this chooser do not alter the shared selected
      // column objects used by other steps.
      selectCloumnClone.
        add( ((ColumnInfo)QbeContainerDlg.selected_columns[i]).clone());
    }
    listChooser.setLeftList(selectCloumnClone);
    listChooser.emptyRightList();
  }

}
