package dalravia.Group;

import dalravia.tableModel.EditableRowInfo;
import dalravia.tableModel.EditableTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * The users and groups of the member tab of a group: each row holds name, type ("USER" or
 * "GROUP") and membership (Boolean). While editable the membership can be ticked or cleared;
 * the membership as loaded is kept so the changes can be stored.
 */
public class GroupTableModel extends EditableTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once for the class, in the locale current when the class is first used.
	 */
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());

	public GroupTableModel() {
		super(new String[] { res.getString("Name"), res.getString("Type"), res.getString("Member") }, 2, null);
	}

	public void addValue(Object[] row) {
		// Cells in header order: name, type, membership.
		addValue(new EditableRowInfo(row));
	}

	/**
	 * ADD member TO GROUP group for each member newly ticked, REMOVE member FROM GROUP group for
	 * each cleared.
	 */
	public Vector getUpdatingGroup(String group) {
		// Built from the membership as loaded and as ticked now; an unchanged row adds no
		// statement.
		return getMemberships(null, group);
	}
}
