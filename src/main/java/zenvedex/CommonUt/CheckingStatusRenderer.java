package zenvedex.CommonUt;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the status code of a checking step as an icon: 0 waiting (nothing), 1 running, 2 ok,
 * 3 error found and repaired, 4 failed, 5 error found and the repair failed.
 */
public class CheckingStatusRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 5153707458735573181L;

	public static final int WAITING = 0;
	public static final int RUNNING = 1;
	public static final int OK = 2;
	public static final int REPAIRED = 3;
	public static final int FAILED = 4;
	public static final int REPAIR_FAILED = 5;

	/**
	 * Indexed by status code; slot 0 stays null, so waiting shows no icon.
	 */
	private ImageIcon[] icons = new ImageIcon[6];

	public CheckingStatusRenderer() {
		this(null);
	}

	/**
	 * The observer is told of each frame of the animated running icon, so the table can repaint
	 * the running cell.
	 */
	public CheckingStatusRenderer(ImageObserver observer) {
		icons[RUNNING] = DBAImageResource.getResource(getClass(), "/dbautimages/working.gif");
		icons[OK] = DBAImageResource.getResource(getClass(), "/dbautimages/success.gif");
		icons[REPAIRED] = DBAImageResource.getResource(getClass(), "/dbautimages/done.gif");
		icons[FAILED] = DBAImageResource.getResource(getClass(), "/dbautimages/alert.gif");
		icons[REPAIR_FAILED] = DBAImageResource.getResource(getClass(), "/dbautimages/stop.jpg");
		// Only the running icon is animated; a missing icon or a null observer leaves it
		// unobserved.
		if (observer != null && icons[RUNNING] != null)
			icons[RUNNING].setImageObserver(observer);
		setHorizontalAlignment(JLabel.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The value is passed as null so no text is drawn, while the selection colours and focus
		// border still apply.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		int status = (value instanceof Integer) ? ((Integer) value).intValue() : WAITING;
		// Codes outside 1..5 and values that are not Integers show nothing, with no exception.
		setIcon(status > WAITING && status < icons.length ? icons[status] : null);
		return this;
	}
}
