package wizard.trigger;

import dalravia.tableModel.DBARowInfo;

/**
 * One column of the trigger's table and whether an update of it fires the trigger.
 */
public class TriggerRowInfo extends DBARowInfo {
	public TriggerRowInfo(String colName) {
		// Every column starts unticked, so no column's update fires the trigger.
		super(new Object[] { colName, Boolean.FALSE });
	}
}
