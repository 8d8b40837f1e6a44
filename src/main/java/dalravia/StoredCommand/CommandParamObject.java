/*
 * One input row for a stored-command parameter: a numbered label, a text field for the value, and
 * a combo box choosing how the value is bound. ExecuteCommand reads getText and getSelectedItem
 * from each row.
 */
package dalravia.StoredCommand;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements a stored command parameter object
 */
public class CommandParamObject extends JPanel
{
	private int			parm_order	= 0;

	private JTextField	comp		= null;

	private JComboBox	comboBox	= null;

	public CommandParamObject(int parm_order)
	{
		setLayout(new BorderLayout());
		JLabel label = new JLabel(DbFrame.frame.res.getString("PARAMETER") + parm_order);

		this.parm_order = parm_order;

		comboBox = new InputChoice();
		comp = new TextField();

		label.setPreferredSize(new Dimension(100, 24));
		GuiUt.setFieldWidth(comp, 100);
		comboBox.setPreferredSize(new Dimension(80, 19));
		comboBox.setMaximumRowCount(3);
		add(label, BorderLayout.WEST);
		add(comp, BorderLayout.CENTER);
		add(comboBox, BorderLayout.EAST);
	}

	private class InputChoice extends JComboBox
	{
		public InputChoice()
		{
			// ExecuteCommand compares against these exact strings: two spaces means bind the typed
			// text, "NULL" binds SQL NULL, and anything else is treated as Default.
			addItem("  ");
			addItem("NULL");
			addItem("Default");
			this.setSelectedIndex(0);
		}
	}

	public String getText()
	{
		return comp.getText();
	}

	public String getSelectedItem()
	{
		return (String) comboBox.getSelectedItem();
	}
}
