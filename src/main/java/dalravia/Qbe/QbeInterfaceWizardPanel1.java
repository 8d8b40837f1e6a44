/*
 * Builds the first, introductory step of the QBE wizard: an image beside a localized description,
 * with Next, Cancel and Help buttons along the bottom. The buttons are wired by method name
 * through ReflectionAction, so renaming next_Button_actionPerformed or
 * cancel_Button_actionPerformed breaks them without a compile error. Next creates the step-two
 * panel once and hands it to the hosting QbeContainerDlg, which switches to it, while Cancel
 * disposes the dialog. Construction also replaces the shared UdfFunctionsBuilder held in
 * QbeContainerDlg.ufb.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel for displaying an introduction to QBE Wizard. <br>
 */
public class QbeInterfaceWizardPanel1 extends AbstractWizardPanel
{
  private DBAResourceBundle res=DBAResourceBundle.
    getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
                         LocaleManager.getLocale());
  /**
   * Host dialog; it is set in the constructor before init() runs, because init() passes it to the
   * UdfFunctionsBuilder.
   */
  private QbeContainerDlg parentDlg=null;
  private String title=res.getString("Introduction");
  /**
   * Step-two panel, created lazily on the first Next press and kept for later presses.
   */
  private AbstractWizardPanel next=null;
  DbaButton cancel_Button=new DbaButton();
  DbaButton next_Button=new DbaButton();
  HelpButton help_Button=new HelpButton();
  private JPanel jPanel1=new JPanel(new FlowLayout(FlowLayout.RIGHT));

  /**
   * Constructor
   * @param dlg The QbeContainerDlg that hosts this panel.
   */
  public QbeInterfaceWizardPanel1(QbeContainerDlg dlg){
    // Any failure during init() is only printed, which leaves a partly built panel rather than
    // failing construction.
    try
    {
      parentDlg=dlg;
      init();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void init() throws Exception
  {
    setName("IntroducePanel");
    cancel_Button.setName("CancelButton");
    next_Button.setName("NextButton");
    WizardTextPane jTextPane1=new WizardTextPane(20,12);
    JPanel jPanel2=new JPanel();
    JLabel jLabel1=new JLabel();
    JPanel centerPanel=new JPanel(new XYLayout(640, 430));
    jTextPane1.setText(res.getString("Create_QBE_Wizard_Step1_Description1")
                       + res.
                       getString("Create_QBE_Wizard_Step1_Description2"));
    this.setLayout(new XYLayout(640,480));
    this.setBorder(null);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setLayout(new BorderLayout());
    jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
    jPanel2.add(jTextPane1, BorderLayout.CENTER);
    centerPanel.add(jLabel1, new XYConstraints(0, 0, 244, 420));
    centerPanel.add(jPanel2, new XYConstraints(244, 0, 390, 420));
    // Picture for the left-hand column, which is 244 pixels wide; the description pane takes the
    // remaining 390 pixels of the 420-pixel-high center area.
    ImageIcon imgIcon=DBAImageResource.getResource(this.getClass(),"/jdbaimages/qbe/qbewizard-1.gif");
    jLabel1.setIcon(imgIcon);
    // The outer layout switches to BorderLayout here, so the button row goes to SOUTH and the
    // XY-laid-out center panel fills CENTER.
    this.setLayout(new BorderLayout());
    DbFrame.frame.enableDialogHelp(this,help_Button,"qbe.wizard",null);
    cancel_Button.addActionListener(new ReflectionAction(this,"cancel_Button_actionPerformed"));
    next_Button.addActionListener(new ReflectionAction(this,"next_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    next_Button.setMnemonic('N');
    next_Button.setText(res.getString("Next_"));
    next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/jdbaimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/jdbaimages/cancelwizard.gif"));
    help_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/jdbaimages/help.gif"));
    this.add(jPanel1,BorderLayout.SOUTH);
    jPanel1.add(next_Button);
    // An EmptyPanel sits between Next and Cancel as a spacer in the right-aligned button row.
    jPanel1.add(new EmptyPanel());
    jPanel1.add(cancel_Button);
    jPanel1.add(help_Button);
    this.add(centerPanel,BorderLayout.CENTER);
    next_Button.setEnabled(true);
    // The builder is stored in a static field, so each construction of this panel replaces the
    // builder for all code that reads QbeContainerDlg.ufb.
    QbeContainerDlg.ufb=new UdfFunctionsBuilder(this.parentDlg);
  }

  public void next_Button_actionPerformed(ActionEvent e)
  {
    // Reusing the existing step-two panel keeps whatever the user chose there when they come back
    // through Previous and then press Next again.
    if(next==null)
      next=new QbeInterfaceWizardPanel2(parentDlg,this);
    parentDlg.Next(next);
  }


  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.dispose();
  }

  public String getTitle()
  {
    return title;
  }

}
