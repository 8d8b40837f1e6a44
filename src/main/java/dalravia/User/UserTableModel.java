package dalravia.User;

import dalravia.tableModel.EditableRowInfo;
import dalravia.tableModel.EditableTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * The groups of the group tab of a user: each row holds group name and membership (Boolean).
 * While editable the membership can be ticked or cleared; the membership as loaded is kept so
 * the changes can be stored.
 */
public class UserTableModel extends EditableTableModel {
	private static final long serialVersionUID = 1L;
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());

	public UserTableModel() {
		// Column 0 is the group name, column 1 the membership check box. With no owner, only an
		// isDba row is fixed.
		super(new String[] { res.getString("Group_Name"), res.getString("Member") }, 1, null);
	}

	public void addValue(Object[] row) {
		addValue(new EditableRowInfo(row));
	}

	/**
	 * ADD user TO GROUP g for each group newly ticked, REMOVE user FROM GROUP g for each cleared.
	 */
	public Vector getUpdatingUser(String user) {
		// The user is the member in every statement; a null group makes each row's name the group.
		return getMemberships(user, null);
	}
}
