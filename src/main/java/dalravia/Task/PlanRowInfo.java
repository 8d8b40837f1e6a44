package dalravia.Task;

/**
 * One plan (schedule) of a task. Cells: 0 schedule owner, 1 schedule name, 2 task name,
 * 3 timetable (cron text or "@once"), 4 start time, 5 end time (null for none), 6 enabled
 * (Boolean).
 */
public class PlanRowInfo {
	private Object[] data = null;

	public PlanRowInfo(String owner, String name, String taskName, String timeTable, String startTime, String endTime, boolean status) {
		data = new Object[] { owner, name, taskName, timeTable, startTime, endTime, Boolean.valueOf(status) };
	}

	public Object getValueAt(int col) {
		return data[col];
	}
}
