package zenvedex.comp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

/**
 * Two lists side by side: the items to choose from on the left and the chosen ones, in the
 * order chosen, on the right. Buttons (or a double click, or dragging an item when a data flavor
 * is set) move items between them; the action listeners hear of every change of the chosen
 * items.
 */
public class DbaListChooser extends JPanel {

	private static final long serialVersionUID = 8127706322958425862L;

	/**
	 * Subclasses may fill these models directly; such changes do not reach the action listeners.
	 */
	protected DefaultListModel leftModel = new DefaultListModel();
	protected DefaultListModel rightModel = new DefaultListModel();
	private JList leftList = new JList(leftModel);
	private JList rightList = new JList(rightModel);
	private JButton addButton = new JButton(">");
	private JButton addAllButton = new JButton(">>");
	private JButton removeButton = new JButton("<");
	private JButton removeAllButton = new JButton("<<");
	private Vector<ActionListener> listeners = new Vector<ActionListener>();
	private DataFlavor flavor = null;

	public DbaListChooser() {
		super(new GridBagLayout());
		leftList.setName("LeftList");
		rightList.setName("RightList");
		addButton.setName("AddButton");
		addAllButton.setName("AddAllButton");
		removeButton.setName("RemoveButton");
		removeAllButton.setName("RemoveAllButton");

		JPanel buttons = new JPanel(new GridBagLayout());
		JButton[] all = { addButton, addAllButton, removeButton, removeAllButton };
		for (int i = 0; i < all.length; i++) {
			buttons.add(all[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(3, 5, 3, 5), 0, 0));
		}
		JScrollPane left = new JScrollPane(leftList);
		JScrollPane right = new JScrollPane(rightList);
		left.setPreferredSize(new Dimension(150, 150));
		right.setPreferredSize(new Dimension(150, 150));
		add(left, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(buttons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(right, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedValuesList gives a new list, so removing items from the model during
				// the move is allowed.
				move(leftList, rightModel, leftList.getSelectedValuesList());
			}
		});
		addAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(leftList, rightModel, list(leftModel));
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(rightList, leftModel, rightList.getSelectedValuesList());
			}
		});
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(rightList, leftModel, list(rightModel));
			}
		});
		leftList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The first click of a double click has already selected the item, so the whole
				// selection moves.
				if (e.getClickCount() == 2)
					move(leftList, rightModel, leftList.getSelectedValuesList());
			}
		});
		rightList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					move(rightList, leftModel, rightList.getSelectedValuesList());
			}
		});
	}

	/**
	 * Copies the items so that move can remove them from this same model while walking the copy.
	 */
	private static List list(DefaultListModel model) {
		Vector v = new Vector();
		for (int i = 0; i < model.size(); i++)
			v.add(model.get(i));
		return v;
	}

	/** Moves the items from the list to the end of the other model and tells the listeners. */
	private void move(JList from, DefaultListModel to, List items) {
		// An empty selection does nothing and tells no listener.
		if (items.isEmpty())
			return;
		DefaultListModel fromModel = (DefaultListModel) from.getModel();
		for (Object item : items) {
			// removeElement takes out the first equal item; an item no longer in the source is not
			// added, so nothing is ever added twice.
			if (fromModel.removeElement(item))
				to.addElement(item);
		}
		// The listeners hear once per call, even when no item was found to move.
		fireActionPerformed();
	}

	protected void fireActionPerformed() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "selection");
		// Walks a copy, so a listener may add listeners while being told.
		for (ActionListener l : new Vector<ActionListener>(listeners))
			l.actionPerformed(e);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	/** Replaces the items to choose from; the chosen ones stay. */
	public void setLeftList(Vector items) {
		setLeftList(items.toArray());
	}

	public void setLeftList(Object[] items) {
		// The chosen items are not taken out of the new items, so an item may then show in both
		// lists.
		leftModel.clear();
		for (int i = 0; i < items.length; i++)
			leftModel.addElement(items[i]);
	}

	public void emptyLeftList() {
		// The chosen items do not change, so no listener is told.
		leftModel.clear();
	}

	public void emptyRightList() {
		// Only a real change is reported to the listeners.
		if (rightModel.isEmpty())
			return;
		rightModel.clear();
		fireActionPerformed();
	}

	/** The chosen items, in the order chosen. */
	public Object[] getSelection() {
		// A new array each call; changing it leaves the list as it is.
		return rightModel.toArray();
	}

	/** Whether at least one item is chosen. */
	public boolean isSelection() {
		return !rightModel.isEmpty();
	}

	/**
	 * Lets items be dragged from one list to the other; the items must be Transferable in this
	 * flavor, giving themselves as its data.
	 */
	public void setDataFlavor(DataFlavor flavor) {
		this.flavor = flavor;
		leftList.setDragEnabled(true);
		rightList.setDragEnabled(true);
		// Each list's handler is given the other list, the only one it takes drops from.
		leftList.setTransferHandler(new ListTransferHandler(rightList));
		rightList.setTransferHandler(new ListTransferHandler(leftList));
	}

	/** Drags the selected item of its list and takes an item dropped from the other list. */
	private class ListTransferHandler extends TransferHandler {

		private static final long serialVersionUID = -7006316322452779318L;

		private JList other;

		ListTransferHandler(JList other) {
			this.other = other;
		}

		public int getSourceActions(JComponent c) {
			// Only MOVE: a dragged item leaves its list and is never copied.
			return MOVE;
		}

		protected Transferable createTransferable(JComponent c) {
			// Only the first selected item is dragged, even when several are selected.
			Object value = ((JList) c).getSelectedValue();
			// An item that is not Transferable gives null, and then no drag starts.
			return (value instanceof Transferable) ? (Transferable) value : null;
		}

		public boolean canImport(TransferSupport support) {
			return support.isDataFlavorSupported(flavor);
		}

		public boolean importData(TransferSupport support) {
			if (!canImport(support))
				return false;
			try {
				Object value = support.getTransferable().getTransferData(flavor);
				DefaultListModel otherModel = (DefaultListModel) other.getModel();
				// An item not in the other list, such as one dropped back onto its own list, is
				// refused.
				if (!otherModel.contains(value))
					return false;
				Vector items = new Vector();
				items.add(value);
				JList target = (JList) support.getComponent();
				// Goes through move, so the item leaves its list and the listeners hear of it as
				// with the buttons.
				move(other, (DefaultListModel) target.getModel(), items);
				return true;
			} catch (Exception e) {
				// Any failure to read the dropped data refuses the drop instead of passing the
				// exception on.
				return false;
			}
		}
	}
}
