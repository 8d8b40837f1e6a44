/*
 * Collects a batch file, an optional message file and an encoding, then hands them to
 * QueryFrame.executeBatch. Both path fields start in the frame's saved file path, or in the
 * working directory when none is saved. OK validates only the batch file. Cancel just closes the
 * dialog.
 */
package queryAnalyzer;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for a file of SQL statements, an optional file for the messages and the files' encoding,
 * then runs the statements through QueryFrame.executeBatch.
 */
@SuppressWarnings("serial")
public class RunBatchDlg extends JDialog {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

	/** "Default" means the platform charset, as in SaveCommandDlg. */
	private Object[] encObj = { "Default", "UTF-8", "UnicodeLittle", "UnicodeBig" };

	private SteppedComboBox encBox = new SteppedComboBox(encObj);
	private FilePathField batchFile = null;
	private FilePathField resultFile = null;
	private QueryFrame frame = null;

	public RunBatchDlg(QueryFrame frame, boolean modal) {
		super(frame.getDialogFrame(), modal);
		this.frame = frame;
		setTitle(res.getString("Execute_Batch"));
		// The same start directory is used for both file fields.
		String dir = frame.px.getBlobFilePath() != null ? frame.px.getBlobFilePath() : System.getProperty("user.dir");
		batchFile = new FilePathField(this, dir, res.getString("Browse"), false, false, (javax.swing.filechooser.FileFilter) null);
		resultFile = new FilePathField(this, dir, res.getString("Browse"), false, false, (javax.swing.filechooser.FileFilter) null);
		batchFile.setName("BatchFile");
		resultFile.setName("ResultFile");
		batchFile.setPreferredSize(new Dimension(250, 25));
		resultFile.setPreferredSize(new Dimension(250, 25));
		encBox.setPreferredSize(new Dimension(250, 25));

		JPanel labels = new JPanel(new GridLayout(3, 1, 5, 5));
		labels.add(new JLabel(res.getString("Batch_file")));
		labels.add(new JLabel(res.getString("Result_file")));
		labels.add(new JLabel(res.getString("Choose_encoding_method")));
		JPanel fields = new JPanel(new GridLayout(3, 1, 5, 5));
		fields.add(batchFile);
		fields.add(resultFile);
		fields.add(encBox);

		DbaButton okButton = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O', DBAImageResource
				.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "okButton_actionPerformed"));
		DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource
				.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButton_actionPerformed"));
		okButton.setName("OKButton");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
		buttons.add(okButton);
		buttons.add(cancelButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		content.add(labels, BorderLayout.WEST);
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(content);
		// The layout is fixed after packing, so the fields keep their 250 pixel width.
		pack();
		setResizable(false);
	}

	/**
	 * A missing batch file keeps the dialog open with a warning; an empty result file means none.
	 */
	public void okButton_actionPerformed(ActionEvent e) {
		File batch = new File(batchFile.getText().trim());
		// An empty path is rejected before isFile is relied on. In either case the dialog stays
		// open, and the warning names the path that was tried.
		if (batchFile.getText().trim().length() == 0 || !batch.isFile()) {
			GuiUt.showWarningDlg(this, res.getString("Warning"),
					GuiUt.mapStringForProperty(res.getString("file_does_not_exist"), batch.toString()));
			return;
		}
		String result = resultFile.getText().trim();
		String enc = encBox.getSelectedItem().toString();
		// All field values are read before dispose, and the dialog is gone by the time the batch
		// runs.
		dispose();
		// A blank result path becomes null, meaning no message file. "Default", in any letter
		// case, becomes a null encoding. Any other choice is passed on by its name, for example
		// "UTF-8".
		frame.executeBatch(batch, result.length() > 0 ? new File(result) : null,
				enc.equalsIgnoreCase("DEFAULT") ? null : enc);
	}

	public void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
	}
}
