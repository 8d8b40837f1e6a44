package wizard.trigger;

/**
 * One column of the trigger's table and whether an update of it fires the trigger.
 */
public class TriggerRowInfo {
	Object[] data = new Object[2];

	public TriggerRowInfo(String colName) {
		data[0] = colName;
		data[1] = Boolean.FALSE;
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}
}
