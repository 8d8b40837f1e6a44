package wizard.sync;

/**
 * A database link offered as a replication destination, shown as "(owner) link"; the wizard drops
 * the parenthesized owner when it writes the link into the SQL.
 */
public class DblinkObject {
	String owner;
	String name;
	String userName;

	public DblinkObject(String owner, String name, String userName) {
		// A null owner or name becomes empty, so the text is then "() link".
		this.owner = owner == null ? "" : owner.trim();
		this.name = name == null ? "" : name.trim();
		this.userName = userName;
	}

	public String toString() {
		return "(" + owner + ") " + name;
	}
}
