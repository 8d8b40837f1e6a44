package wizard.view;

/**
 * A column picked for the view and its alias in the view.
 */
public class SelectedRowInfo {
	Object[] data = new Object[2];

	public SelectedRowInfo(Object column) {
		data[0] = column;
		data[1] = "";
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}
}
