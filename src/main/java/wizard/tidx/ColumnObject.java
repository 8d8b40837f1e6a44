package wizard.tidx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * A column of the indexed table, shown by its name; it can be dragged between the lists of a list
 * chooser within the program.
 */
public class ColumnObject implements Transferable {
	/**
	 * A JVM-local flavor: the object is only moved within this program, and getTransferData hands
	 * back this same object.
	 */
	public static final DataFlavor COLUMNOBJECT_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType,
			"ColumnObject");
	static DataFlavor flavors[] = { COLUMNOBJECT_FLAVOR };

	public String name;
	public String type;

	public ColumnObject(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String toString() {
		return name;
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		// Only this flavor is accepted; any other makes getTransferData throw
		// UnsupportedFlavorException.
		return df.equals(COLUMNOBJECT_FLAVOR);
	}

	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
		if (df.equals(COLUMNOBJECT_FLAVOR)) {
			return this;
		}
		throw new UnsupportedFlavorException(df);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}
}
