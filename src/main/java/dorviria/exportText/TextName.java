/*
 * Implements the file-name step of the text export wizard, following the table step. It shows a
 * path field prefilled with the name passed in and validates the entry on Next. Validation rejects
 * blank and overlong input, adds .txt when there is no extension, and checks that the parent
 * directory exists. The result goes into the shared ext.fileName, and a FileFormat panel is shown.
 * That panel is cached and rebuilt only when the path differs from the last accepted one, compared
 * case-insensitively on Windows.
 */
package dorviria.exportText;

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
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class TextName  extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
		"dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());
	private String title = res.getString("Name_the_textfile");
	private ExTextDialog ext = null;

	private AbstractWizardPanel previous	= null;
	/**
	 * Cached FileFormat panel, cleared when the path changes or the directory check fails.
	 */
	private AbstractWizardPanel next1		= null;
	private DbaButton next_Button			= new DbaButton( res.getString("Next"),
		'N', new ReflectionAction( this, "next_Button_actionPerformed" ) );
	private FilePathField filePath_TextField = null; 
	private String filename				= null;

	public TextName(ExTextDialog ext, AbstractWizardPanel previous, String filename)
	{
		try
		{
			this.ext = ext;
			this.previous = previous;
			this.title = title;
			this.filename = filename;

			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		DbaButton back_Button	= new DbaButton( res.getString("Previous"),
			'P', new ReflectionAction( this, "back_Button_actionPerformed" ) );
		DbaButton cancel_Button = new DbaButton( res.getString("Cancel"),
			'C', new ReflectionAction( this, "cancel_Button_actionPerformed" ) );
		HelpButton help_Button = new HelpButton();
		JPanel buttonPanel		= new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		JPanel contentPanel		= new JPanel( new VerticalFlowLayout() );
		JPanel fieldPanel		= new JPanel( new FlowLayout(FlowLayout.LEFT) );
		JPanel spacerPanel		= new JPanel();
		WizardTextArea textArea	= new WizardTextArea( this.title,
			res.getString("Specify_a_name") );
		JScrollPane jsp = new JScrollPane( textArea );
		JLabel fileLabel		= new JLabel( res.getString("text_file") );
		
		filePath_TextField= new FilePathField(ext,false); 

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		back_Button.setIcon( DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif") );
		next_Button.setIcon( DBAImageResource.getResource(getClass(), "/dbautimages/next.gif") );
		cancel_Button.setIcon( DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif" ) );
		spacerPanel.setPreferredSize(new Dimension(80, 0));
		spacerPanel.setBorder(null);
		GuiUt.setFieldWidth( filePath_TextField, 250 );

		filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		buttonPanel.add(spacerPanel);
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);
		fieldPanel.add(fileLabel);
		fieldPanel.add(filePath_TextField);
		contentPanel.add(fieldPanel);

		setImage( DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg") );
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		setContent(contentPanel);
		// Help is wired only when DataTransferFrame.frame is set.
		if (DataTransferFrame.frame != null) 
		{
			DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_TextName", null);
		}
		filePath_TextField.setText(filename);
		// An action event from the path field runs the Next-enable check; the event argument is
		// unused, so null is passed.
		filePath_TextField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				filePath_TextField_keyReleased(null);
			}
		});
	}
	
	void filePath_TextField_keyReleased(KeyEvent e) 
	{
		// Tests the untrimmed length, so a field of spaces still enables Next;
		// next_Button_actionPerformed then rejects it.
		if (filePath_TextField.getText().length() > 0) 
		{
			next_Button.setEnabled(true);
		}
		else 
		{
			next_Button.setEnabled(false);
		}		
	}
	
	public void back_Button_actionPerformed( ActionEvent e )
	{
		ext.Next(previous);
	}

	public void next_Button_actionPerformed (ActionEvent e)
	{
		// The comparison runs before the new path is stored, against the last accepted
		// ext.fileName. Windows compares ignoring case.
		if(ext.fileName != null)
		{
			if ( GuiUt.isWindows() )
			{
				if ( !ext.fileName.equalsIgnoreCase( filePath_TextField.getText().trim() ) )
				{
					next1 = null;
				}
			}
			else
			{
				if (!ext.fileName.equals(filePath_TextField.getText().trim()))
				{
					next1 = null;
				}
			}
		}
		//deal with fileName and file path
		String s = filePath_TextField.getText().trim();
		if(s.length() == 0)
		{
			GuiUt.showErrorDlg(ext, res.getString("Text_file_name_or_file_path_cannot_be_all_spaces"),
					null);
			return;
		}
		// Input of 252 characters or more is rejected. At most 251 remain, so adding ".txt" gives
		// at most 255.
		if(s.length() >= 252)
		{
			GuiUt.showErrorDlg(ext, res.getString("The_file_extension_is_not_txt_and_file_path_length_is_over_251"),
					null);
			return;
		}
		String extension = "";
		int dotIndex = s.lastIndexOf('.');
		// A dot counts as an extension only after the last / or \. For example, "out.dir/data" has
		// its dot at 3 and separator at 7, so it becomes "out.dir/data.txt".
		int separatorIndex = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));

		if (dotIndex > separatorIndex) {  
			extension = s.substring(dotIndex+1);
		}
		if(extension.length() == 0)
		{
			s += ".txt";
		}
		// The normalized path is written back so the field shows any added .txt.
		ext.fileName = s;
		filePath_TextField.setText(s);
        File f = new File(ext.fileName);
        // A bare file name has no parent, so the directory check is skipped. A missing directory
        // shows an error, drops the cached panel and stays on this step.
        String path = f.getParent();
        if(path != null)
        {
            File file = new File(path);
            if(!file.exists())
            {
            	GuiUt.showErrorDlg(ext, res.getString("Directory") + " " + file.getPath() + " " + res.getString("Does_not_exist"), null);
            	next1 = null;
            	return ;
            }
        }
        
		if ( next1 == null )
		{
			next1 = new FileFormat(ext,this);
		}

		ext.Next( next1 );
	}

	public void cancel_Button_actionPerformed( ActionEvent e )
	{
		// Closes the whole wizard dialog, not just this step.
		ext.dispose();
	}

	public String getTitle()
	{
		return title;
	}

}
