package dorviria.importODBC;

import zenvedex.CommonUt.AbstractWizardPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Makes the chosen foreign keys on the destination tables and shows each result; Finish closes
 * the wizard.
 */
public class ForeignKeyProcess extends KeyProcess {
    private static final long serialVersionUID = 1L;

    /**
     * The statements run while the page is built, before it is shown. Only foreign keys still
     * chosen are made, each labelled "schema.table name".
     */
    public ForeignKeyProcess(odbcDialog odbcdlg, AbstractWizardPanel previous,
                             ArrayList<ForeignKeyInfo> list) {
        super(odbcdlg, "Page_title_ForeignKeyProcess", "Finish", 'F', "finish_Button_actionPerformed",
                "wizard_ImportODBC_ForeignKeyProcess");
        for (ForeignKeyInfo fk : list) {
            if (fk.create)
                run(fk.getSql(), fk.get(1) + " " + fk.get(2));
        }
    }

    public void finish_Button_actionPerformed(ActionEvent e) {
        odbcdlg.dispose();
    }
}
