package wizard.acl;

import dalravia.tableModel.DBARowInfo;

/**
 * The user whose ACL order is altered: Allow is ticked for order "0", Block for order "1".
 */
public class AlterAclRowInfo extends DBARowInfo {
	public AlterAclRowInfo(String userName, String aclorder) {
		// Any other order, null included, leaves both boxes unticked.
		super(new Object[] { userName, Boolean.valueOf("0".equals(aclorder)), Boolean.valueOf("1".equals(aclorder)) });
	}
}
