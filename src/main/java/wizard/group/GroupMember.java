package wizard.group;

/**
 * A group or user that can be added to the new group; type is "Group" or "User".
 */
public class GroupMember {
	String name;
	String type;

	public GroupMember(String name, String type) {
		// A null name throws NullPointerException; the type is kept as given.
		this.name = name.trim();
		this.type = type;
	}

	public String toString() {
		return name;
	}
}
