package dalravia.Tablespace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Lets the selected rows of a tablespace's tables list (type 0) or indexes list (type 1) be
 * dragged onto another tablespace in the tree. The dragged data is an ArrayList of String[4]:
 * owner, table, index name ("" for a table) and "TABLE" or "INDEX", which the tree's drop
 * handler hands to MoveTableSpaceDialog.
 */
public class newTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * A JVM-local flavor hands over the list itself within this virtual machine, without
	 * serializing it; it is package-visible so the drop side can ask for it.
	 */
	static final DataFlavor ROWS_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.ArrayList", "tablespace objects");
	private int type = 0;

	public newTransferHandler(int type) {
		this.type = type;
	}

	public int getSourceActions(JComponent c) {
		// Only moves are offered; a drag never copies.
		return MOVE;
	}

	/**
	 * The first columns of both lists hold owner, table and (indexes) index name.
	 */
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable)c;
		int[] rows = table.getSelectedRows();
		// With nothing selected no transferable is made, so no drag starts.
		if (rows.length == 0)
			return null;
		final ArrayList<String[]> data = new ArrayList<String[]>();
		for (int row : rows) {
			String owner = table.getModel().getValueAt(row, 0).toString();
			String name = table.getModel().getValueAt(row, 1).toString();
			// Type 1 reads the index name from the third column; any other type is treated as
			// tables.
			if (type == 1)
				data.add(new String[] { owner, name, table.getModel().getValueAt(row, 2).toString(), "INDEX" });
			else
				data.add(new String[] { owner, name, "", "TABLE" });
		}
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { ROWS_FLAVOR };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return ROWS_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor))
					throw new UnsupportedFlavorException(flavor);
				// Every call returns the same list built when the drag started.
				return data;
			}
		};
	}
}
