/*
 * A text field that can cap its content by byte count. When limiting is on, CharDocument beeps and
 * drops any insert that would push the byte length of the current text plus the new text past
 * max_length. setInitValue records a baseline so that isChanged can compare the current text
 * against it. The inner document reads the outer field's text through field. Every constructor
 * chains to the no-arg one, which sets that reference before any value is inserted.
 */
package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CharField extends TextField implements DbaTextField {

	private static final long serialVersionUID = 7106023813840346855L;
	private Toolkit toolkit;
	/**
	 * This is consulted only when length_limited is true, so the (int, boolean) constructor can
	 * store a length that is never enforced.
	 */
	private int max_length = 0;
	private boolean length_limited = false;
	private CharField field = null;

	public CharField(){
		this.field = this;
		toolkit = Toolkit.getDefaultToolkit();
		this.setPreferredSize(new Dimension(-1,32));
	}
	
	public CharField(String value){
		this();
		setValue(value);
	}
	
	/**
	 * The limit is set after setValue, so the initial value is not checked against it.
	 */
	public CharField(String value, int max_length){
		this(value);
		this.max_length = max_length;
		this.length_limited = true;
	}
	
	public CharField(int max_length){
		this();
		this.max_length = max_length;
		this.length_limited = true;
	}

	public CharField(int max_length, boolean limited){
		this();
		this.max_length = max_length;
		this.length_limited = limited;
	}

	public Object getValue(){
		return this.getText();
	}
	
	private String origValue = null;
	public void setInitValue(String value){
		setValue(value);
		origValue = value;
	}

	public boolean isEmpty(){
		String txt = this.getText();
		return (txt == null || txt.trim().length()==0);
	}

	/**
	 * This stays false until setInitValue has stored a non-null baseline. After that, any text
	 * that differs from the baseline counts as changed.
	 */
	public boolean isChanged(){
		boolean isChanged =false;
		if(origValue !=null)
			isChanged = (origValue.compareTo((String)getValue()) != 0);
		return isChanged;
	}
	
	public void setValue(String value){
		this.setText(value);
	}
	
	/**
	 * @{inheritDoc}
	 * @return {@link CharDocument}
	 */
	protected Document createDefaultModel() {
		return new CharDocument();
	}

	protected class CharDocument extends PlainDocument {

		private static final long serialVersionUID = -8412705801444920968L;

		public void insertString(int offset, String text, AttributeSet a)
				throws BadLocationException {
			// Example: with max_length 5 and current text "abc" (3 bytes), inserting "de" gives 5
			// bytes and is accepted, while "def" gives 6 and beeps. The check counts the whole
			// text regardless of offset.
			if (length_limited) {
				String temp = field.getText();
				// A null current text or null insert is dropped silently, without a beep.
				if (temp == null || text == null)
					return;
				// the limit is measured in bytes of the platform's default encoding
				byte[] tmpByteArray = temp.getBytes();
				byte[] textByteArray = text.getBytes();
				if (tmpByteArray.length + textByteArray.length > max_length) {
					toolkit.beep();
					return;
				}
			}
			super.insertString(offset, text, a);
		}
	}

}
