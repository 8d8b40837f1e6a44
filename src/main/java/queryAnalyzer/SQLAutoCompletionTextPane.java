package queryAnalyzer;

import dalravia.DatabaseConnection;

import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * Editor pane that offers owners, tables, columns and functions from the connected database in a
 * popup while the user types SQL.
 */
public class SQLAutoCompletionTextPane extends SQLTextPane {

	private static final long serialVersionUID = -3493121544217745611L;

	//metadata for auto completion
	private String loginUser = null;
	private Connection connection = null;
	
	// Components for the popup window
    private JPopupMenu suggestions;
    private JList<IconTextItem> list;
    private DefaultListModel<IconTextItem> listModel;
    private DefaultListModel<IconTextItem> origListModel = null;
    
    private boolean isProgrammaticChange = false; // Flag to track programmatic changes 

	//watching the Database for autocompletion
	private ArrayList<Owner> owners = new ArrayList<>();
	private ArrayList<Table> tables = new ArrayList<>();
	private ArrayList<Function> functions = new ArrayList<>();

	private DatabaseConnection _conn;
	
    /**
     * The metadata is read once, here, before the editor and popup listeners exist; later schema
     * changes only appear after setupDatabaseConnection is called again.
     */
    public SQLAutoCompletionTextPane(DatabaseConnection conn) {
		super();
		_conn = conn;
		connection = _conn.getDbConnection();
		loginUser = _conn.username;
		suggestions = new JPopupMenu();
		setupDatabaseConnection();
		setupEditor();
		setupPopup();
	}

    /**
     * read the database metadata and setup the autocompletion
     */
    public void setupDatabaseConnection() {
        try {
    		owners.clear();
    		tables.clear();
    		functions.clear();

    		DatabaseMetaData dbmd = connection.getMetaData();
			// Passing null for every pattern asks for all columns of all tables. The loop below
			// depends on the rows for one table arriving next to each other, because it only
			// compares against the previous row.
			ResultSet rs = dbmd.getColumns(null, null, null, null);

            Table lastTable = null;
            Owner lastOwner = null;

            while (rs.next()) {
            	String owner = rs.getString(2).trim();
            	String table = rs.getString(3).trim();
            	String column = rs.getString(4).trim();

            	// store the owners, the tables and the columns
            	if (lastTable != null && lastTable.name.compareToIgnoreCase(table) == 0) {
            		if (lastOwner == null || lastOwner.name.compareToIgnoreCase(owner) != 0) {
                    	owners.add(lastOwner = new Owner(owner));
	            		lastOwner.add(lastTable = new Table(table));
	            		tables.add(lastTable);
            		}
            	}
            	else {
            		// New table name. The owner entry is reused while consecutive rows keep the
            		// same owner (case-insensitive).
            		if (lastOwner == null || lastOwner.name.compareToIgnoreCase(owner) != 0)
                    	owners.add(lastOwner = new Owner(owner));
            		
            		lastOwner.add(lastTable = new Table(table));
                	if (owner.compareToIgnoreCase(loginUser) == 0)
                		tables.add(lastTable); //tables owned by the login user can be accessed without their owner
            	}
            	// Every row is exactly one column, and it is added to whichever table was current
            	// or just created above.
            	lastTable.add(new Column(column));
            }
            rs.close();
            
            Statement stmt = connection.createStatement();
            // User functions come from a catalog table of the connected database and are offered
            // without any owner prefix.
            rs = stmt.executeQuery("select FUNC_NAME from SYSTEM.SYSUSERFUNC");
            String funcName = null;
            while (rs.next()) {
            	funcName = rs.getString(1).trim();
            	functions.add(new Function(funcName));
            }
            rs.close();
            stmt.close();
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Replaces the word being typed with the selected item, or inserts the item as it is when the
	 * caret sits right after a separator. It does nothing when no list entry is selected.
	 */
	private void performInsertion() {
        if (!list.isSelectionEmpty()) {
            IconTextItem selectedItem = list.getSelectedValue();
            String selectedValue = selectedItem.getText();
            
            // Get the current word fragment before the caret
            int caretPos = getCaretPosition();
            // The document stores line breaks as "\n", so "\r\n" is collapsed first to keep the
            // caret offset valid as an index into this string.
            String textUpToCaret = getText().replace("\r\n", "\n").substring(0, caretPos);
            
            // Reads the character before the caret, so this expects the caret to be past the start
            // of the text.
            final char lastChar = textUpToCaret.charAt(textUpToCaret.length()-1);
            //if the last char was a separator, just paste the selected item without replacing the last token
            if (lastChar == ',' || lastChar == '.' || lastChar == ' ' || lastChar == '\n' || lastChar == '\t') {
            	replaceSelection(selectedValue);
            }
            else {
            	String tokens[] = textUpToCaret.split("[,.\\n\\t\\s]+");
            	String lastToken = tokens[tokens.length-1];
            	// The last token ends at the caret, so its last occurrence marks the text to
            	// replace. For example, with "SELECT * FROM em" and "EMP" selected, "em" at offset
            	// 14 is removed and "EMP" is inserted there.
            	int lastTokenStart = textUpToCaret.lastIndexOf(lastToken);
            	int lastTokenEnd = lastTokenStart + lastToken.length();

                try {
					getDocument().remove(lastTokenStart, lastTokenEnd - lastTokenStart);
	                getDocument().insertString(lastTokenStart, selectedValue, null);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
            }

            // Hides and empties the popup, then returns focus to the editor so typing can go on.
            suggestions.setVisible(false);
            listModel.removeAllElements();
            requestFocus();
        }		
	}
	
	private void setupEditor() {
		this.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Check if this component currently has focus
                if (!hasFocus()) {
                    return; // Bypass this key event if not focused
                }
                
                // If the suggestions window is active, let it handle specific keys
                if (e.getKeyCode() == KeyEvent.VK_ENTER && suggestions.isShowing() && !list.isSelectionEmpty()) {
                	performInsertion();
                    e.consume(); // Prevent the default Enter action
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN && suggestions.isShowing()) {
                	// Move focus to the JList and simulate a DOWN key event
                    list.requestFocus();
                    e.consume(); // Consume the event to prevent further processing in the text area
                    
                    // Forward the event to the JList
                    KeyEvent newEvent = new KeyEvent(list, e.getID(), e.getWhen(), e.getModifiers(),
                            e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
                    list.dispatchEvent(newEvent);
                }
            }
            
			// Suggestions are worked out on key release, once the typed character is already in
			// the document.
			public void keyReleased(KeyEvent e) {
				// Check if this component currently has focus
                if (!hasFocus()) {
                    return; // Bypass this key event if not focused
                }
                
                int caretPos = getCaretPosition();
                String text = getText().replace("\r\n", "\n").substring(0, caretPos);
                List<String> tokens = tokenize(text);
                
                if (tokens == null || tokens.size() == 0)
                	return;
                
                // At ".", " " or "," a new token starts, so the old suggestions are dropped and
                // rebuilt from the context.
                if (text.endsWith(".") || text.endsWith(" ") || text.endsWith(",")) {
                	//clear the listModel at a token boundary, the suggestions are built anew
                	listModel.removeAllElements();
                }

                // A popup is already being filled: while the user types more of the same word, it
                // is narrowed by prefix instead of being rebuilt.
                if (!listModel.isEmpty()) {
                	if (text.endsWith(" ") || text.endsWith(",")) 
                		return;
                	else {
                		if (!tokens.isEmpty()) {
	        				String lastToken = tokens.get(tokens.size()-1);
	        				filterSuggestions(lastToken);
                		}
        				if (!listModel.isEmpty()) {
	        	            displayPopup();
	        				grabFocus();
        				}
        				else {
        	        		suggestions.setVisible(false);
        				}	
                		return;
                	}
                }
                
                // Rebuilds the suggestions by scanning back to the nearest keyword that decides
                // the context.
                suggestions.setVisible(false);
            	listModel.removeAllElements();
            	
                if (text.endsWith(" ") || text.endsWith(",")) {
                	String t = null;
					// Only the nearest of these keywords counts, because each branch ends the scan
					// with break.
					for (int i=tokens.size()-1; i >= 0; i--) {
        				t = tokens.get(i).toUpperCase();
    					if (t.equals("TABLE")) {
    					    // Check the token before "TABLE" to see if it's "DROP"
    					    String beforeLastToken = i > 0 ? tokens.get(i - 1) : null;
    					    if (beforeLastToken != null && beforeLastToken.compareToIgnoreCase("DROP") == 0) {
    					    	showOwnerSuggestions();
    					    	showTableSuggestions(loginUser);
    					    }					    	
    					    break;
    					}
    					if (t.equals("BY")) {
    					    // Check the token before "BY" to see if it's "ORDER" or "GROUP"
    					    String beforeLastToken = i > 0 ? tokens.get(i - 1) : null;
    					    if (beforeLastToken != null && (beforeLastToken.compareToIgnoreCase("ORDER") == 0 || beforeLastToken.compareToIgnoreCase("GROUP") == 0)) {
    					    	showOwnerSuggestions();
    					    	showTableSuggestions(loginUser);
    					    }					    	
    						break;
    					}
                		else if (t.equals("WHERE") || t.equals("AND") || t.equals("OR")) {
        	            	showOwnerSuggestions();
        	            	showTableSuggestions(loginUser); //set the login user as default, but user can delete and get whatever
        	            	showFunctionSuggestions();
        	            	break;
        	            }
	                	else if (t.equals("FROM")) {
	        	            showOwnerSuggestions();
	        	            showTableSuggestions(loginUser); //set the login user as default, but user can delete and get whatever
	                		break;
	                	}
	                	else if (t.equals("SELECT")) {
	        	            showOwnerSuggestions();
	        	            showTableSuggestions(loginUser); //set the login user as default, but user can delete and get whatever
	                    	showFunctionSuggestions();
	                    	break;
	                	}
                	}
                }
                else if (text.endsWith(".")) {
                	// After a dot, the text before it is read as an owner or a table. Whether
                	// columns are offered depends on showTableOnly.
                	handleDotCompletion(text, showTableOnly(tokens));
                }

                origListModel = null;
                // Show popup if there are suggestions, but not right after a space or comma
                if (!suggestions.isVisible() && !listModel.isEmpty()) {
                	// The full list is kept so that filterSuggestions can start again from it and
                	// widen the matches when characters are deleted.
                	origListModel = listModel; //remember the unfiltered list model for later filtering
                	// After a space or comma the list is filled but not shown yet. The first
                	// letter typed then filters it and shows the popup.
                	if (!text.endsWith(" ") && !text.endsWith(","))
	                	displayPopup();
                	grabFocus();
                }
			}

			private boolean isSelectContext(List<String> tokens) {
				for (int i=tokens.size()-1; i >= 0; i--) {
        			if (tokens.get(i).compareToIgnoreCase("FROM") == 0)
        				return false;
            		if (tokens.get(i).compareToIgnoreCase("WHERE") == 0)
        				return false;
            		if (tokens.get(i).compareToIgnoreCase("SELECT") == 0)
        				return true;
        		}
				return false;
			}
			private boolean isFromContext(List<String> tokens) {
				for (int i=tokens.size()-1; i >= 0; i--) {
        			if (tokens.get(i).compareToIgnoreCase("FROM") == 0)
        				return true;
        		}
				return false;
			}
			private boolean isOrderOrGroupBy(List<String> tokens) {
				String t = null;
				for (int i=tokens.size()-1; i >= 0; i--) {
            	}
				return false;
			}
			private boolean isWhereContext(List<String> tokens) {
				String t = null;
				for (int i=tokens.size()-1; i >= 0; i--) {
    				t = tokens.get(i);
					if (t.compareToIgnoreCase("WHERE") == 0 || t.compareToIgnoreCase("AND") == 0 || t.compareToIgnoreCase("OR") == 0)
						return true;
    			}
                return false;
			}
		});
	}

	/**
	 * Returns true when the nearest deciding keyword is TABLE or FROM, where only tables make
	 * sense. It returns false after BY, WHERE, AND, OR or SELECT, or when no such keyword appears.
	 */
	public boolean showTableOnly(List<String> tokens) {
    	String t = null;
		for (int i=tokens.size()-1; i >= 0; i--) {
			t = tokens.get(i).toUpperCase();
			if (t.equals("TABLE"))
				return true;
			else if (t.equals("BY"))
				return false;
            else if (t.equals("WHERE") || t.equals("AND") || t.equals("OR"))
            	return false;
        	else if (t.equals("FROM"))
        		return true;
        	else if (t.equals("SELECT"))
        		return false;
		}
    	return false;
	}
	
    /**
     * Splits SQL text into tokens: double-quoted names, single-quoted literals, runs of characters
     * without whitespace, dots or commas, and a single dot. Lines starting with "--" are skipped. For
     * example, "select a.b from 'x y'" gives select, a, ., b, from, 'x y'.
     */
    public static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();
        boolean inDoubleQuotes = false;

        // Split text into lines to process comments and multiline quoted strings
        String[] lines = text.split("\n");

        for (String line : lines) {
            // Skip lines that start with a SQL comment
            if (line.trim().startsWith("--") && !inDoubleQuotes) {
                continue;
            }

            // A double-quoted name that is still open carries its text into the next line, so the
            // quote is matched across line breaks.
            if (inDoubleQuotes) {
                // If already inside a double-quoted string, continue appending lines
                currentLine.append("\n").append(line);
            } else {
                currentLine.setLength(0); // Clear for a new line
                currentLine.append(line);
            }

            // Regular expression to tokenize SQL elements on this line
            String regex = "\"([^\"]*)\"|'((?:''|[^'])*)'|([^\\s.,]+)|\\.";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(currentLine.toString());

            // Extract tokens from the current line
            while (matcher.find()) {
                if (matcher.group(1) != null) {
                    // Captured group 1 contains the contents of a complete double-quoted string
                    tokens.add("\"" + matcher.group(1) + "\"");
                    inDoubleQuotes = false; // Reset since we have the full double-quoted string
                } else if (matcher.group(2) != null) {
                    // Captured group 2 contains the contents of a single-quoted string
                    tokens.add("'" + matcher.group(2).replace("''", "'") + "'");
                } else if (matcher.group().startsWith("\"") && !matcher.group().endsWith("\"")) {
                    // Start of a multiline double-quoted string
                    tokens.add(matcher.group());
                    inDoubleQuotes = true; // Continue adding lines until we find closing '"'
                } else {
                    // Regular token (identifier, keyword, or string without spaces)
                    tokens.add(matcher.group());
                }
            }

            // Reset for the next line if not in a multiline double-quoted string
            if (!inDoubleQuotes) {
                currentLine.setLength(0);
            }
        }

        return tokens;
    }
    
	/**
	 * Builds the popup list. A single click or Enter inserts the entry, and the arrow keys move
	 * the selection within the list's bounds.
	 */
	private void setupPopup() {
        listModel = new DefaultListModel<>();
        list = new JList<>(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new IconListRenderer());
        
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)) {
                	performInsertion();
                }
            }
        });
        
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                	performInsertion();
                    e.consume(); // Prevent the default Enter action
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
                    // Enable arrow key navigation on the list
                    int selectedIndex = list.getSelectedIndex();
                    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        if (selectedIndex < listModel.getSize() - 1) {
                            list.setSelectedIndex(selectedIndex + 1);
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                        if (selectedIndex > 0) {
                            list.setSelectedIndex(selectedIndex - 1);
                        }
                    }
                    list.ensureIndexIsVisible(list.getSelectedIndex());
                    e.consume(); // Consume the event to prevent default behavior
                }
            }
        });
        
        suggestions.add(new JScrollPane(list));
	}
	
	/**
	 * Keeps the items whose text starts with str, ignoring case, and shows them in a new model.
	 * Because it starts from origListModel when one is set, a shorter prefix brings back entries
	 * that were filtered out earlier.
	 */
	private void filterSuggestions(String str) {
		str = str.toUpperCase();
		
		DefaultListModel<IconTextItem> newModel = new DefaultListModel<>();
		IconTextItem item;

		if (origListModel != null)
			listModel = origListModel;

		for (int i=0; i < listModel.size(); i++) {
			item = listModel.get(i);
			if (item.getText().toUpperCase().startsWith(str))
				newModel.addElement(item);
		}
		
		list.setModel(newModel);
		listModel = newModel;
	}

	/**
	 * Adds the tables of the named owner. The name is matched ignoring case, and an unknown name
	 * adds nothing.
	 */
	private void showTableSuggestions(String name) {
		Owner owner = findOwnerByName(name);

		if (owner != null) {
			for (Table table : owner.tables) {
				listModel.addElement(table);
			}
		}
	}

	private void showOwnerSuggestions() {
		for (Owner owner : owners) {
			listModel.addElement(owner);
		}
	}    
	
	private void showFunctionSuggestions() {
		for (Function function : functions) {
			listModel.addElement(function);
		}
	}    
	
	private void handleDotCompletion(String text, boolean showTableOnly) {
        // Logic to populate suggestions based on the text before the dot
        // Assuming the format "owner.table" or "table"
    	text.lastIndexOf(".");
        // Only whitespace and commas split here, so the last piece keeps its dots. For example,
        // "FROM scott.emp." gives the context "scott.emp.".
        String tokens[] = text.split("[,\\n\\t\\s]+");
    	String context = tokens[tokens.length-1];
    	
    	if (context.endsWith(".."))
    		return;
    	
        // String.split drops trailing empty strings, so "emp." gives one part and "scott.emp."
        // gives two. With one part, "emp" is offered both as an owner (its tables) and as a table
        // of the login user (its columns).
        String[] parts = context.split("\\.");
        switch (parts.length) {
        	case 1:
	        	showTableSuggestions(parts[0]);
	        	if (!showTableOnly)
	        		showColumnSuggestions(loginUser, parts[0]);
	        	break;
        	case 2:
        		if (!showTableOnly)
        			showColumnSuggestions(parts[0], parts[1]);
	        	break;
        	default:
        		return; //nothing to do
        }
	}
	
	private void showColumnSuggestions(String ownerName, String tableName) {
	    Owner owner = findOwnerByName(ownerName);
	    if (owner == null) {
	        return;
	    }
	    Table table = owner.findTableByName(tableName);
	    if (table == null) {
	        return;
	    }
	    for (Column column : table.columns) {
	        listModel.addElement(column);
	    }
	}
	
	private Owner findOwnerByName(String name) {
		for (Owner owner : owners)
			if (owner.name.equalsIgnoreCase(name))
				return owner;
		return null;
	}
	
	/**
	 * Opens the popup just below the caret and selects the first entry, so that Enter accepts it
	 * at once.
	 */
	private void displayPopup() {
        try {
            // Determine the width of the longest item
            FontMetrics metrics = list.getFontMetrics(list.getFont());
            int maxWidth = 0;
            for (int i = 0; i < listModel.size(); i++) {
                IconTextItem item = listModel.get(i);
                int itemWidth = metrics.stringWidth(item.getText());
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
            }
            
            // Mark the following changes as programmatic
            isProgrammaticChange = true;

            // Show the popup
            int caretPos = getCaretPosition();
            Rectangle caretCoords = this.modelToView(caretPos);
            suggestions.show(this, caretCoords.x, caretCoords.y + caretCoords.height);
            suggestions.setVisible(true);
            suggestions.validate();

            // Set the focus to the first element in the list
            list.setSelectedIndex(0); // Select the first item

            // Reset the flag
            isProgrammaticChange = false;
        } catch (BadLocationException e) {
            e.printStackTrace();  // Handle the exception
        }		
	}
	
	/**
	 * One suggestion entry. getText is the text inserted into the editor, and getDisplayText is
	 * the padded label shown in the list.
	 */
	public abstract class IconTextItem {
	    String name;
	    String displayText;
	    
	    public IconTextItem(String name) {
	    	this.name = name;
	    	// This is called from the constructor, so an override in a subclass runs before that
	    	// subclass's own fields are set. The overrides only use displayText.
	    	setDisplayText(name);
	    }
	    
	    abstract public Icon getIcon();
	    
	    public String getText() {
	        return name;
	    }
	    public String getDisplayText() {
	        return displayText;
	    }
	    
	    /**
	     * Pads labels to at least 10 characters and cuts them after 40. For example, "EMP" becomes
	     * "EMP" plus 7 spaces, and a 50-character name becomes its first 40 characters plus "...
	     * ".
	     */
	    public void setDisplayText(String displayText) {
	    	if (displayText.length() < 10) {
	    	    StringBuilder paddedText = new StringBuilder(displayText);
	    	    while (paddedText.length() < 10) {
	    	        paddedText.append(" ");
	    	    }
	    	    this.displayText = paddedText.toString();
	    	}
	    	else if (displayText.length() <= 40) {
	    		this.displayText = displayText + " ";
	    	}
	    	else {
	    		this.displayText = displayText.substring(0, 40) + "... ";
	    	}
	    }
	}
	
	/**
	 * Renders an entry with its icon and padded label. The selected entry gets the list's
	 * selection colours and a black border, while the others get a white background and an empty
	 * border of the same width, so the rows do not shift.
	 */
	public class IconListRenderer extends JLabel implements ListCellRenderer<Object> {
	    @Override
	    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
	                                                  boolean isSelected, boolean cellHasFocus) {
	        if (value instanceof IconTextItem) {
	        	IconTextItem item = (IconTextItem) value;
	            setIcon(item.getIcon());
	            setText(item.getDisplayText());
	        } else {
	            // Handle normal text items
	            setText(value.toString());
	        }

	        if (isSelected) {
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	            setBorder(BorderFactory.createLineBorder(Color.BLACK, 1)); // Add a border for the selected item
	        } else {
	            setBackground(Color.WHITE); // White background for other items
	            setForeground(list.getForeground());
	            setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1)); // No border for other items

	        }

	        setEnabled(list.isEnabled());
	        setFont(list.getFont());
	        setOpaque(true);
	        return this;
	    }
	}

	class Function extends IconTextItem {
	    Function(String name) {
	    	super(name);
	    }
	    public Icon getIcon() {
	        return DBAImageResource.getResource(this.getClass(), "/jdbaimages/function.gif");
	    }
	    /**
	     * Same rule as the base class, but it counts the "()" that is appended. For example, "ABS"
	     * becomes "ABS()" plus 5 spaces.
	     */
	    public void setDisplayText(String displayText) {
	    	if (displayText.length() + 2 < 10) {
	    	    StringBuilder paddedText = new StringBuilder(displayText + "()");
	    	    while (paddedText.length() < 10) {
	    	        paddedText.append(" ");
	    	    }
	    	    this.displayText = paddedText.toString();
	    	}
	    	else if (displayText.length() + 2 <= 40) {
	    		this.displayText = displayText + "() ";
	    	}
	    	else {
	    		this.displayText = displayText.substring(0, 38) + "()... ";
	    	}
	    }
	    /**
	     * Functions are inserted with empty parentheses after the name.
	     */
	    public String getText() {
	        return name+"()";
	    }
	}

	class Column extends IconTextItem {
	    Column(String name) {
	    	super(name);
	    }

		@Override
	    public Icon getIcon() {
			return null;
	    }
	}
	
	class Table extends IconTextItem {
	    ArrayList<Column> columns;
	
	    Table(String name) {
	        super(name);
	        columns = new ArrayList<>();
	    }
	
	    void add(Column column) {
	        columns.add(column);
	    }
	
	    Column findColumnByName(String name) {
	        for (Column column : columns)
	            if (column.name.equalsIgnoreCase(name))
	                return column;
	        return null;
	    }
	
	    public Icon getIcon() {
	        return DBAImageResource.getResource(this.getClass(), "/jdbaimages/table.gif");
	    }
	}
	
	class Owner extends IconTextItem {
	    ArrayList<Table> tables;
	
	    Owner(String name) {
	        super(name);
	        tables = new ArrayList<>();
	    }
	
	    void add(Table table) {
	        tables.add(table);
	    }
	
	    Table findTableByName(String name) {
	        for (Table table : tables)
	            if (table.name.equalsIgnoreCase(name))
	                return table;
	        return null;
	    }
	
	    public Icon getIcon() {
	        return DBAImageResource.getResource(this.getClass(), "/jdbaimages/user.gif");
	    }
	}
}
