/*
 * Builds the async table replication detail panel shown inside a DetailDialog from the start
 * wizard's advanced step. On build it fills a distributor checkbox, a log directory field and a
 * subscriber port field from the wizard dialog's keys, with a default log path when none is set.
 * OK writes the choices back into those shared keys and the subscriber flag, then closes the host
 * dialog. Cancel closes it without writing. Toggling the subscriber checkbox clears the port, and
 * OK stays disabled until a port is entered.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Keeps references to the host DetailDialog (dlg2), which it closes, and to the wizard dialog
 * (dlg), whose keys it reads and writes.
 */
public class StartDB_AsyncTableReplication  extends AbstractWizardPanel {
    
    //资源包
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",LocaleManager.getLocale());   
    private String title = res.getString("Async_tb_rep");
    //对象声明
    private DetailDialog dlg2 = null;
    private StartDBDialog dlg = null;
    private AbstractWizardPanel previous = null;
    //控件声明
    private DbaButton next_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
                               DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"),
                               new ReflectionAction(this, "next_Button_actionPerformed"));
    private JLabel jlabel6 = new JLabel(res.getString("Port_num_of") + " :");
    /**
     * The range text matches the bounds passed to the SubscriberPort field below.
     */
    private JLabel jlabel7 = new JLabel("(1025~65535)");
    private FilePathField ATRDir=null;
    private JCheckBox AsDistributerCheckBox =new JCheckBox(res.getString("Start_async_tb"));//启动异步表复制Distributer服务（分发端）
    private JCheckBox AsSubscriberCheckBox = new JCheckBox(res.getString("Start_express_async"));//启动快速异步服务（订阅端）
    /**
     * Port field bounded to the 1025 to 65535 range shown in jlabel7.
     */
    private IntegerRangeField SubscriberPort = new IntegerRangeField(65535,1025);
    
    public StartDB_AsyncTableReplication(DetailDialog dlg2,StartDBDialog dlg) {
        try {
            this.dlg = dlg;
            this.dlg2 = dlg2;
            this.previous = previous;
            jbInit();
       } catch(Exception e) {
            e.printStackTrace();
       }
    }

    /**
     * Controls must exist before the key values are applied, which is why the loading steps come
     * after the layout.
     */
    void jbInit() throws Exception {
        //控件定义
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                               DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
                               new ReflectionAction(this, "cancel_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        JLabel jlabel3 = new JLabel(res.getString("ATR_log_filedir") + " :");
        WizardTextArea text = new WizardTextArea(title, res.getString("If_it_is"), true);
        text.setBorder(BorderFactory.createEmptyBorder());
        
        // The path field is tied to the host dialog, which it takes as its first argument.
        ATRDir=new FilePathField(dlg2,null,res.getString("Open_dir"),true);
        ATRDir.setBorder(BorderFactory.createLoweredBevelBorder());
        ATRDir.setPreferredSize(new Dimension(250, 24));
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        //快速异步服务开关
        AsSubscriberCheckBox.addActionListener(new ReflectionAction(this,"AsSubscriberCheckBox_actionPerformed"));
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel7.add(jlabel3);
        panel7.add(ATRDir);
        
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel9.add(jlabel6);
        panel9.add(SubscriberPort);
        panel9.add(jlabel7);
        
        JPanel panel10=new JPanel();
        panel10.setBorder(BorderFactory.createEtchedBorder());
        panel10.setPreferredSize(new Dimension(400,2));
         
        // Vertical column: distributor checkbox and its log directory row, a 2-pixel etched rule
        // as a separator, then the subscriber checkbox and its port row.
        JPanel panel6 = new JPanel(new VerticalFlowLayout(0,10,10,true,false));
        panel6.add(AsDistributerCheckBox);
        panel6.add(panel7);
        panel6.add(panel10);
        panel6.add(AsSubscriberCheckBox);
        panel6.add(panel9);
        //将控件添加到相应面板
        setTextArea(text);
        setButtonBar(panel4);
        setContent(panel6);
        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
        // Platform separator used only to build the default log path below.
        String sep = System.getProperty("file.separator");
        
        //设置帮助文档
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_AsyncTableReplication", null);
        next_Button.setEnabled(true);
        //按配置设置分发端服务开关
        if((dlg.keys.DB_ATRMD) != null){
            // Only "0" unchecks the distributor box; any other non-null value checks it, and null
            // leaves the checkbox at its default.
            if((dlg.keys.DB_ATRMD).equals("0"))
                AsDistributerCheckBox.setSelected(false);
            else
               AsDistributerCheckBox.setSelected(true);
        }
        //如果服务日志目录存在,则设置配置
        if((dlg.keys.RP_LGDIR )!=null){
            // With no configured log directory the default is the database directory plus
            // TRPLOG.log, e.g. DB_DBDIR "/data/db" on a Unix system gives "/data/db/TRPLOG.log".
            ATRDir.setText(dlg.keys.RP_LGDIR );
         //如果服务日志目录不存在,则设置默认定向
        }else 
            ATRDir.setText(dlg.keys.DB_DBDIR +sep+"TRPLOG.log");
        //判断该订阅端服务是否开启
        if (dlg.keys.DB_ETRPT != null && !dlg.keys.DB_ETRPT.equals("") && !dlg.keys.DB_ETRPT.equals("0"))
        {
          // A port other than null, empty or "0" means the subscriber service is on, e.g. DB_ETRPT
          // "5000" checks the box and enables the port row with 5000 in it.
          SubscriberPort.setValue(dlg.keys.DB_ETRPT);
          AsSubscriberCheckBox.setSelected(true);
          jlabel6.setEnabled(true);
          jlabel7.setEnabled(true);
          SubscriberPort.setEnabled(true);
        }
        //如果没打开,则默认设置禁用
        else
        {
          // Null, empty or "0" leaves the subscriber off, with its port row greyed out.
          AsSubscriberCheckBox.setSelected(false);
          jlabel6.setEnabled(false);
          jlabel7.setEnabled(false);
          SubscriberPort.setEnabled(false);
        }
        
        
        
        
    }
    public void next_Button_actionPerformed(ActionEvent event) {
        // The checkbox maps to DB_ATRMD "1" or "0", the same values jbInit reads back.
        if (AsDistributerCheckBox.isSelected())
         dlg.keys.DB_ATRMD = "1";
        else
         dlg.keys.DB_ATRMD = "0";
        // The log directory is saved even when the distributor box is unchecked.
        dlg.keys.RP_LGDIR  = ATRDir.getText();
        if (AsSubscriberCheckBox.isSelected()) {
          dlg.subscriber = true;
          // DB_ETRPT is only written when the subscriber is on; unchecking sets just the flag and
          // leaves any earlier port in the keys.
          dlg.keys.DB_ETRPT = SubscriberPort.getValue().toString();
        }
        else
          dlg.subscriber = false;
       dlg2.dispose();
    }

    public void cancel_Button_actionPerformed(ActionEvent event) {
        // Closes the host dialog and leaves the shared keys untouched.
        dlg2.dispose();
    }
    public void AsSubscriberCheckBox_actionPerformed(ActionEvent event) {
    // Enables the port row to match the checkbox and clears the port, so checking the box always
    // starts from an empty port.
    boolean b = AsSubscriberCheckBox.isSelected();
    
    jlabel6.setEnabled(b);
    jlabel7.setEnabled(b);
    
    SubscriberPort.setEnabled(b);
    SubscriberPort.setValue("");
    // After clearing, OK is on when the box is unchecked and off when it is checked, until a port
    // is typed.
    next_Button.setEnabled((!SubscriberPort.isEmpty())||(!b));
    // Pressing Enter in the port field or moving focus out of it re-checks whether OK can be
    // enabled.
    SubscriberPort.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          SubscriberPort_actionPerformed(e);
        }
    });

    SubscriberPort.Value_Field.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          SubscriberPort_actionPerformed(null);
        }
    });
}
    public void SubscriberPort_actionPerformed(ActionEvent event) {
    // OK follows only whether the port field is empty; the event may be null, as the focus
    // listener passes null.
    next_Button.setEnabled(!SubscriberPort.isEmpty());
    }
    
    public String getTitle() {
        return title;
    }
}
