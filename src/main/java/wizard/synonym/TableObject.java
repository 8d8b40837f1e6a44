package wizard.synonym;

import zenvedex.GuiUt;

/**
 * A table or view a synonym can stand for, shown as "(TYPE) owner.name"; the wizard takes the
 * text after the closing parenthesis as the synonym's target.
 */
public class TableObject {
	String owner;
	String name;
	String type;

	public TableObject(String owner, String name, String type) {
		this.owner = owner.trim();
		this.name = name.trim();
		this.type = type;
	}

	public String toString() {
		// Only owner and name go through getIDString; the type is shown as given, untrimmed.
		return "(" + type + ") " + GuiUt.getIDString(owner) + "." + GuiUt.getIDString(name);
	}
}
