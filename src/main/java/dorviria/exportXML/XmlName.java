/*
 * Wizard page that asks for the XML output file path and then moves on to the format settings
 * page. The Next button is enabled only while the path field holds text.
 * next_Button_actionPerformed makes the name end in .xml, checks that its parent directory exists,
 * stores it in exx.fileName and shows a FormatSetting page. That page is kept in next1 and reused
 * on later clicks until next1 is cleared to null, after which a new one is built.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Specify a name for XML file
 */
public class XmlName extends AbstractWizardPanel {
    private static final long serialVersionUID = -2275688913602437369L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
					"dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());

	private String title = res.getString("Page_title_NameXmlFile"); // NOI18N

    private ExXmlDialog exx= null;
    private AbstractWizardPanel next1=null;
    private AbstractWizardPanel previous = null;
	/**
	 * Created in jbInit rather than here because it needs exx, which the constructor sets first.
	 */
	private FilePathField filePath_TextField = null;
	private DbaButton next_Button = new DbaButton(res.getString("Next"),'N',
									new ReflectionAction(this,"next_Button_actionPerformed")); // NOI18N
	
	private String filename = null;
    
    /**
     * Any exception while building the page is printed and swallowed, leaving a partly built
     * panel.
     */
    public XmlName(ExXmlDialog exx,AbstractWizardPanel previous, String filename) {
		try {
			this.exx=exx;
			this.previous=previous;
			this.filename=filename;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void jbInit() throws Exception {
	DbaButton back_Button = new DbaButton(res.getString("Previous"),'P',
							new ReflectionAction(this,"back_Button_actionPerformed")); // NOI18N
	DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C',
							new ReflectionAction(this,"cancel_Button_actionPerformed")); // NOI18N

	HelpButton help_Button = new HelpButton();
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel6 = new JPanel(new VerticalFlowLayout());
    JPanel panel7 = new JPanel();
    JPanel panel8=new JPanel(new FlowLayout(FlowLayout.LEFT));	
    WizardTextArea area1 =new WizardTextArea(title, res.getString("Specify_a_name_for")); // NOI18N
    JLabel jlabel3 =new JLabel(res.getString("XML_file")); // NOI18N
	
        filePath_TextField = new FilePathField(exx, false);

	next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

	back_Button.setIcon(DBAImageResource.getResource(getClass(),
											"/dbautimages/previous.gif")); // NOI18N
	next_Button.setIcon(DBAImageResource.getResource(getClass(),
											"/dbautimages/next.gif")); // NOI18N
	cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
											"/dbautimages/cancel.gif")); // NOI18N

	panel7.setPreferredSize(new Dimension(80, 0));
	panel7.setBorder(null);

	GuiUt.setFieldWidth(filePath_TextField, 250);
	filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

	panel4.add(back_Button);
	panel4.add(next_Button);
	panel4.add(panel7);
	panel4.add(cancel_Button);
	panel4.add(help_Button);

	panel8.add(jlabel3);
	panel8.add(filePath_TextField);
	panel6.add(panel8);	
	setImage(DBAImageResource.getResource(getClass(),
											"/dttimages/ExportXML.jpg")); // NOI18N
	setButtonBar(panel4);    
	setTextArea(area1);        
    setContent(panel6);
			
	DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_XmlName", null); // NOI18N

	// Next stays disabled until the path field holds text; key releases and the field's action
	// event turn it on.
	next_Button.setEnabled(false);
	// Both typing and the field's action event run the same check, so Next follows the field's
	// current contents.
	filePath_TextField.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyReleased(KeyEvent evt) {
		filePath_TextField_keyReleased(evt);
	    }
		});
	filePath_TextField.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		filePath_TextField_keyReleased(null);
	    }
		});
	}
	
	/**
	 * Any non-empty text, even spaces alone, enables Next; text made only of spaces is rejected
	 * later in next_Button_actionPerformed.
	 */
	void filePath_TextField_keyReleased(KeyEvent e) {
		if (filePath_TextField.getText().length() > 0)
			next_Button.setEnabled(true);
		else
			next_Button.setEnabled(false);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
                // go to format setting dialog		
		if ( (exx.fileName != null) && (GuiUt.isWindows()) )
		{
			if ( !exx.fileName.equalsIgnoreCase( filePath_TextField.getText().trim() ) )
                        {
                            	next1 = null;
                        }
                        else if ( !exx.fileName.equals( filePath_TextField.getText().trim() ) )
                        {
                            	next1 = null;
                        }
		}
		String s=filePath_TextField.getText().trim();
		
		// The check runs on the trimmed text, so input of spaces alone ends here with an error.
		if(s.length()==0)
		{
			GuiUt.showErrorDlg(exx, res.getString("Xml_file_name_or_file_path_cannot_be_all_spaces"), null); // NOI18N
                        return;
		}
		// append .xml unless the last 4 letters already are .xml
		String ss = null;
		// Names of 4 characters or fewer always get .xml added, so "out" becomes "out.xml" and
		// even ".xml" becomes ".xml.xml".
		if(s.length() <= 4)
		{
		    s = s + ".xml"; // NOI18N
		}
		else
		{
		  ss = s.substring(s.length() - 4, s.length());
		  // A name of 252 characters or more without .xml is rejected, so the name never grows
		  // past 255 characters; a 251-character name becomes exactly 255.
		  if(s.length() >= 252){
		    if(!ss.equalsIgnoreCase(".xml")){ // NOI18N
		      GuiUt.showErrorDlg(exx, res.getString("The_file_extension_is_not_xml_and_file_path_length_is_over_251"), null); // NOI18N
	              return;
		    }
		  }else{
		    if(!ss.equalsIgnoreCase(".xml")) // NOI18N
	              s = s +".xml"; // NOI18N
		  }
		}
		exx.fileName=s;
		// Writes the normalized name back so the user sees any .xml that was added.
		filePath_TextField.setText(s);
		File f = new File(exx.fileName);
		String path = f.getParent();
		// A bare file name has no parent, so no directory check is made, and the path is resolved
		// against the working directory.
		if (path != null)
		{
			File file = new File(path);
			if (!file.exists())
			{
				GuiUt.showErrorDlg(exx, res.getString("Directory")+" "+file.getPath() // NOI18N
						+" "+res.getString("Does_not_exist"), null); // NOI18N
				// Clearing next1 forces a new FormatSetting page to be built after the user fixes
				// the directory.
				next1 = null;
				return;
			}
		}
		// The existing FormatSetting page is reused, keeping its settings, unless next1 was
		// cleared above.
		if(next1==null){
			next1=new FormatSetting(exx,this);
		}
		exx.Next(next1);
	}
	
	public void cancel_Button_actionPerformed(ActionEvent e) {
		exx.dispose();
	}
	
	public void back_Button_actionPerformed(ActionEvent e) {
	    // Returns to the previous page without storing the typed path in exx.fileName.
	    exx.Next(previous);
	}

	@Override
	public String getTitle()
	{
		return title;
	}
}
