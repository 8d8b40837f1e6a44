/*
 * Summary page of the foreign key wizard: a two-column table labels the key name, referenced
 * table, referenced column, update action and delete action, with empty data cells. The panel only
 * creates the rows. Its table model is package-visible, so other classes in the package can change
 * the cells. Labels come from a bundle the panel loads itself for the current locale, while the
 * text above the table comes from the parent wizard's bundle.
 */
package wizard.table;

import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import wizard.WizardPanel;

public class Panel_fk5_ctw extends WizardPanel {
  /**
   * Declared before columnNames and data because field initializers run in order and both read
   * this bundle.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle( "jdbaproperties.wizard.ResWizard",LocaleManager.getLocale() );
  private String[] columnNames = {res.getString("Name"),
  res.getString("Data")};

  /**
   * Row order is fixed. The second column is an empty placeholder, and each label gets a leading
   * space.
   */
  private Object[][] data = {
  {" "+res.getString("Foreign_Key_Name"),""},
  {" "+res.getString("Reference_Table_Name"),""},
  {" "+res.getString("Reference_Column"),""},
  {" "+res.getString("Update_Action"),""},
  {" "+res.getString("Delete_Action"),""},
  };

  DbaTableModel model = new DbaTableModel(columnNames);
  JTable jTable1 = new JTable(model);
  private Wizard_fk_ctw parentWizard = null;

  /**
   * Constructor.
   * @param paraWizard The parent wizard.
   */
  public Panel_fk5_ctw(Wizard_fk_ctw paraWizard) {
    super(0);
    try {
      parentWizard = paraWizard;
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /*
   * Init the display.
   */
  private void jbInit() throws Exception {
    setTextPanel(new WizardTextPane( 20, 14, new String(
        parentWizard.res.getString("The_foreign_key")
    )));

    setImage(new JLabel(DBAImageResource.getResource(getClass(),
        "/jdbaimages/fkwizard-2.gif"
    )));
    // Each row is added once, during construction.
    for (int i = 0;i < data.length;i++) {
      model.addValue(new DBARowInfo(data[i]));
    }
      JPanel jPanel1 = new JPanel(new BorderLayout());
      jPanel1.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      jPanel1.add(new JLabel(parentWizard.res.getString("Foreign_Key_ctw")), BorderLayout.NORTH);
      jPanel1.add(jTable1, BorderLayout.CENTER);
    this.add(jPanel1, BorderLayout.CENTER);
  }
} //end class
