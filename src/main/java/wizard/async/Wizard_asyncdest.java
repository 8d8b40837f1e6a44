/*
 * Runs a three-step modal wizard that collects a remote database link, a destination table with
 * its columns, and data-initialization options, then turns them into one ASyncRowInfo row for the
 * caller. The panels vector holds the step panels by index, and cur_step is always one more than
 * the index of the panel shown in jPanel1. Next validates the current step, opens a JDBC
 * connection after the first step, builds later panels on demand and swaps them in. On the last
 * step it records the row in the caller's vector, and Cancel closes any open connection and
 * disposes the dialog.
 */
package wizard.async;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;

public class Wizard_asyncdest extends JDialog
{

  DBAResourceBundle res =
  DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
										 LocaleManager.getLocale());
  JPanel jPanel1 = new JPanel();
  DbaButton Cancel_Button = new DbaButton();
  DbaButton Next_Button = new DbaButton();
  DbaButton Previous_Button = new DbaButton();

  /**
   * Step panels at indexes 0 to 2, each added the first time its step is reached; the panel on
   * screen is at index cur_step - 1.
   */
  private Vector panels = new Vector();

  /**
   * Failed validation in Next decrements this before the unconditional increment at the end, so
   * the wizard stays on the same step.
   */
  private int cur_step=0;
  private int selectedIndex = 0;
  Color sysColor = UIManager.getColor(new UIManager());
  private boolean isConnectSuccess = false;
  private String table_owner = "";
  private String table_name = "";
  /**
   * Caller's vector that receives the result: when empty, the new row is appended to it; otherwise
   * its element 4 must be a Panel_async5 whose table model takes the row.
   */
  private java.util.Vector parentVector = null;
  boolean isDBMaker = true;
  /**
   * Only one of these two connections is opened per pass through step one, chosen by isDBMaker;
   * both are closed before a new connection attempt and on Cancel.
   */
  Connection DBMakerConnection = null;
  Connection notDBMakerConnection = null;
  HelpButton help_Button = new HelpButton();
  RootTreeNode _root;
  DatabaseConnection _conn;

  /**
   * Stores the tree root, its connection and the table identity, then builds and packs the UI; any
   * exception is only printed, so the dialog can open partly built.
   */
  public Wizard_asyncdest(RootTreeNode root,Frame frame, String table_owner,String table_name, Vector v)
  {
	super(frame);
        setModal(true);
	try
    {
	  _root = root;
	  _conn = _root.getConnection();
	  this.table_owner = table_owner;
	  this.table_name = table_name;
          parentVector = v;
      jbInit();
      pack();
      this.setResizable(false);
	}
    catch(Exception ex)
    {
	  ex.printStackTrace();
	}
  }//end of constructor

  public Wizard_asyncdest(RootTreeNode root,Frame frame, String title, boolean modal, String table_owner,String table_name, Vector v)
  {
    super(frame, title, modal);
	try
    {
          _root = root;
          _conn = _root.getConnection();
	  this.table_owner = table_owner;
	  this.table_name = table_name;
	  parentVector = v;
	  jbInit();
	  pack();
          this.setResizable(false);
	}
    catch(Exception ex)
    {
          ex.printStackTrace();
	}
  }//end of constructor

  /**
   * Delegates with empty owner and table name.
   */
  public Wizard_asyncdest(RootTreeNode root,Frame frame,Vector v) {
    this(root,frame, "", "",v);
  }//end of constructor

  /**
   * Maps step index 0, 1 or 2 to its help id; any other index leaves the current help binding
   * unchanged.
   */
  void setHelpId(int step)
  {

    String[] ids = { "Wizard_asyncdest_StepOneHelpIDInformation",
	"Wizard_asyncdest_StepTwoHelpIDInformation",
	"Wizard_asyncdest_StepThreeHelpIDInformation" };
    if ((step < 0) || (step >= ids.length))
    {
      return;
    }
    DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
  }

  void jbInit() throws Exception
  {
    this.setName("ASyncDesWizardDialog");
    this.getContentPane().setLayout(new BorderLayout());
    this.setSize(new Dimension(640, 480));
    this.setTitle(res.getString("Create_Asynchronous_Table_Replication"));
    jPanel1.setLayout(new XYLayout(640,480));
    jPanel1.setPreferredSize(new Dimension(640, 480));
    jPanel1.setMaximumSize(new Dimension(640, 480));
    jPanel1.setMinimumSize(new Dimension(640, 480));
    Next_Button.setName("NextButton");
    Next_Button.addActionListener(new ReflectionAction(this,
	"Next_Button_actionPerformed"));
    Previous_Button.addActionListener(new ReflectionAction(this,
	"Previous_Button_actionPerformed"));
    Cancel_Button.addActionListener(new ReflectionAction(this,
	"Cancel_Button_actionPerformed"));
    Cancel_Button.setMnemonic('C');
    Cancel_Button.setText(res.getString("Cancel"));
    Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    Next_Button.setMnemonic('N');
    Next_Button.setText(res.getString("Next_"));
    Previous_Button.setMnemonic('P');
    Previous_Button.setText(res.getString("_Previous"));
    Previous_Button.setIcon(DBAImageResource.getResource(this.getClass(),
	"/jdbaimages/previous.gif"));
    Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
	"/jdbaimages/next.gif"));
    Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
	"/jdbaimages/cancelwizard.gif"));

    // cur_step is still 0 on this first call, so the first panel is created and shown, its help is
    // bound, and cur_step becomes 1.
    if (cur_step == 0)
    {
      panels.add(cur_step, new Panel_asyncdest1(this));
      jPanel1.add((Panel_asyncdest1) (panels.elementAt(cur_step)),
		  new XYConstraints(0, 0, 640, 440));
      Previous_Button.setEnabled(false);
      setHelpId(cur_step);
      cur_step++;
    }
    help_Button.setIcon(DBAImageResource.getResource(this.getClass(),
	"/jdbaimages/help.gif"));
    // The panel area is 640x480 while each step panel is placed at 640x440, leaving room above the
    // button row.
    this.getContentPane().add(jPanel1, BorderLayout.NORTH);
    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    bottomPanel.add(Previous_Button);
    bottomPanel.add(Next_Button);
    bottomPanel.add(Cancel_Button);
    bottomPanel.add(help_Button);

    this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);

  }

  public void Next_Button_actionPerformed(ActionEvent e)
  {
    // This is the panel on screen; if it is the third panel, the click means Finish.
    JPanel cur_panel = (JPanel)panels.elementAt(cur_step-1);
    if(cur_panel instanceof Panel_asyncdest3)
    {
      Panel_asyncdest1 asyncdest1 = (Panel_asyncdest1) panels.elementAt(0);
      Panel_asyncdest2 asyncdest2 = (Panel_asyncdest2) panels.elementAt(1);
      Panel_asyncdest3 asyncdest3 = (Panel_asyncdest3) panels.elementAt(2);
      String projectCol = "";
      String tmpStr = "";
      ListModel listModel = asyncdest2.destinationList.getModel();
      // Joins the destination columns in list order, e.g. two entries become "idA, idB" after each
      // goes through GuiUt.getIDString.
      for(int i = 0; i < listModel.getSize(); i++)
      {
        tmpStr = ((ShowPKImage)listModel.getElementAt(i)).toString();
        if (i == 0)
        {
          projectCol = GuiUt.getIDString(tmpStr);
        }
        else
        {
          projectCol += ", " + GuiUt.getIDString(tmpStr);
        }
      }

      // Options trace: both boxes plus NO CASCADE give " CLEAR AND FLUSH DATA  NO CASCADE "; only
      // NO CASCADE gives "NO CASCADE "; none gives an empty string.
      String options = "";
      if(asyncdest3.clearCheckBox.isSelected() && asyncdest3.flushCheckBox.isSelected())
      {
        options = " CLEAR AND FLUSH DATA ";
      }
      else if(asyncdest3.clearCheckBox.isSelected() && !asyncdest3.flushCheckBox.isSelected())
      {
        options = " CLEAR DATA ";
      }
      else if(!asyncdest3.clearCheckBox.isSelected() && asyncdest3.flushCheckBox.isSelected())
      {
        options = " FLUSH DATA ";
      }
      if(asyncdest3.noCascadeCheckBox.isSelected())
      {
        if (options.length() == 0)
        {
          options += "NO CASCADE ";
        }
        else
        {
          options =  options + " " + "NO CASCADE ";
        }
      }
      // With a null parentVector, Finish records nothing and does not close the dialog, since the
      // Cancel call sits inside this block.
      if(parentVector != null)
      {
        if(parentVector.size() > 0)
        {
          Panel_async5 tmpAsync5 = (Panel_async5) parentVector.elementAt(4);
          DatabaseSource d = (DatabaseSource) asyncdest1.LinkNamesComboBox.
                             getSelectedItem();
          Panel_asyncdest2.DbTable selected = (Panel_asyncdest2.DbTable) asyncdest2.tableName_ComboBox.
                             getSelectedItem();
	  ASyncRowInfo newRow = new ASyncRowInfo(d.dbname, selected.owner,
                                                 selected.name, projectCol, options);

	  tmpAsync5.jASyncTableCols.addValue(newRow);
          // Firing the change makes views of the Panel_async5 table show the appended row.
          tmpAsync5.jASyncTableCols.fireTableChanged(
	  		new TableModelEvent(tmpAsync5.jASyncTableCols));
        }
        else
        {
          DatabaseSource d = (DatabaseSource) asyncdest1.LinkNamesComboBox.
                             getSelectedItem();
          Panel_asyncdest2.DbTable selected = (Panel_asyncdest2.DbTable) asyncdest2.tableName_ComboBox.
                             getSelectedItem();
          ASyncRowInfo newRow = new ASyncRowInfo(d.dbname, selected.owner,
                                                 selected.name, projectCol, options);
	  parentVector.addElement(newRow);
	}
        // Reuses Cancel to close the connection and dispose the dialog after the row is recorded.
        Cancel_Button_actionPerformed(null);
      }
    }
    else
    {
      if(cur_step == 1)
      {
        Panel_asyncdest1 asyncdest1 = (Panel_asyncdest1)panels.elementAt(0);
        // Index 0 of the link list counts as no selection.
        if(asyncdest1.LinkNamesComboBox.getSelectedIndex() == 0)
        {
          GuiUt.showInformationDlg(this,res.
				   getString("Please_select_a_remote_db"));
          cur_step--;
        }
        else
        {
          String dbTypeInfo = "";
          try
          {
            // Closes any connection from an earlier pass, so going back to step one and pressing
            // Next again does not leave the old connection open.
            if(DBMakerConnection != null)
            {
	      DBMakerConnection.close();
	      DBMakerConnection = null;
	    }
            if (notDBMakerConnection != null)
            {
              notDBMakerConnection.close();
              notDBMakerConnection = null;
            }
          }
	  catch (SQLException exce){
	      GuiUt.showSQLException(this, null, exce);
	  }
	  UserPasswordDlg dlg = null;
          DatabaseSource d = (DatabaseSource) asyncdest1.LinkNamesComboBox.
                             getSelectedItem();
          // Source type 0 selects the dbmaker driver prefix; any other type uses the ODBC prefix.
          isDBMaker = (d.type == 0);
          dlg = new UserPasswordDlg(DbFrame.frame, "", true,d.dbname,
										isDBMaker,
										d.username,
                                                                                this);
          GuiUt.setCenterLocation(this, dlg);
          // The dialog is modal, so this blocks until the user confirms or cancels the login.
          dlg.show();

          if (dlg.getResult() == false)
          {
            cur_step--;
          }
          else
          {

            isConnectSuccess = false;
            try
            {
              String drivername = null;
              if( isDBMaker )
              {
                drivername = "jdbc:dbmaker:";
		String errlcode = LocaleManager.getErrlcode();
		// e.g. database name DB and error-locale code X give "jdbc:dbmaker:DB;errlcode=X".
		String conStr = drivername + dlg.getDBName()+";errlcode="+errlcode;

                DBMakerConnection = DriverManager.getConnection(conStr, dlg.getUserName(),
							    dlg.getPassword());
                ((JdbcOdbcConnection)DBMakerConnection).setOption(1126,2);
              }
              else
              {
                drivername = "jdbc:dbmaker-odbc:";
                notDBMakerConnection =
		    DriverManager.getConnection(drivername + dlg.getDBName(), dlg.getUserName(),
		            dlg.getPassword());
              }
              isConnectSuccess = true;
            }
            catch (SQLException exce){
                GuiUt.showSQLException(this, null, exce);
            }
            if (isConnectSuccess == false)
            {
              cur_step--;
            }
            else
            {

              // The first forward visit appends the column panel; later visits replace it with a
              // fresh one, so choices from an earlier pass are dropped.
              if(cur_step == panels.size())
              {
                panels.add(cur_step, new Panel_asyncdest2(this));
              }
              else
              {
                Panel_asyncdest2 myasyncdest2 = new Panel_asyncdest2(this);
                panels.removeElementAt(cur_step);
                panels.insertElementAt(myasyncdest2,cur_step);
              }

              // Removes the first panel before showing the second, so only one step panel sits in
              // jPanel1 at a time.
              jPanel1.remove((Panel_asyncdest1) (panels.elementAt(cur_step - 1)));
              jPanel1.add((Panel_asyncdest2) (panels.elementAt(cur_step)),
			  new XYConstraints(0, 0, 640, 440));
              this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Columns"));
            }
          }
        }
      }
      else if(cur_step == 2)
      {
        Panel_asyncdest2 asyncdest2 = (Panel_asyncdest2) panels.elementAt(1);
        // Index 0 of the table list counts as no table chosen.
        if(asyncdest2.tableName_ComboBox.getSelectedIndex() == 0){
          GuiUt.showInformationDlg(this, res.
                                   getString("Please_select_a_table_to_be_replicated"));
          cur_step--;
        }
        else if(asyncdest2.destinationList.getModel().getSize() == 0)
        {
          GuiUt.showInformationDlg(this, res.
				   getString("Please_select_some_columns_to_be_replicated"));
          cur_step--;
        }
        else
        {
          // Unlike the column panel, the options panel is built once and reused, so its checkbox
          // states survive Previous and Next.
          if(cur_step == panels.size())
          {
            panels.add(cur_step, new Panel_asyncdest3(this));
          }
          jPanel1.remove((Panel_asyncdest2) (panels.elementAt(cur_step - 1)));
          jPanel1.add((Panel_asyncdest3) (panels.elementAt(cur_step)),
		      new XYConstraints(0, 0, 640, 440));

          // Relabels Next as Finish; the next click takes the Panel_asyncdest3 branch above.
          Next_Button.setText(res.getString("Finish"));
          Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
	      "/dbautimages/finish.gif"));
          Next_Button.setMnemonic('F');
          Next_Button.setName("FinishButton");
          this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Data_Initialization"));
        }
      }
      // Skipped only when step-one validation dropped cur_step to 0, leaving Previous disabled on
      // the first panel.
      if(cur_step > 0)
      {
        Previous_Button.setEnabled(true);
      }
      jPanel1.revalidate();
      jPanel1.repaint();
      // Before the increment, cur_step equals the index of the panel now shown: 1 after a
      // successful step one, 0 after a failed one.
      setHelpId(cur_step);
      cur_step++;
    }
  }

  public void Previous_Button_actionPerformed(ActionEvent e)
  {
    // After the decrement, cur_step - 1 is the index of the panel being returned to, e.g. from
    // cur_step 3 it becomes 2, panel 2 is removed, panel 1 is shown and help for index 1 is bound.
    cur_step--;
    setHelpId(cur_step - 1);
    if(cur_step == 1)
    {
      jPanel1.remove((Panel_asyncdest2) (panels.elementAt(cur_step)));
      jPanel1.add((Panel_asyncdest1) panels.elementAt(cur_step - 1),
		  new XYConstraints(0, 0, 640, 440));
      // Back on the first panel, there is no earlier step to return to.
      Previous_Button.setEnabled(false);
      Next_Button.setEnabled(true);
      this.setTitle(res.getString("Create_Asynchronous_Table_Replication"));
    }
    else if(cur_step == 2)
    {
      jPanel1.remove((Panel_asyncdest3) (panels.elementAt(cur_step)));
      jPanel1.add((Panel_asyncdest2) panels.elementAt(cur_step - 1),
		  new XYConstraints(0, 0, 640, 440));
      this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Columns"));
    }
    // Finish appears only on the last step, so stepping back always restores the Next label, icon,
    // mnemonic and name.
    Next_Button.setText(res.getString("Next_"));
    Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
	"/jdbaimages/next.gif"));
    Next_Button.setMnemonic('N');
    Next_Button.setName("NextButton");
    jPanel1.revalidate();
    jPanel1.repaint();
  }

  /**
   * Closes whichever connections are open, shows any SQLException, then hides and disposes the
   * dialog regardless, and clears the panels vector.
   */
  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    try
    {
      if(DBMakerConnection != null)
      {
        DBMakerConnection.close();
      }
      if (notDBMakerConnection != null)
      {
        notDBMakerConnection.close();
      }
    }
    catch (SQLException exc)
    {
      GuiUt.showSQLException(this,null, exc);
    }
    this.setVisible(false);
    // After this the panels vector is empty, so the step handlers cannot run on this dialog again.
    panels.removeAllElements();
    this.dispose();
  }
}
