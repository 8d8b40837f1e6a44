/*
 * Edits the file-object settings kept in the StartDBDialog's keys: a save directory, a choice
 * between the default per-file count and a custom count, and a user flag. jbInit builds the panel
 * and pre-fills each control from dio.keys. After that, the directory field, the radio buttons and
 * the count field turn the OK button on or off through the two setNextButton overloads. OK writes
 * all three values back into dio.keys as strings and disposes the hosting DetailDialog. Cancel
 * disposes it without writing, so the keys change only on OK.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel shown inside dlg1 with only OK, Cancel and Help buttons, so it has no Previous or Next
 * step of its own.
 */
public class StartDB_FOSetting extends AbstractWizardPanel {
        
        //resource bundle
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",    LocaleManager.getLocale());
    
    private String title = res.getString("File_Obj_setting");
    /**
     * Hosting dialog; OK and Cancel both dispose it, and the directory chooser is built with it as
     * parent.
     */
    private DetailDialog dlg1 = null;
    /**
     * Shared wizard dialog; its keys object supplies the initial values and receives the edited
     * ones.
     */
    private StartDBDialog dio = null;
    private IntegerRangeField fosub_rangefield = null;
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next = null;   
    private JRadioButton
                alwaysInDefaultRadioButton  = new JRadioButton(res.getString("Always_in_the")),
                subRadioButton              = new JRadioButton("100 ~ 10000"); 
    private JCheckBox   
                enableUserFoCheckBox        = new JCheckBox(res.getString("Enable_user_fo"));
    private FilePathField dir = null;
    /**
     * ReflectionAction calls next_Button_actionPerformed by name, so renaming that method breaks
     * this binding.
     */
    private DbaButton   
		next_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"), new ReflectionAction(this,"next_Button_actionPerformed"));
    /**
     * Constructor
     */
    public StartDB_FOSetting(DetailDialog dlg1,StartDBDialog dio)   {
        // Any exception from jbInit, including one from a non-numeric DB_FOSUB, is only printed,
        // which leaves the panel partly built.
        try {
            this.dlg1 = dlg1;
            this.dio = dio;
            this.previous = previous;
            jbInit();            
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Component initialization
     */

    void jbInit() throws Exception  {  
        JPanel
            panel2              = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0)),
            panel3              = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0)),
            panel4              = new JPanel(new FlowLayout(FlowLayout.RIGHT)),
            panel6              = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false)),
                panel8              = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        WizardTextArea 
            textArea            = new WizardTextArea (title,res.getString("File_data_can"));
        JLabel
            jlabel4             = new JLabel(res.getString("System_file_save_dir")+" :"),
            jlabel5             = new JLabel(res.getString("Num_of_files")+" :"),
            jlabel6             = new JLabel(); 
        SmHelpButton 
            help_Button             ;
        DbaButton  
			cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), new ReflectionAction(this,"cancel_Button_actionPerformed"));
        ButtonGroup 
            buttonGroup         = new ButtonGroup(); 
         
        //directory path field
        dir = new FilePathField(dlg1, null, res.getString("Open_Directory"), true);
         
        help_Button    = new SmHelpButton() ;  
        //set preferred size
        jlabel4.setPreferredSize(new Dimension(180,24));
        dir.setPreferredSize(new Dimension(280,24));
        jlabel5.setPreferredSize(new Dimension(310,24));
        jlabel6.setPreferredSize(new Dimension(310,24));
        dir.setBorder(BorderFactory.createLoweredBevelBorder());
        
        // create group to prevent choosing more than one choice
        buttonGroup.add(alwaysInDefaultRadioButton);
        buttonGroup.add(subRadioButton);
        fosub_rangefield = new IntegerRangeField(0,10000,100);
        fosub_rangefield.setPreferredSize(new Dimension(60, 24));
        next_Button.setHorizontalTextPosition(next_Button.LEFT);
        // Each action on the count field re-runs the no-argument setNextButton, so OK follows
        // whether the count text is empty.
        fosub_rangefield.addActionListener(new ReflectionAction(this,"fosub_rangeField_actionPerformed"));
        
        panel2.add(jlabel5);
        panel2.add(alwaysInDefaultRadioButton); 
        
        panel3.add(jlabel6);
        panel3.add(subRadioButton);
        panel3.add(fosub_rangefield);
        
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
         
        panel8.add(jlabel4);
        panel8.add(dir);
        
        panel6.add(panel8);
        panel6.add(panel2);
        panel6.add(panel3);
        panel6.add(enableUserFoCheckBox);
        
        // The base wizard panel places the button bar, explanation text, picture and content
        // supplied here.
        setButtonBar(panel4);
        setTextArea(textArea);
        setImage(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/StartDB.jpg"));
        setContent(panel6); 
        
        // Registers help_Button to open the help topic with this id.
        SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_StartDB_FOSetting",null);
        
        //initial value 
        if(dio.keys.DB_FODIR != null && dio.keys.DB_FODIR.length() > 0){
            dir.setText(dio.keys.DB_FODIR);
        }
        
        // Exactly "1" checks the box, and any other non-null value clears it; null leaves the new
        // checkbox unchecked.
        if(dio.keys.DB_USRFO != null) {
            if(dio.keys.DB_USRFO.equals("1"))
                enableUserFoCheckBox.setSelected(true);
            else
                enableUserFoCheckBox.setSelected(false);
        }
        // A non-numeric DB_FOSUB makes the Integer constructor throw, which ends jbInit here.
        // Example: "500" selects the custom radio and enables the field with 500 in it, while
        // null, "0" or "99" selects the default radio and disables the field.
        Integer t = (dio.keys.DB_FOSUB != null) ? new Integer(dio.keys.DB_FOSUB) : null;
        if(t != null && t.intValue()>=100){
            fosub_rangefield.setValue(dio.keys.DB_FOSUB); 
            subRadioButton.setSelected(true);
            fosub_rangefield.setEnabled(true);
        }else{
            alwaysInDefaultRadioButton.setSelected(true);
            fosub_rangefield.setEnabled(false);
        }
            
        // Directory edits decide OK from the path text, but radio and count events decide it from
        // the count text, so the event that ran last wins.
        dir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setNextButton(null);
            }             
        });
        alwaysInDefaultRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                alwaysInDefaultRadioButton_actionPerformed(null);
            }             
        }); 
        subRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                subRadioButton_actionPerformed(null);
            }             
        }); 
        
        
    }
     
    /**
     * Enables OK only when the directory path is non-empty; the event argument is ignored.
     */
    public void setNextButton(ActionEvent e) {
         
        next_Button.setEnabled(dir.getText().length()>0);
    }
     
    /**
     * Stores the directory without checking it. The checkbox maps to "1" or "0". With the default
     * radio chosen, DB_FOSUB becomes "0", which jbInit reads back as the default choice because it
     * is below 100.
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        dio.keys.DB_FODIR = dir.getText();
        if(enableUserFoCheckBox.isSelected())
            dio.keys.DB_USRFO = "1";
        else
            dio.keys.DB_USRFO = "0";
            
        if(subRadioButton.isSelected())
            dio.keys.DB_FOSUB = fosub_rangefield.getStringValue();
        else
            dio.keys.DB_FOSUB = "0";
        // Closing dlg1 ends only this panel; dio stays open.
        dlg1.dispose();
        
    }
    
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        dlg1.dispose();
    }
    
     /**
      * Disables the count field but still tests its text, so OK stays off if that text is empty.
      */
     public void alwaysInDefaultRadioButton_actionPerformed(ActionEvent e)
    {
        fosub_rangefield.setEnabled(false);
        setNextButton();
        
    }
    
    public void subRadioButton_actionPerformed(ActionEvent e)
    {
        fosub_rangefield.setEnabled(true);
        setNextButton();
        
    }
    
    public void fosub_rangeField_actionPerformed(ActionEvent e)
    {
        setNextButton();
    }
     
    /**
     * Enables OK exactly when the count field's raw text is non-empty, whichever radio is chosen.
     */
    public void setNextButton()
    {
        next_Button.setEnabled((fosub_rangefield.Value_Field.getText()).length() > 0);
    }
    
    public String getTitle() {
        return title; 
    }
}
