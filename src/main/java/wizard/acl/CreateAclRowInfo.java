package wizard.acl;

/**
 * A user offered for the new ACL, with its Allow and Block boxes, both unticked at first.
 */
public class CreateAclRowInfo {
	Object[] data = new Object[3];

	public CreateAclRowInfo(String userName) {
		data[0] = userName.trim();
		data[1] = Boolean.FALSE;
		data[2] = Boolean.FALSE;
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}
}
