package zenvedex.editorPanel;

/**
 * Editor of stored procedure and function scripts: SQL colouring, auto-indentation and undo, as
 * SQLTextPaneIndentation gives them.
 */
public class SQLSPTextPane extends SQLTextPaneIndentation {

	private static final long serialVersionUID = 2049358104546233716L;
}
