package wizard.view;

import dalravia.tableModel.DBARowInfo;

/**
 * A column picked for the view and its alias in the view.
 */
public class SelectedRowInfo extends DBARowInfo {
	public SelectedRowInfo(Object column) {
		// The alias starts empty; the column object is stored as given.
		super(new Object[] { column, "" });
	}
}
