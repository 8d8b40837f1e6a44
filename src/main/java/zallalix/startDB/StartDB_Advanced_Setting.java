/*
 * Builds the advanced-settings step of the database start wizard: a column of icon buttons with
 * captions, each opening a detail dialog that edits part of the shared start parameters held by
 * the wizard dialog. The rows for file objects, async table replication and the distributed
 * environment appear only when the wizard's startMode is 1. On construction the advanced keys in
 * dio.keys are reset from dio.origkeys. Next fills any still-null keys from origkeys before moving
 * to a new Finish_Startup step. Previous returns to the step that created this panel.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Wizard step whose own state is just its links to the shared dialog and the previous step; every
 * setting it controls lives in dio.keys.
 */
public class StartDB_Advanced_Setting  extends AbstractWizardPanel {
    
    //资源包
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",LocaleManager.getLocale());   
    /**
     * Read once when the field initialises; getTitle returns this same string and the wizard text
     * area reuses it as its heading.
     */
    private String title = res.getString("Advanced_setting");
    //主对话框
    private StartDBDialog dio = null;
    //前一步
    private AbstractWizardPanel previous = null;
    //后一步
    private AbstractWizardPanel next = null;
    
    /**
     * Any exception from building the panel is printed and swallowed, so a failed build leaves a
     * partly filled panel instead of aborting the wizard.
     */
    public StartDB_Advanced_Setting(StartDBDialog dio, AbstractWizardPanel previous) {
        try {
            this.dio = dio;
            this.previous = previous;
            jbInit();
       } catch(Exception e) {
            e.printStackTrace();
       }
    }

    /**
     * Builds and places all controls, picks the help topic, then resets the advanced keys; dio
     * must be set before this runs because layout, help and key resets all read it.
     */
    void jbInit() throws Exception {
        //控件声明
        DbaButton Previous_Button= new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P', DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"), new ReflectionAction(this, "back_Button_actionPerformed"));
        // Each ReflectionAction is given this panel and a handler-name string matching one of the
        // public methods below, so renaming a handler means changing its string here too.
        DbaButton Next_Button = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N', DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"), new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        // The six 50x50 setting buttons carry an icon only; the caption beside each comes from the
        // matching text area, and the setting name is passed through the resource bundle.
        DbaButton FoSetting_Button= new DbaButton(new Dimension(50,50),"",
                               'A',
                               DBAImageResource.getResource(getClass(),"/svrmgrimages/FOsetting.gif"),
                               new ReflectionAction(this, "FoSetting_Button_actionPerformed"));
        DbaButton SQLAttribute_Button= new DbaButton(new Dimension(50,50),"",
                               'A',
                               DBAImageResource.getResource(getClass(),"/svrmgrimages/SQLattribute.gif"),
                               new ReflectionAction(this, "SQLAttribute_Button_actionPerformed"));
        DbaButton ATR_Button= new DbaButton(new Dimension(50,50),"",
                               'A',
                               DBAImageResource.getResource(getClass(),"/svrmgrimages/ATR.gif"),
                               new ReflectionAction(this, "ATR_Button_actionPerformed"));
        DbaButton StorageSetting_Button= new DbaButton(new Dimension(50,50),"",
                               'A',
                               DBAImageResource.getResource(getClass(),"/svrmgrimages/storagesetting.gif"),
                               new ReflectionAction(this, "StorageSetting_Button_actionPerformed"));
        DbaButton StoreProcedure_Button= new DbaButton(new Dimension(50,50),"",
                               'A',
                               DBAImageResource.getResource(getClass(),"/svrmgrimages/storeprocedure.gif"),
                               new ReflectionAction(this, "StoreProcedure_Button_actionPerformed"));
        DbaButton DDE_Button= new DbaButton(new Dimension(50,50),"",
                               'A',
                               DBAImageResource.getResource(getClass(),"/svrmgrimages/DDB.gif"),
                               new ReflectionAction(this, "DDE_Button_actionPerformed"));
        // Heading area for the step, showing the title with an empty body.
        WizardTextArea text = new WizardTextArea(title, "", false);
     
        JTextArea area1 = GuiUt.getFixedJTextArea(res.getString("File_obj_setting"));
        JTextArea area2 = GuiUt.getFixedJTextArea(res.getString("SQL_attri_set"));
        JTextArea area3 = GuiUt.getFixedJTextArea(res.getString("Tmp_file_set"));
        JTextArea area4 = GuiUt.getFixedJTextArea(res.getString("Async_table_repsetting"));
        JTextArea area5 = GuiUt.getFixedJTextArea(res.getString("Store_proce_setting"));
        JTextArea area6 = GuiUt.getFixedJTextArea(res.getString("Distri_db_envsetting"));
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JPanel panel1=new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        JPanel panel2=new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        JPanel panel3=new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        JPanel panel4=new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        JPanel panel5=new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        JPanel panel7=new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        
        // Word wrapping lets each fixed-size caption wrap onto a second line inside its 400x40 box
        // instead of being cut off.
        area1.setLineWrap(true);
        area1.setWrapStyleWord(true);
        area2.setLineWrap(true);
        area2.setWrapStyleWord(true);
        area3.setLineWrap(true);
        area3.setWrapStyleWord(true);
        area4.setLineWrap(true);
        area4.setWrapStyleWord(true);
        area5.setLineWrap(true);
        area5.setWrapStyleWord(true);
        area6.setLineWrap(true);
        area6.setWrapStyleWord(true);
        
        // The 15-pixel empty left border keeps each caption clear of its icon button.
        area1.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        area1.setPreferredSize(new Dimension(400, 40));
        area2.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        area2.setPreferredSize(new Dimension(400, 40));
        area3.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        area3.setPreferredSize(new Dimension(400, 40));
        area4.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        area4.setPreferredSize(new Dimension(400, 40));
        area5.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        area5.setPreferredSize(new Dimension(400, 40));
        area6.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        area6.setPreferredSize(new Dimension(400, 40));
        // Places the Next label left of its icon, so the arrow image sits on the right edge of the
        // button.
        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        
        // Button bar order matters: Previous and Next first, then a spacer, then Cancel and help,
        // so Previous and Next must be added before the spacer.
        panel8.add(Previous_Button);
        panel8.add(Next_Button);

        panel1.add(FoSetting_Button);
        panel1.add(area1);
        panel4.add(ATR_Button);
        panel4.add(area4);
        panel7.add(DDE_Button);
        panel7.add(area6);
        // Only in startMode 1 do the file object, async replication and distributed environment
        // rows enter the column, and they come above the three rows added for every mode.
        if(dio.startMode==1){
                panel6.add(panel1);
                panel6.add(panel4);
                panel6.add(panel7);
            }
        panel8.add(new EmptyPanel());
        panel8.add(Cancel_Button);
        panel8.add(help_Button);
        panel2.add(SQLAttribute_Button);
        panel2.add(area2);
        panel3.add(StorageSetting_Button);
        panel3.add(area3);
        panel5.add(StoreProcedure_Button);
        panel5.add(area5);
        panel6.add(panel2);
        panel6.add(panel3);
        panel6.add(panel5);
        
        //将控件添加到相应面板
        setButtonBar(panel8);
        // Hands the built pieces to the wizard frame: button bar, heading, side image and the
        // settings column.
        setTextArea(text);	
        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
        setContent(panel6);
        // 启用帮助
        if((dio.keys.DB_SMODE).equals("1"))
          SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_Advanced_Setting_normal", null);    
        else
          SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_Advanced_Setting_readOnly", null);  
        //设置主参数是“配置”状态时,需要提前读取的配置参数
        if(dio.startMode==1){
            // In startMode 1, overwrite these keys with their original values on every
            // construction, so edits from an earlier pass through this step are dropped when the
            // step is rebuilt.
            this.dio.keys.DB_USRFO = this.dio.origkeys.DB_USRFO ;
            this.dio.keys.DB_ATRMD = this.dio.origkeys.DB_ATRMD ;
            this.dio.keys.RP_LGDIR = this.dio.origkeys.RP_LGDIR ;
            this.dio.keys.DB_ETRPT = this.dio.origkeys.DB_ETRPT ;
            this.dio.keys.DB_FOSUB = this.dio.origkeys.DB_FOSUB ;
        }
        //设置高级参数未改动值
        this.dio.keys.DB_DAIFM = this.dio.origkeys.DB_DAIFM ;
        // These advanced keys are reset for every mode; keys such as DB_RMPAD, DB_SPINC and
        // DB_FODIR are not reset here and keep any value already set.
        this.dio.keys.DB_DAOFM = this.dio.origkeys.DB_DAOFM ;
        this.dio.keys.DB_TMIFM = this.dio.origkeys.DB_TMIFM ;
        this.dio.keys.DB_TMOFM = this.dio.origkeys.DB_TMOFM ;
        this.dio.keys.DB_STROP = this.dio.origkeys.DB_STROP ;
        this.dio.keys.DB_SQLST = this.dio.origkeys.DB_SQLST ;
        this.dio.keys.DB_ITTDIR = this.dio.origkeys.DB_ITTDIR ;
        this.dio.keys.DB_SPDIR = this.dio.origkeys.DB_SPDIR ;
        this.dio.keys.DB_SPLOG = this.dio.origkeys.DB_SPLOG ;
    }
    // 后退按钮
    public void back_Button_actionPerformed(ActionEvent event) {
        // Hands the stored previous panel back to the wizard dialog; no keys are changed on the
        // way back.
        dio.Next(previous);
    }
    // 下一步按钮
    public void next_Button_actionPerformed(ActionEvent event) {
        //判断starmode
        if(dio.startMode==1){
        // Any key left null by the sub-dialogs falls back to its original value. For example, if
        // the async replication dialog was never opened and DB_ATRMD is still null, it becomes
        // origkeys.DB_ATRMD.
        if (dio.keys.DB_USRFO == null)
           dio.keys.DB_USRFO = dio.origkeys.DB_USRFO;
        if (dio.keys.DB_FODIR == null)
           dio.keys.DB_FODIR = dio.origkeys.DB_FODIR;
        if (dio.keys.DB_ATRMD == null)
           dio.keys.DB_ATRMD = dio.origkeys.DB_ATRMD;
        if (dio.keys.RP_LGDIR == null)
           dio.keys.RP_LGDIR = dio.origkeys.RP_LGDIR;
        if (dio.keys.DB_ETRPT == null)
           dio.keys.DB_ETRPT = dio.origkeys.DB_ETRPT;
        if (dio.keys.DB_FOSUB == null)
           dio.keys.DB_FOSUB = dio.origkeys.DB_FOSUB;
        
        // Distributed database keys are only filled in startMode 1, the same mode that shows the
        // distributed environment row.
        if (dio.keys.DD_DDBMD == null)
           dio.keys.DD_DDBMD = dio.origkeys.DD_DDBMD;
        if (dio.keys.DD_CTIMO == null)
           dio.keys.DD_CTIMO = dio.origkeys.DD_CTIMO;
        if (dio.keys.DD_LTIMO == null)
           dio.keys.DD_LTIMO = dio.origkeys.DD_LTIMO;
        if (dio.keys.DD_GTITV == null)
           dio.keys.DD_GTITV = dio.origkeys.DD_GTITV;
        if (dio.keys.DD_GTSVR == null)
           dio.keys.DD_GTSVR = dio.origkeys.DD_GTSVR;
        }
        
          // These fallbacks run in every mode and include DB_RMPAD and DB_SPINC, which the
          // constructor does not reset.
          if (dio.keys.DB_DAIFM == null)
              dio.keys.DB_DAIFM = dio.origkeys.DB_DAIFM;
          if (dio.keys.DB_DAOFM == null)
              dio.keys.DB_DAOFM = dio.origkeys.DB_DAOFM;
          if (dio.keys.DB_TMIFM == null)
             dio.keys.DB_TMIFM = dio.origkeys.DB_TMIFM;
          if (dio.keys.DB_TMOFM == null)
             dio.keys.DB_TMOFM = dio.origkeys.DB_TMOFM;
          if (dio.keys.DB_STROP == null)
             dio.keys.DB_STROP = dio.origkeys.DB_STROP;
          if (dio.keys.DB_RMPAD == null)
             dio.keys.DB_RMPAD = dio.origkeys.DB_RMPAD;
          if (dio.keys.DB_SQLST == null)
             dio.keys.DB_SQLST = dio.origkeys.DB_SQLST;
          if (dio.keys.DB_ITTDIR == null)
             dio.keys.DB_ITTDIR = dio.origkeys.DB_ITTDIR;
          if (dio.keys.DB_SPDIR == null)
             dio.keys.DB_SPDIR = dio.origkeys.DB_SPDIR;
          if (dio.keys.DB_SPLOG == null)
             dio.keys.DB_SPLOG = dio.origkeys.DB_SPLOG;
          if (dio.keys.DB_SPINC == null)
            dio.keys.DB_SPINC = dio.origkeys.DB_SPINC;
       
        // A new finish step is built on every Next press with this panel as its previous step, so
        // going back from it returns here.
        next = new Finish_Startup(dio, this);        
        dio.Next(next);
    }
    // 取消按钮
    public void cancel_Button_actionPerformed(ActionEvent event) {
        // Closes the whole wizard dialog without applying anything held in dio.keys.
        dio.dispose();
    }
    public void FoSetting_Button_actionPerformed(ActionEvent event){
        // Each settings button follows the same pattern: a new DetailDialog owned by dio, filled
        // with a settings panel that gets both that dialog and dio, so the panel can close its
        // host and write into dio.keys.
        DetailDialog detailDlg = new DetailDialog(dio, true);
        detailDlg.setContent(new StartDB_FOSetting(detailDlg,dio));
        // The panel passed to setContent closes this DetailDialog from its own OK and Cancel
        // handlers.
        detailDlg.show();
    }
     public void SQLAttribute_Button_actionPerformed(ActionEvent event){
        DetailDialog detailDlg = new DetailDialog(dio, true);
        detailDlg.setContent(new StartDB_SQLAttribute(detailDlg,dio));
        detailDlg.show();
    }
     public void StorageSetting_Button_actionPerformed(ActionEvent event){
        DetailDialog detailDlg = new DetailDialog(dio, true);
        detailDlg.setContent(new StartDB_StorageSetting(detailDlg,dio));
        detailDlg.show();
    }
    public void ATR_Button_actionPerformed(ActionEvent event){
        DetailDialog detailDlg = new DetailDialog(dio, true);
        detailDlg.setContent(new StartDB_AsyncTableReplication(detailDlg,dio));
        // Async replication settings are written to DB_ATRMD, RP_LGDIR and DB_ETRPT, and to the
        // dialog's subscriber flag.
        detailDlg.show();
    }
     public void StoreProcedure_Button_actionPerformed(ActionEvent event){
        DetailDialog detailDlg = new DetailDialog(dio, true);
        detailDlg.setContent(new StartDB_StoreProcedureSetting(detailDlg,dio));
        detailDlg.show();
    }
     public void DDE_Button_actionPerformed(ActionEvent event){
        DetailDialog detailDlg = new DetailDialog(dio, true);
        detailDlg.setContent(new StartDB_DDESetting(detailDlg,dio));
        detailDlg.show();
    }
    public String getTitle() {
        return title;
    }
}
