package dorviria.importODBC;

import zenvedex.CommonUt.AbstractWizardPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Makes the chosen primary keys and indexes on the destination tables and shows each result; Next
 * leads to the foreign keys when the source tables have any, else Finish closes the wizard.
 */
public class PrimaryKeyProcess extends KeyProcess {
    private static final long serialVersionUID = 1L;

    private ArrayList<ForeignKeyInfo> fkList = null;

    public PrimaryKeyProcess(odbcDialog odbcdlg, AbstractWizardPanel previous,
                             ArrayList<PrimaryKeyInfo> pkList, ArrayList<IndexInfo> indexList,
                             ArrayList<ForeignKeyInfo> fkList) {
        // The label is fixed when the page is built: Next when foreign keys are waiting, else
        // Finish. Both labels call the same method, which checks again.
        super(odbcdlg, "Page_title_PrimaryKeyProcess",
                fkList != null && fkList.size() > 0 ? "Next" : "Finish", 'N',
                "next_Button_actionPerformed", "wizard_ImportODBC_PrimaryKeyProcess");
        this.fkList = fkList;
        // The statements run while the page is built. All primary keys come first, then the
        // indexes, one statement each.
        for (PrimaryKeyInfo pk : pkList)
            run(pk.getSql(), pk.getTableName() + " " + res.getString("Primary_key"));
        for (IndexInfo idx : indexList)
            run(idx.getSql(), idx.getTableName() + " " + idx.getIndexName());
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        if (fkList != null && fkList.size() > 0)
            odbcdlg.Next(new ForeignKeyView(odbcdlg, fkList));
        else
            odbcdlg.dispose();
    }
}
