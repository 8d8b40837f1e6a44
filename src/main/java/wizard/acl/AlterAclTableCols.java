package wizard.acl;

/**
 * The user whose ACL is altered, with Allow and Block boxes; ticking one clears the other, since
 * the ACL order is one or the other.
 */
public class AlterAclTableCols extends CreateAclTableCols {
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value, row, col);
		if (Boolean.TRUE.equals(value)) {
			// Column 1 is Allow and column 2 is Block; unticking a box leaves the other as it is.
			super.setValueAt(Boolean.FALSE, row, col == 1 ? 2 : 1);
		}
	}
}
