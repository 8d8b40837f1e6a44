package wizard.synonym;

/**
 * A database link offered as the synonym's database, shown as "(LINK) name"; the wizard drops
 * the parenthesized part when it writes the link into the SQL.
 */
public class DatabaseLinkObject {
	String db_link;

	public DatabaseLinkObject(String db_link) {
		// A null link name throws NullPointerException.
		this.db_link = db_link.trim();
	}

	public String toString() {
		return "(LINK) " + db_link;
	}
}
