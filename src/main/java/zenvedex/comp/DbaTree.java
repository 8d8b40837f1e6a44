package zenvedex.comp;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree that passes a change of language on to its nodes.
 */
public class DbaTree extends JTree implements LocaleChangeListener {

	private static final long serialVersionUID = -1207437734620286652L;

	public DbaTree(DefaultTreeModel model) {
		super(model);
	}

	/**
	 * Every node that is a LocaleChangeListener sets its texts again, and the tree redraws them
	 * with their new sizes; the expanded and selected paths stay.
	 */
	public void localeChanged(LocaleChangeEvent e) {
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		Object root = model.getRoot();
		// A null root or one of another node type cannot be walked, so nothing changes.
		if (!(root instanceof DefaultMutableTreeNode))
			return;
		// Breadth first, so a parent's texts change before its children's.
		Enumeration nodes = ((DefaultMutableTreeNode) root).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node instanceof LocaleChangeListener)
				((LocaleChangeListener) node).localeChanged(e);
			// Every node is marked changed, listener or not, so each row's size is measured again.
			model.nodeChanged(node);
		}
	}
}
