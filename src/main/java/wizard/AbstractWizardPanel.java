package wizard;

/**
 * A wizard page that knows its neighbours: the dialog asks the shown page for its title and help
 * id, lets check() accept its input before next(), and shows Finish on the final page.
 */
public abstract class AbstractWizardPanel extends WizardPanel {

	/**
	 * type goes to WizardPanel, where 0 makes an introduction page.
	 */
	public AbstractWizardPanel(int type) {
		super(type);
	}

	/** The page before this one, or null on the first page. */
	public abstract AbstractWizardPanel previous();

	/** The page after this one, or null when the wizard is done. */
	public abstract AbstractWizardPanel next();

	public abstract String getTitle();

	public abstract String getHelpId();

	/** Accepts this page's input; false keeps the page shown. */
	public abstract boolean check();

	/**
	 * Pages that end the wizard override this to return true, so Finish shows.
	 */
	public boolean isFinal() {
		return false;
	}
}
