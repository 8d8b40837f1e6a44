/*
 * A spinner-style integer input built from an IntegerField, up/down buttons and, for page or frame
 * data, a unit combo box. Every constructor funnels into the six-argument one, which stores the
 * bounds and flags, creates Value_Field and only then calls jbInit to lay out the children. Typed
 * values are pulled into [min, max] and out of the excluded band on focus loss, on Enter, or once
 * a typed number has more digits than min. The buttons step the value and skip over the excluded
 * band. The one listener is told about key releases and button presses with a null event.
 */
package zenvedex.textField;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.util.JavaTypeUtil;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class IntegerRangeField extends JPanel {
	private static final long serialVersionUID = 2918118184901005469L;

	/**
	 * Only one listener is kept: addActionListener replaces any earlier one, and it is always
	 * invoked with a null ActionEvent.
	 */
	private ActionListener listener = null;

	public IntegerField Value_Field = null;

	private JButton Up_Button = new JButton();

	private JButton Down_Button = new JButton();

	private int min = 0;

	private int max = Integer.MAX_VALUE;

	/**
	 * Digit count of min without its minus sign. Value_Field_keyReleased clamps only once a typed
	 * number is longer than this, so partial input is not corrected too early.
	 */
	private int minFieldLen = 0;

	/**
	 * When true, 0 is a special value outside the range: focus loss leaves it alone, Up from 0
	 * jumps to min, and Down from min drops to 0.
	 */
	private boolean isDbbkful = false;

	private Integer objI = null;

	/**
	 * If true, an empty field stays empty on focus loss; otherwise it is filled with min.
	 */
	private boolean nullable = true;

	private boolean borderNormal = true;
	
	/**
	 * Must be sorted ascending, because lookups use Arrays.binarySearch. Its first and last
	 * entries act as the band's lower and upper edges.
	 */
	private int [] excludedRange = null;

	public JComboBox unitComboBox = null;
	
	private int dataType = -1;

	public static final int DATA_TYPE_NORMAL = -1;

	public static final int DATA_TYPE_PAGE = 0;

	public static final int DATA_TYPE_FRAME = 1;

	/**
	 * Unit code as set by setUnit or parsed from a suffix; unitIndex maps it to a combo index, and
	 * isChanged compares against it.
	 */
	private int unitType = -1;
	
	public static final int  UNIT_TYPE_NONE              = -1;
	
	/**
	 * Constants 0 to 2 match the combo's item order (page or frame, M, G); FRAME is 3 and is
	 * mapped to index 0.
	 */
	public static final int  UNIT_TYPE_PAGE              = 0;

	public static final int  UNIT_TYPE_FRAME             = 3;

	public static final int  UNIT_TYPE_MEGABYTES         = 1;
	
	public static final int  UNIT_TYPE_GIGABYTES         = 2;

	public IntegerRangeField() {
		this(Integer.MAX_VALUE, Integer.MIN_VALUE);
	}
	
	public IntegerRangeField(int dataType) {
		this(true, Integer.MAX_VALUE, Integer.MIN_VALUE, null, dataType);
	}

	public IntegerRangeField(int max, int min) {
		this(true, max, min);
	}

	public IntegerRangeField(boolean borderNormal, int max, int min) {
		this(borderNormal, max, min, null, DATA_TYPE_NORMAL);
	}

	public IntegerRangeField(boolean borderNormal, int max, int min,
			int dataType) {
		this(borderNormal, max, min, null, dataType);
	}

	public IntegerRangeField(boolean borderNormal, int max, int min,
			int[] excludedRange, int dataType) {
		this(borderNormal, max, min, excludedRange, dataType, true);
	}

	public IntegerRangeField(boolean borderNormal, int max, int min,
			int[] excludedRange, int dataType, boolean positive) {
		// A failure here is only printed, so the panel may be left partly built rather than the
		// constructor throwing.
		try {
			setMax(max);
			setMin(min);
			this.excludedRange = excludedRange;
			this.borderNormal = borderNormal;
			this.dataType = dataType;
			this.Value_Field = new IntegerField(positive);
			// Example: min = -120 gives "-120", length 4, then 3 once the sign is dropped; min = 0
			// gives 1.
			objI = new Integer(getMin());
			minFieldLen = objI.toString().length();
			if (getMin() < 0 && minFieldLen > 1) {
				minFieldLen--;
			}
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IntegerRangeField(int max, int min, boolean nullable) {
		this(true, max, min);
		this.nullable = nullable;
	}

	public IntegerRangeField(int value, int max, int min) {
		this(max, min);
		setInitValue(value);
	}

	public IntegerRangeField(int max, int min, int[] excludedRange) {
		this(true, max, min, excludedRange, IntegerRangeField.DATA_TYPE_NORMAL);
	}
	
	public IntegerRangeField(int value, int max, int min, boolean positive) {
		this(true, max, min, null, DATA_TYPE_NORMAL, positive);
		setInitValue(value);
	}

	public IntegerRangeField(String value, int max, int min, int dataType,
			boolean positive) {
		this(true, max, min, null, dataType, positive);
		setInitValue(value);
	}

	public int getMin() {
		return min;
	}

	/**
	 * Changing the bounds later neither recomputes minFieldLen nor re-clamps the current value.
	 */
	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void addActionListener(ActionListener l) {
		listener = l;
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		Value_Field.setName("IntegerValueField");
		if (borderNormal) {
			Value_Field.setBorder(BorderFactory.createLoweredBevelBorder());
		} else {
			Value_Field.setBorder(BorderFactory.createEmptyBorder());
		}
		GuiUt.setFieldWidth(Value_Field, 55);
		// keyReleased always runs the handler, and keyTyped runs it too when the platform flag is
		// on, so one keystroke may be handled twice.
		Value_Field.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled()) {
					Value_Field_keyReleased(e);
				}
			}

			@Override
			public void keyReleased(java.awt.event.KeyEvent e) {
				Value_Field_keyReleased(e);
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(2, 1));

		Value_Field.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent e) {
				Value_Field_focusLost(e);
			}
		});

		// The handlers are looked up by name, so renaming Up_Button_actionPerformed or
		// Down_Button_actionPerformed requires changing these strings too.
		Up_Button
				.addActionListener(new ReflectionAction(this,
						"Up_Button_actionPerformed"));
		Down_Button.addActionListener(new ReflectionAction(this,
				"Down_Button_actionPerformed"));

		Up_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Up_Button.setPreferredSize(new Dimension(22, 10));
		Up_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/dbautimages/up.gif"));
		Down_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Down_Button.setPreferredSize(new Dimension(22, 10));
		Down_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/dbautimages/down.gif"));

		// add Up_Button to buttonPanel at top
		buttonPanel.add(Up_Button, null);
		// add Down_Button to buttonPanel at bottom
		buttonPanel.add(Down_Button, null);
		
		if(dataType != DATA_TYPE_NORMAL) {
			JPanel valuePanel = new JPanel(new BorderLayout());
			valuePanel.add(Value_Field, BorderLayout.CENTER);
			// Without the normal border, no step buttons are added, so the field is type-only.
			if(borderNormal) {
				valuePanel.add(buttonPanel, BorderLayout.EAST);
			}
			if(dataType == DATA_TYPE_PAGE) {
				unitComboBox = new JComboBox<>(new String[]{"page", "M", "G"});
			} else if(dataType == DATA_TYPE_FRAME) {
				unitComboBox = new JComboBox<>(new String[]{"frame", "M", "G"});
			}
			GuiUt.setFieldWidth(unitComboBox, 80);
			unitComboBox.setName("UnitComboBox");
			this.add(valuePanel, BorderLayout.CENTER);
			this.add(unitComboBox, BorderLayout.EAST);
		} else {
			// add Value_Field to this at center
			this.add(Value_Field, BorderLayout.CENTER);
			if (borderNormal) {
				this.add(buttonPanel, BorderLayout.EAST);
			}
		}
	}

	@Override
	public void setEnabled(boolean flag) {
		Value_Field.setEnabled(flag);
		Up_Button.setEnabled(flag);
		Down_Button.setEnabled(flag);
		if(unitComboBox != null) {
			unitComboBox.setEnabled(flag);
		}
	}

	/**
	 * An empty field returns 0, which cannot be told apart from a typed 0; use getValue to see
	 * null.
	 */
	public int getInt() {
		Integer v = (Integer) Value_Field.getValue();
		if (v == null) {
			return 0;
		}
		return v.intValue();
	}

	/**
	 * Example: 512 with "M" selected gives "512M"; index 0 adds no suffix; an empty field gives
	 * null.
	 */
	public String getStringValue() {
		Integer i = getValue();
		String str = null;
		int index = 0;
		if (i != null) {
			str = i.toString();
			if(unitComboBox != null) {
				index = unitComboBox.getSelectedIndex();
				if(index == UNIT_TYPE_MEGABYTES) {
					str += 'M';
				}else if(index == UNIT_TYPE_GIGABYTES) {
					str += 'G';
				}
			}
		}
		return str;
	}

	public boolean isEmpty() {
		String txt = Value_Field.getText();
		if (txt == null || txt.trim().length() == 0) {
			return true;
		}

		return false;
	}

	public Integer getValue() {
		Integer v = ((Integer) Value_Field.getValue());

		if (v == null) {
			return null;
		}
		return v;
	}

	/**
	 * Reports a change if the selected unit differs from the stored unitType (FRAME compared as
	 * index 0), or if the field reports its own change.
	 */
	public boolean isChanged(){
		if(unitComboBox!=null && unitIndex() != unitComboBox.getSelectedIndex()) {
			return true;
		}
		
		return Value_Field.isChanged();
	}
	
	/**
	 * Returns the combo index, so a frame unit comes back as 0, not UNIT_TYPE_FRAME.
	 */
	public int getUnit() {
		if(unitComboBox==null) {
			return UNIT_TYPE_NONE;
		}
		return unitComboBox.getSelectedIndex();
	}
	
	public void setUnit(int unitType) {
		if(unitComboBox!=null) {
			this.unitType = unitType;
			changeUnit();
		}
	}
	
	private boolean isInExcludedRange(int value) {
		return excludedRange != null
				&& Arrays.binarySearch(excludedRange, value) >= 0;
	}
	
	/**
	 * Pushes an excluded value to the nearer side by its position in the array. With
	 * {10,11,12,13,14}, middle is 2: 13 (index 3) becomes 15, while 11 and 12 become 9. Returns 0
	 * when there is no array.
	 */
	private int getOutsideExcludedValue(int value) {
		int result = 0;
		if (excludedRange != null) {
			int index = Arrays.binarySearch(excludedRange, value);
			int middle = (excludedRange.length - 1) / 2;
			if (index > middle) {
				result = getMaxExcludedValue() + 1;
			} else {
				result = getMinExcludedValue() - 1;
			}
		}

		return result;
	}
	
	private int getMinExcludedValue() {
		return excludedRange[0];
	}
	
	private int getMaxExcludedValue() {
		return excludedRange[excludedRange.length - 1];
	}

	private void changeUnit() {
		unitComboBox.setSelectedIndex(unitIndex());
	}

	private int unitIndex() {
		return unitType == UNIT_TYPE_FRAME ? 0 : unitType;
	}
	
	public void setDbbkful(boolean flag) {
		isDbbkful = flag;
	}

	public void setNullable(boolean flag) {
		this.nullable = flag;
	}

	/**
	 * Each check below tests the original v, not the value just written, so a later rule can
	 * override an earlier clamp. A value equal to a bound is rewritten with that same bound.
	 */
	void Value_Field_focusLost(java.awt.event.FocusEvent e) {
		Integer v = (Integer) Value_Field.getValue();
		if (v == null) {
			if (nullable) {
				return;
			} else {
				Value_Field.setValue(getMin());
				return;
			}
		}
		if (isDbbkful && v.intValue() == 0) {
			return;
		}
		if (v.intValue() <= getMin()) {
			Value_Field.setValue(getMin());
		}
		if (v.intValue() >= getMax()) {
			Value_Field.setValue(getMax());
		}
		if (isInExcludedRange(v)) {
			Value_Field.setValue(getOutsideExcludedValue(v.intValue()));
		}
	}

	/**
	 * Empty goes to min. Otherwise the value steps up by one while below max, jumping past the
	 * band: with {5,6,7}, 4 becomes 8. At max nothing changes, but the listener still fires.
	 */
	public void Up_Button_actionPerformed(ActionEvent e) {
		Integer v = (Integer) Value_Field.getValue();
		if (v == null) {
			Value_Field.setValue(getMin());
		} else {
			if (isDbbkful && v.intValue() == 0) {
				Value_Field.setValue(getMin());
			} else if (v.intValue() < getMax()) {
				if (isInExcludedRange(v.intValue() + 1)) {
					Value_Field.setValue(getMaxExcludedValue() + 1);
				} else {
					Value_Field.setValue((v.intValue() + 1));
				}
			}
		}
		if (listener != null) {
			listener.actionPerformed(null);
		}
	}

	/**
	 * Empty goes to max. Otherwise the value steps down while above min, jumping below the band:
	 * with {5,6,7}, 8 becomes 4.
	 */
	public void Down_Button_actionPerformed(ActionEvent e) {
		Integer v = (Integer) Value_Field.getValue();
		if (v == null) {
			Value_Field.setValue(getMax());
		} else {
			if (isDbbkful && v.intValue() == getMin()) {
				Value_Field.setValue(0);
			} else if (v.intValue() > getMin()) {
				if (isInExcludedRange(v.intValue() - 1)) {
					Value_Field.setValue(getMinExcludedValue() - 1);
				} else {
					Value_Field.setValue((v.intValue() - 1));
				}
			}
		}
		if (listener != null) {
			listener.actionPerformed(null);
		}
	}

	/**
	 * Clamp first, then leave the excluded band. Example: with min 1 and max 10, 25 becomes 10.
	 */
	public void setInitValue(int value) {
		value = value < getMax() ? value : getMax();
		value = value > getMin() ? value : getMin();

		if (isInExcludedRange(value)) {
			Value_Field.setInitValue(getOutsideExcludedValue(value));
		} else {
			Value_Field.setInitValue(value);
		}
	}

	/**
	 * A trailing M/G (either case) sets the unit and is stripped, and anything else selects index
	 * 0. Example: "256m" selects M and stores 256. Suffixes are only parsed when a combo exists,
	 * and null or blank text is passed through unchanged.
	 */
	public void setInitValue(String value) {
		if (value != null) {
			value = value.trim();
		}
		if (value == null || value.length() <= 0) {
			Value_Field.setInitValue(value);
		} else {
			if (unitComboBox != null) {
				char last = value.charAt(value.length() - 1);
				if (last == 'M' || last == 'm') {
					unitType = UNIT_TYPE_MEGABYTES;
					value = value.substring(0, value.length() - 1);
				} else if (last == 'G' || last == 'g') {
					unitType = UNIT_TYPE_GIGABYTES;
					value = value.substring(0, value.length() - 1);
				} else {
					unitType = UNIT_TYPE_PAGE;
				}
				changeUnit();
			}
			setInitValue(JavaTypeUtil.parseInt(value));
		}
	}

	/**
	 * Unlike setInitValue, no clamping or exclusion is applied here; that waits for focus loss or
	 * Enter.
	 */
	public void setValue(int value) {
		Value_Field.setValue(value);
	}

	/**
	 * Null or blank input is ignored, so the previous text stays; the text is neither clamped nor
	 * checked for a unit suffix.
	 */
	public void setValue(String value) {
		if (value != null) {
			value = value.trim();
		}
		if (value == null || value.length() <= 0) {
		} else {
			Value_Field.setValue(value);
		}
	}

	/**
	 * The listener fires before any checks, even for arrow keys. Example with min 10 and max 500:
	 * minFieldLen is 2, so "5" and "60" are left alone, but "600" has 3 digits and is at least
	 * 500, so it clamps to 500. Enter always runs the full check.
	 */
	void Value_Field_keyReleased(java.awt.event.KeyEvent e) {
		if (listener != null) {
			listener.actionPerformed(null);
		}

		if (e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT
				|| e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT
				|| e.getKeyCode() == java.awt.event.KeyEvent.VK_HOME) {
			return;
		}

		Integer v = (Integer) Value_Field.getValue();
		if (v == null) {
			return;
		}

		if (v.toString().length() > minFieldLen) {
			if (v.intValue() >= getMax() || v.intValue() <= getMin()) {
				Value_Field_focusLost(null);
			}
		}

		if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			Value_Field_focusLost(null);
		}
	}

	@Override
	public void setToolTipText(String str) {
		super.setToolTipText(str);
		Value_Field.setToolTipText(str);
		if(unitComboBox != null) {
			unitComboBox.setToolTipText(str);
		}
	}
}
