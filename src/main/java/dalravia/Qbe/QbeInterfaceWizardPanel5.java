/*
 * Fifth QBE wizard step: the user chooses the columns for the query's ORDER BY clause from a
 * DbaListChooser. During construction, initLeftAndRightBox supplies the candidates: the step-two
 * column selection when a group-by list exists, otherwise every column in
 * parentDlg.allColumnVector, each one cloned. Next stores the choice in parentDlg.order_by_columns
 * and shows step six. On later visits it reuses step six, rebuilds its SQL and enables its
 * create-view button only when no order-by column is chosen.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Panel for specifying the Order By clause. <br>
 */
public class QbeInterfaceWizardPanel5 extends AbstractWizardPanel
{
  DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle(
    "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
  String title=res.getString("Create_Qbe_Wizard_Step5_title");
  /**
   * Host dialog; it must be set before jbInit, because initLeftAndRightBox reads its group-by and
   * column lists.
   */
  QbeContainerDlg parentDlg=null;
  /**
   * Step six, created on the first Next press and reused afterwards.
   */
  AbstractWizardPanel next=null;
  AbstractWizardPanel previous=null;
  DbaButton cancel_Button=new DbaButton();
  DbaButton next_Button=new DbaButton();
  DbaButton previous_Button=new DbaButton();
  HelpButton help_Button=new HelpButton();
  private JPanel jPanel1=new JPanel(new FlowLayout(FlowLayout.RIGHT));
  /**
   * Order-by chooser; jbInit sets it to the ColumnInfo data flavor.
   */
  DbaListChooser listChooser=new DbaListChooser();
  JLabel orderByLabel=new JLabel();
  WizardTextPane jTextPane1=new WizardTextPane(20,12);

  /**
   * Constructor
   * @param dlg The QbeContainerDlg hosting this panel.
   * @param previous The previous panel.
   */
  public QbeInterfaceWizardPanel5(QbeContainerDlg dlg,AbstractWizardPanel
                                  previous){
    try
    {
      parentDlg=dlg;
      // previous is stored before jbInit so that Previous can navigate back; jbInit failures are
      // only printed.
      this.previous=previous;
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    this.setName("OrderByClausePanel");
    next_Button.setName("NextButton");
    setBorder(null);
    JPanel jPanel2=new JPanel(new VerticalFlowLayout(0,0,0,true,true));
    JPanel centerPanel=new JPanel(new XYLayout(640, 480));
    JPanel orderByPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,20,5));
    JLabel jLabel1=new JLabel();
    JScrollPane jScrollPane1=new JScrollPane();

    this.setLayout(new XYLayout(640,440));
    jTextPane1.setText(res.getString("Create_Qbe_Wizard_Step5_Decription1"));
    jScrollPane1.setBorder(null);
    jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
    centerPanel.add(jScrollPane1, new XYConstraints(250, 0, 390, 150));
    centerPanel.add(jPanel2, new XYConstraints(0, 150, 640, 270));
    centerPanel.add(jLabel1, new XYConstraints(0, 0, 250, 150));
    jScrollPane1.getViewport().add(jTextPane1, null);
    // Reuses the step-two picture.
    ImageIcon imgIcon=DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/qbe/qbewizard-2.gif");
    jLabel1.setIcon(imgIcon);
    orderByLabel.setText(res.getString("Order_by"));
    orderByPanel.add(orderByLabel);
    jPanel2.add(orderByPanel);
    jPanel2.add(listChooser);
    centerPanel.setBorder(null);
    listChooser.setDataFlavor(ColumnInfo.COLUMNINFO_FLAVOR);
    // Candidate columns are loaded here during construction, so parentDlg's group-by and column
    // lists must already be filled.
    initLeftAndRightBox();
    this.setLayout(new BorderLayout());
    DbFrame.frame.enableDialogHelp(this,help_Button,"qbe.wizard",null);
    previous_Button.addActionListener(new ReflectionAction(this,
      "previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction(this,
      "cancel_Button_actionPerformed"));
    next_Button.addActionListener(new ReflectionAction(this,
      "next_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    next_Button.setMnemonic('N');
    next_Button.setText(res.getString("Next_"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    previous_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/cancelwizard.gif"));
    help_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/help.gif"));
    this.add(jPanel1,BorderLayout.SOUTH);
    jPanel1.add(previous_Button);
    jPanel1.add(next_Button);
    jPanel1.add(new EmptyPanel());
    jPanel1.add(cancel_Button);
    jPanel1.add(help_Button);
    this.add(centerPanel, BorderLayout.CENTER);
  }

  public void next_Button_actionPerformed(ActionEvent e)
  {
    // Order-by columns are kept on the dialog instance, whereas the selected columns live in a
    // static field of QbeContainerDlg.
    parentDlg.order_by_columns=listChooser.getSelection();
    if(next==null)
      next=new QbeInterfaceWizardPanel6(parentDlg,this);
    else
    {
      ((QbeInterfaceWizardPanel6)next).buildSQL();
      // With at least one order-by column the create-view button is disabled, and with none it is
      // enabled; for example, two chosen columns give a length of 2 and a disabled button.
      if(parentDlg.order_by_columns.length>0)
      {
        ((QbeInterfaceWizardPanel6)next).create_view_Button.setEnabled(false);
      }
      else
      {
        ((QbeInterfaceWizardPanel6)next).create_view_Button.setEnabled(true);
      }
    }
    parentDlg.Next(next);
  }

  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.dispose();
  }

  public void previous_Button_actionPerformed(ActionEvent e)
  {
    // Going back uses the host's same Next call, passing it the stored earlier panel.
    parentDlg.Next(previous);
  }

  public String getTitle()
  {
    return title;
  }


  /**
   * Fills the left list with candidate columns and clears the right list. With a non-empty
   * group-by list, only the columns selected in step two are offered; otherwise every column in
   * allColumnVector is offered. Each entry is a clone of its ColumnInfo rather than the object
   * shared with other steps.
   */
  public void initLeftAndRightBox()
  {
    //there is group by clause
    if(parentDlg.group_by_columns.length>0)
    {
      Vector selectCloumnClone=new Vector();
      for(int i=0;i<QbeContainerDlg.selected_columns.length;i++)
      {
        selectCloumnClone.
          add( ((ColumnInfo)QbeContainerDlg.selected_columns[i]).clone());
      }
      listChooser.setLeftList(selectCloumnClone);
    }
    else
    {
      //all cloumns can be selected into order by clause.
      Vector allCloumnVectorClone=new Vector();
      for(int i=0;i<parentDlg.allColumnVector.size();i++)
      {
        allCloumnVectorClone.add(((ColumnInfo)parentDlg.allColumnVector.get(i)).clone());
      }
      listChooser.setLeftList(allCloumnVectorClone);
    }
    // Clearing the right list means no order-by column is chosen until the user adds one.
    listChooser.emptyRightList();
  }

}
