package wizard.acl;

import dalravia.tableModel.DBARowInfo;

/**
 * A user offered for the new ACL, with its Allow and Block boxes, both unticked at first.
 */
public class CreateAclRowInfo extends DBARowInfo {
	public CreateAclRowInfo(String userName) {
		// The name is trimmed, so a null name throws NullPointerException.
		super(new Object[] { userName.trim(), Boolean.FALSE, Boolean.FALSE });
	}
}
