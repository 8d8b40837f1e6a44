/*
 * Shows a small dialog that writes the current SQL text of the main query window to a file the
 * user picks, in a chosen character encoding. The OK handler checks the path, adds a .txt
 * extension when needed, and asks before replacing an existing file. It then creates the file and
 * writes the text through an OutputStreamWriter. The dialog closes only after a successful save; a
 * warning or an IOException leaves it open so the user can try again.
 */
package queryAnalyzer;

import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**saves the current SQL command text to a text file*/

public class SaveCommandDlg extends JDialog
{
	/**
	 * Supplies every user-visible string, looked up by key for the current locale.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

	/**
	 * Choices for the encoding combo box; "Default" selects the platform charset, and any other
	 * entry is passed as a Java charset name when the file is written.
	 */
	private Object[] encObj =
	{ "Default", "UnicodeLittle", "UnicodeBig"
	};

	private SteppedComboBox encBox = new SteppedComboBox(encObj);

	private FilePathField outputFile = null;

	private File output = null;

	/**
	 * The dialog is built, packed, fixed in size and centred on the frame before it is shown, so
	 * its size comes from the components' preferred sizes.
	 */
	public SaveCommandDlg(Frame frame, boolean modal)
	{
		jbInit();
		pack();
		setResizable(false);
		GuiUt.setCenterLocation(frame, this);
		show();
	}
	public void jbInit()
	{
		setTitle(res.getString("Save_Command"));

		HelpButton helpButton = new HelpButton(new Dimension(130, 24));
		JPanel containPane = new JPanel(new BorderLayout(4, 4));
		JLabel label1 = new JLabel(res.getString("save_command_to"));
		JLabel label2 = new JLabel(res.getString("Choose_encoding_method"));
		label1.setPreferredSize(new Dimension(200, 24));
		label2.setPreferredSize(new Dimension(200, 24));
		encBox.setPreferredSize(new Dimension(200, 25));
		encBox.setBorder(BorderFactory.createLoweredBevelBorder());
		DbaFileFilter filter = new DbaFileFilter("txt");
		// The file chooser starts in the working directory and offers a txt filter, whose
		// description the OK handler reads back later.
		outputFile = new FilePathField(this, System.getProperty("user.dir"), res.getString("save_as"), false, false,
				filter);
		outputFile.setPreferredSize(new Dimension(250, 25));
		outputFile.setBorder(BorderFactory.createLoweredBevelBorder());

		// The action receives the handler's method name as a string, so renaming
		// okButton_actionPerformed or cancelButton_actionPerformed also means updating these
		// strings.
		DbaButton okButton = new DbaButton(new Dimension(130, 24), res.getString("OK"), 'O', DBAImageResource
			.getResource(getClass(), "/jsqldbaut/dbautimages/ok.gif"), new ReflectionAction(this, "okButton_actionPerformed"));
		DbaButton cancelButton = new DbaButton(new Dimension(130, 24), res.getString("Cancel"), 'C', DBAImageResource
				.getResource(getClass(), "/jsqldbaut/dbautimages/cancel.gif"), new ReflectionAction(this,
				"cancelButton_actionPerformed"));
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 20));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		buttonPane.add(helpButton);

		JPanel centerPane = new JPanel(new GridLayout(2, 1, 5, 10));
		JPanel pane1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pane1.add(label1);
		pane1.add(outputFile);
		JPanel pane2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pane2.add(label2);
		pane2.add(encBox);
		centerPane.add(pane1);
		centerPane.add(pane2);
		containPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
				134, 134, 134)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		containPane.add(centerPane, BorderLayout.CENTER);
		containPane.add(buttonPane, BorderLayout.SOUTH);

		getContentPane().add(containPane);

		// Closing the window goes through the cancel handler, so both paths end in dispose().
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelButton_actionPerformed(null);
			}
		});
		
		// Relies on the static QueryFrame.frame being set up before this dialog is built.
		QueryFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "SaveCommandDlg", null);

	}

	/**
	 * Validates the path, resolves the target file, then creates it and writes QueryFrame.frame's
	 * SQL text with the selected encoding.
	 */
	public void okButton_actionPerformed(ActionEvent e)
	{
		// A path that is empty or only whitespace stops the save with a warning.
		if (outputFile.getText().trim().length() <= 0)
		{
			GuiUt
					.showWarningDlg(this, res.getString("Warning"), res.getString("Please_specify_an_output_file_name"));
			return;
		}

		String filterName = outputFile.getFileFilter();
		String sqlText = QueryFrame.frame.getSqlText();
		File file = new File(outputFile.getText());
		String enc = encBox.getSelectedItem().toString();
		// With the txt filter active and no dot anywhere in the path, "query" becomes "query.txt";
		// because the test covers the whole path, a dot in a folder name also prevents the
		// extension.
		if (filterName != null && filterName.equalsIgnoreCase("*.txt") && file.getPath().indexOf(".") < 0)
		{
			file = new File(file.getPath() + ".txt");
		}

		String fileName = null;
		String parentPath = null;
		String path = null;
		File tempFile = null;

		try
		{
			QueryFrame.frame.setMessageField(res.getString("Save_Command"));

			// An existing file is either refused when read-only or, after confirmation, deleted so
			// that createNewFile below can succeed.
			if (file.exists())
			{
				fileName = file.getName();
				parentPath = file.getParent();
				path = file.getPath();

				if (!file.canWrite())
				{
					String message = res.getString("file_cannot_be_written");
					String mappedMessage = GuiUt.mapStringForProperty(message, file.toString());
					GuiUt.showWarningDlg(this, res.getString("Warning"), mappedMessage);
					return;
				}
				else
				{
					String message = res.getString("file_cannot_is_existed");
					String mappedMessage = GuiUt.mapStringForProperty(message, file.toString());

					// Option 0 is taken as the confirming answer; any other answer leaves the file
					// untouched.
					int answer = GuiUt.showOptionDlg(this, res.getString("Warning"), mappedMessage);

					if (answer != 0)
					{
						return;
					}

					file.delete();
				}
			}

			// createNewFile returns false when the file already exists or cannot be created, and
			// this is reported as a failed save.
			if (file.createNewFile() == false)
			{
				GuiUt.showErrorDlg(this, res.getString("Save_file_fail"), "");
				if (tempFile != null)
				{
					tempFile.renameTo(file);
					tempFile.delete();
				}
				return ;
			}
			
			OutputStreamWriter writer = null;

			// An unsupported charset name throws UnsupportedEncodingException, a subclass of
			// IOException, so it is handled by the catch block below.
			if (!enc.equalsIgnoreCase("DEFAULT"))
			{
				writer = new OutputStreamWriter(new FileOutputStream(file), enc);
			}
			else
			{
				writer = new OutputStreamWriter(new FileOutputStream(file));
			}

			writer.write(sqlText);
			writer.flush();
			// Closing releases the underlying FileOutputStream after the flushed text has been
			// written.
			writer.close();
			
			GuiUt.showInformationDlg(this, res.getString("Save_file_successful"));
		}
		catch (IOException ioe)
		{
			// Any I/O failure is shown in the main window's status field and in a warning that
			// carries the exception message.
			QueryFrame.frame.setMessageField(res.getString("Save_Fail"));
			GuiUt.showWarningDlg(this, res.getString("Warning"), ioe.getMessage());
			return ;
		}
		// Reached only when the save succeeded, because every failure branch returns first.
		dispose();

	}

	public void cancelButton_actionPerformed(ActionEvent e)
	{
		dispose();
	}

}
