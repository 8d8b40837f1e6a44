package wizard.acl;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dalravia.tableModel.DbaTableModel;

/**
 * The users of the database, each with an Allow and a Block box for the new ACL.
 */
public class CreateAclTableCols extends DbaTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());

	public CreateAclTableCols() {
		setColumnNames(new String[] { res.getString("User"), res.getString("Allow"), res.getString("Block") });
	}

	public boolean isCellEditable(int row, int col) {
		// Column 0, the user, is read-only; only the Allow and Block boxes change.
		return col > 0;
	}
}
