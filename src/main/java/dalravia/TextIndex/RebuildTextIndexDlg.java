/*
 * Dialog asking whether to rebuild the text index whose name is passed in, offering a choice
 * between an incremental and a full rebuild. OK and Cancel only record the answer in the public
 * fields result and fullrb and then hide the dialog, so the caller reads those fields once showing
 * the dialog returns. Incremental is preselected, so pressing OK without changing anything gives
 * result true and fullrb false.
 */
package dalravia.TextIndex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RebuildTextIndexDlg extends JDialog
{
	private JRadioButton full = null;
	private JRadioButton incremental = null;

	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String name = null;

	/**
	 * result is true only after OK. fullrb is written only by OK, so after Cancel or closing the
	 * window it keeps its earlier value, which is false for a new dialog.
	 */
	public boolean result = false;
	public boolean fullrb = false;

	public RebuildTextIndexDlg(Frame frame, String title, boolean modal,
			String name)
	{
		super(frame, title, modal);
		this.name = name;
		// pack and setResizable run only when jbInit succeeds; an exception is printed and leaves
		// the dialog unpacked.
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Convenience form with no owner frame, an empty title and modal set to true, so showing it
	 * blocks until OK or Cancel hides it.
	 */
	public RebuildTextIndexDlg(String name)
	{
		this(null, "", true, name);
	}

	void jbInit() throws Exception
	{
		setName("RebuildTextIndexDialog");
		JPanel panel1 = new JPanel(new BorderLayout(10, 10));
		JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel content = new JPanel(new BorderLayout());
		// The vertical layout stacks the two radio buttons in one column; incremental is added
		// first, so it appears above full.
		JPanel option = new JPanel(new VerticalFlowLayout(0,0,0,true,false));

		panel1.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		getContentPane().add(panel1);

		DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res
				.getString("OK"), 'O', DBAImageResource.getResource(getClass(),
				"/dbautimages/ok.gif"), new ReflectionAction(this,
				"OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res
				.getString("Cancel"), 'C', DBAImageResource.getResource(
				getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(
				this, "Cancel_Button_actionPerformed"));
		HelpButton Help_Button = new HelpButton();
		full = new JRadioButton(res.getString("Full_rebuild"));
		incremental = new JRadioButton(res.getString("Incremental_rebuild"));
		option.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(
						new EtchedBorder(EtchedBorder.RAISED, Color.white,
								new Color(134, 134, 134)), res
								.getString("Rebuild_Option")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		OK_Button.setName("OKButton");
		
		buttonpanel.add(OK_Button);
		buttonpanel.add(Cancel_Button);
		buttonpanel.add(Help_Button);
		// The ButtonGroup makes the two choices exclusive, so fullrb can be derived from the full
		// button alone.
		ButtonGroup bg = new ButtonGroup();
		bg.add(full);
		bg.add(incremental);
		option.add(incremental);
		option.add(full);
		content.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));
		JTextArea ta = GuiUt.getDescriptionJTextArea();
		// The resource text has the index name mapped into it, and a trailing question mark is
		// appended.
		ta.setText(GuiUt.mapStringForProperty(res
				.getString("Do_you_want_to_rebuild_text_index"), name)
				+ " ?");
		ta.setLineWrap(true);
		// word wrapping only for language choice 0
		ta.setWrapStyleWord(LocaleManager.getLanguageChoice() == 0);
		// The fixed 300 by 100 preferred size gives pack a steady width for the wrapped message,
		// whatever its length.
		ta.setPreferredSize(new Dimension(300, 100));
		ta.setEditable(false);
		content.add(ta, BorderLayout.NORTH);
		content.add(option, BorderLayout.CENTER);
		incremental.setSelected(true);
		DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button,
				"TextIndex_Rebuild_Index", null);
		panel1.add(buttonpanel, BorderLayout.SOUTH);
		panel1.add(content, BorderLayout.CENTER);
		panel1.add(new JLabel(DBAImageResource.getResource(getClass(),
				"/dbautimages/information.gif")), BorderLayout.WEST);
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		result = true;
		fullrb = full.isSelected();
		// Hiding rather than disposing keeps the fields readable by the caller after the modal
		// call returns.
		setVisible(false);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		result = false;
		setVisible(false);
	}
}
