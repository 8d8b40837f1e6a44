/*
 * Tab pane for tree nodes that have no detail view. It holds one tab, titled with the
 * Not_available resource text, whose panel shows an Under_Construction label.
 */
package dalravia;

import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JLabel;

public class NoInfo extends DbaTabbedPane implements LocaleChangeListener
{
    private DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"home");
    private JLabel jLabel1 = new JLabel();
 
    public NoInfo(DBATreeNode treeNode) 
    {
        super(treeNode);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
			DBAResourceBundle res = DbFrame.frame.getResourceBundle();
			
       	jLabel1.setText(res.getString("Under_Construction"));
        this.add(jPanel1,res.getString("Not_available"));
        jPanel1.add(jLabel1,null);
    }

  /**
   * Empty, so the texts set once in jbInit are not refreshed when the locale changes.
   */
  public void localeChanged(LocaleChangeEvent e)
  {
  }  
}
