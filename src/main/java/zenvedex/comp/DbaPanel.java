package zenvedex.comp;

import com.syscom.dm.dba.sca.DbaAuthority;

import zenvedex.resource.HelpResourceBundle;

import javax.swing.JPanel;

/**
 * Panel (mostly a tab of an object's information) that knows the help topic shown for it.
 */
public class DbaPanel extends JPanel {

	private static final long serialVersionUID = -2390963925768108460L;

	private HelpResourceBundle helpres = null;
	private String helpid = null;
	/**
	 * Set by the panels that ask for the user's authority over their object.
	 */
	protected DbaAuthority authority = null;

	public DbaPanel(HelpResourceBundle helpres, String helpid) {
		this.helpres = helpres;
		this.helpid = helpid;
	}

	/**
	 * The help ID of the topic: the help bundle's entry for the panel's key, or the key itself
	 * when there is no bundle.
	 */
	public String getHelpIDString() {
		// Without a bundle the key is the ID itself; a null key gives null.
		if (helpres == null || helpid == null)
			return helpid;
		return helpres.getString(helpid);
	}
}
