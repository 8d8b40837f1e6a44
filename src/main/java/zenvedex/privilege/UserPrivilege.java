package zenvedex.privilege;

/**
 * What the user of a connection may do, as the catalog's list of authorized users tells it.
 */
public class UserPrivilege {

	private boolean isSYSADM;
	private boolean isSYSDBA;

	/**
	 * @param isSYSADM    the user is SYSADM
	 * @param isSYSDBA    the user has the SYSDBA authority
	 * @param isDBA       the user has at least the DBA authority
	 * @param isResource  the user has the RESOURCE authority
	 */
	public UserPrivilege(boolean isSYSADM, boolean isSYSDBA, boolean isDBA, boolean isResource) {
		this.isSYSADM = isSYSADM;
		this.isSYSDBA = isSYSDBA;
	}

	public boolean isSYSADM() {
		return isSYSADM;
	}

	public boolean isSYSDBA() {
		return isSYSDBA;
	}
}
