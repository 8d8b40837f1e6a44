/*
 * Final wizard page showing the create-tablespace SQL in an SQLTextPane under a localized heading,
 * with explanatory text and a side image. The pane field is package-visible, so other classes in
 * this package can reach it.
 */
package wizard.tablespace;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_ts4 extends WizardPanel
{

	private static final long serialVersionUID = -2262363100387129585L;

	SQLTextPane jEditorPane1 = new SQLTextPane();

	private Wizard_ts parentWizard = null;

	public Panel_ts4(Wizard_ts paraWizard)
	{
		super(1);

		try
		{
			this.parentWizard = paraWizard;

			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setName("FinalPanel");
		
		this.setImage(
				new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblspacewizard-2.gif")));

		JLabel jLabel2 = new JLabel(
				parentWizard.res.getString("Create_Tablespace_SQL"));

		JPanel jPanel1 = new JPanel(new BorderLayout());

		this.setTextPanel(new WizardTextPane(20, 14,
				parentWizard.res.getString("Final_review_ts4") + parentWizard.res.getString("The_sql_script_will")));

		JScrollPane jScrollPane2 = new JScrollPane();
		// The tiny preferred and minimum heights leave the pane's shown size to the centre of the
		// BorderLayout and the scroll pane rather than to its content.
		jEditorPane1.setPreferredSize(new Dimension(224, 2));
		jEditorPane1.setMinimumSize(new Dimension(224, 2));

		jScrollPane2.getViewport().add(jEditorPane1, null);

		jPanel1.add(jScrollPane2, "Center");

		jPanel1.add(jLabel2, "North");

		this.add(jPanel1, "Center");
	}
}
