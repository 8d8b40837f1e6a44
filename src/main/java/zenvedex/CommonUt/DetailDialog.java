package zenvedex.CommonUt;

import zenvedex.GuiUt;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;

/**
 * Dialog over a wizard that shows one more page (a detail setting) of it; the page closes the
 * dialog itself.
 */
public class DetailDialog extends JDialog {

	private static final long serialVersionUID = -4800311983716812384L;

	public DetailDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		// The close box disposes the dialog.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Puts the page in, takes the title from it and centres the dialog over its owner; call
	 * show afterwards.
	 */
	public void setContent(AbstractWizardPanel panel) {
		// removeAll makes a second call replace the page instead of stacking a second one.
		getContentPane().removeAll();
		getContentPane().add(panel, BorderLayout.CENTER);
		setTitle(panel.getTitle());
		pack();
		// Centring comes after pack, so the size is known.
		GuiUt.setCenterLocation(getOwner(), this);
	}
}
