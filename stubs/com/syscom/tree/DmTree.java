// Stands in for the tools' tree component: a Swing tree over a node, one selection at a time.
package com.syscom.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class DmTree extends JTree
{
    public DmTree(TreeNode root)
    {
        super(root);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }
}
