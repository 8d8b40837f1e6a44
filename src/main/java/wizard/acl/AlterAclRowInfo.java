package wizard.acl;

/**
 * The user whose ACL order is altered: Allow is ticked for order "0", Block for order "1".
 */
public class AlterAclRowInfo {
	Object[] data = new Object[3];

	public AlterAclRowInfo(String userName, String aclorder) {
		data[0] = userName;
		data[1] = Boolean.valueOf("0".equals(aclorder));
		data[2] = Boolean.valueOf("1".equals(aclorder));
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}
}
