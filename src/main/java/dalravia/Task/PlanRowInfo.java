package dalravia.Task;

import dalravia.tableModel.DBARowInfo;

/**
 * One plan (schedule) of a task. Cells: 0 schedule owner, 1 schedule name, 2 task name,
 * 3 timetable (cron text or "@once"), 4 start time, 5 end time (null for none), 6 enabled
 * (Boolean).
 */
public class PlanRowInfo extends DBARowInfo {
	public PlanRowInfo(String owner, String name, String taskName, String timeTable, String startTime, String endTime, boolean status) {
		// The enabled flag is boxed as a Boolean so that column 6 of PlanTableModel shows a check
		// box.
		super(new Object[] { owner, name, taskName, timeTable, startTime, endTime, Boolean.valueOf(status) });
	}
}
