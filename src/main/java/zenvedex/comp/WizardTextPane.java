/*
 * Shows wizard text as two stacked read-only, word-wrapping text areas: the text before the first
 * newline becomes a bold title at the top and the rest a plain body filling the center. Font sizes
 * default to 18 and 12 unless positive sizes are given. The public constructors pick black or
 * white from GuiUt.darkWindows; a null color falls back to the look-and-feel button background.
 * setText can replace the text later, and setBackground keeps both areas matching the panel.
 */
package zenvedex.comp;

import zenvedex.GuiUt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Text area for wizards
 **/
public class WizardTextPane extends JPanel {
	 
	private int FirstLineFontSize = 18;
	private int OtherLineFontSize = 12;
	private WizardTextArea titlearea = new WizardTextArea(); 
	private WizardTextArea bodyarea = new WizardTextArea(); 

	public WizardTextPane(int firstfontsize, int otherfontsize) {
	   	this(firstfontsize, otherfontsize, GuiUt.darkWindows ? Color.BLACK :  Color.WHITE, null);
	}

	public WizardTextPane(int firstfontsize, int otherfontsize,  String source) {
	   	this(firstfontsize, otherfontsize, GuiUt.darkWindows ? Color.BLACK :  Color.WHITE, source);
	}
	
	private WizardTextPane(int firstfontsize, int otherfontsize, Color bkgcolor) {
	   	this(firstfontsize, otherfontsize, bkgcolor, null);
	}

	private WizardTextPane(int firstfontsize, int otherfontsize, Color bkgcolor, String source) {
		super();
		setLayout(new BorderLayout(0, 0));
	   	int j;
	   	if (source != null) {	   	
	   		j = source.indexOf('\n');
	   		if (j < 0) {
	   			titlearea = new WizardTextArea(source);
	   			bodyarea = new WizardTextArea();
	   		}
	   		else  {
   				titlearea = new WizardTextArea(source.substring(0, j));
	   			bodyarea = new WizardTextArea( source.substring(j + 1));
	   		}
	   	}
	   	else {
   			titlearea = new WizardTextArea();
	   		bodyarea = new WizardTextArea();;
	   	}
	   	Color bknd = bkgcolor == null ? UIManager.getColor("Button.background") : bkgcolor;
		setBackground(bknd);
		titlearea.setBackground(bknd);
		bodyarea.setBackground(bknd);
	   	// A zero or negative size keeps the default, so 0 leaves the title at 18.
	   	if (firstfontsize > 0)	FirstLineFontSize = firstfontsize;
	   	if (otherfontsize > 0)	OtherLineFontSize = otherfontsize;

		titlearea.setFont(new Font(titlearea.getFont().getName(), Font.BOLD, FirstLineFontSize));
		bodyarea.setFont(new Font(bodyarea.getFont().getName(), Font.PLAIN, OtherLineFontSize));
		bodyarea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	   	add(titlearea,BorderLayout.NORTH);
	   	add(bodyarea,BorderLayout.CENTER);
	   	setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	   	// Splitting the text again here also moves both carets back to the start.
	   	if (source != null) setText(source);
	}
	
	public void setText(String source) {
		// A null source leaves the current text unchanged.
		if ( source == null) return;
   		// Only the first newline splits: "Setup\nPick a folder\nThen click Next" gives the title
   		// "Setup" and a two-line body, while text without a newline becomes the title alone and
   		// clears the body.
   		int j = source.indexOf('\n');
   		if (j < 0) {
   			titlearea.setText(source);
   			bodyarea.setText("");
   		}
   		else  {
   			titlearea.setText(source.substring(0, j));
	   		bodyarea.setText(source.substring(j + 1));
	   	   	bodyarea.setCaretPosition(0);
	   	}
	   	titlearea.setCaretPosition(0);
	}
	
	public void setBackground(Color col ) {
		super.setBackground( col);
		// setBackground may run from the JPanel constructor before the field initializers assign
		// the areas, so either can still be null here.
		if (titlearea != null ) titlearea.setBackground(col);
		if (bodyarea != null ) bodyarea.setBackground(col);
	}
	
	/**
	 * Borderless, read-only area that wraps lines at word boundaries.
	 */
	private class WizardTextArea extends JTextArea {
		public WizardTextArea()  { this( null); }
		public WizardTextArea( String title) {
			setEditable(false);
			setLineWrap(true);
		    setWrapStyleWord(true);
	   		setBorder(BorderFactory.createEmptyBorder());	   	
	   		if (title != null) setText(title);
		}
	}
}
