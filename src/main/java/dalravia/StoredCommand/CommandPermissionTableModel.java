package dalravia.StoredCommand;

import dalravia.tableModel.EditableTableModel;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * Execute privilege of every user and group on one stored command or procedure; rows are
 * CommandPermissionRowInfo. While editable the execute cell can be changed, except for DBA
 * grantees and the owner with RESOURCE, who may always execute.
 */
public class CommandPermissionTableModel extends EditableTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] PRIVILEGES = { "EXECUTE" };
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());

	public CommandPermissionTableModel(String owner) {
		super(new String[] { res.getString("Type"), res.getString("Grantee"), res.getString("Execute_Privilege") }, 2, owner);
	}

	/**
	 * GRANT or REVOKE EXECUTE ON COMMAND owner.name for each changed grantee.
	 */
	public Vector getUpdatingPermission(String modulename, String owner, String name) {
		// A command takes no module, so modulename is not used here.
		return getUpdating("COMMAND", qualified(null, owner, name));
	}

	/**
	 * GRANT or REVOKE EXECUTE ON PROCEDURE module.owner.name for each changed grantee; an empty
	 * module or owner is left out.
	 */
	public Vector getUpdatingProcPermission(String modulename, String owner, String name) {
		return getUpdating("PROCEDURE", qualified(modulename, owner, name));
	}

	/**
	 * Each part is passed through getIDString; a null or empty module or owner is left out, e.g.
	 * module "", owner U, name P gives U.P.
	 */
	private static String qualified(String module, String owner, String name) {
		StringBuffer sb = new StringBuffer();
		if (module != null && module.length() > 0)
			sb.append(GuiUt.getIDString(module)).append(".");
		if (owner != null && owner.length() > 0)
			sb.append(GuiUt.getIDString(owner)).append(".");
		return sb.append(GuiUt.getIDString(name)).toString();
	}

	private Vector getUpdating(String kind, String object) {
		Vector v = new Vector();
		// The object clause reads e.g. "PROCEDURE M.U.P" or "COMMAND U.P".
		addGrants(v, PRIVILEGES, "", kind + " " + object);
		return v;
	}
}
