/*
 * A one-column DbaTableModel with a localized header, filled with one schema per row.
 */
package dalravia.User;

import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * The schemas a user owns, one row holding the schema name.
 */
public class UserSchemaTableModel extends DbaTableModel {
	private static final long serialVersionUID = 1L;
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());

	public UserSchemaTableModel() {
		super(new String[] { res.getString("Schema") });
	}

	/**
	 * Wraps the raw cell array in a DBARowInfo; this method fires no change event itself.
	 */
	public void addValue(Object[] row) {
		addValue(new DBARowInfo(row));
	}
}
