/*
 * Wizard page in the start-database flow that edits three numeric settings: DB_NBUFS, DB_NJNLB and
 * DB_SCASZ. jbInit seeds the fields from the dialog's origkeys. Back, Next and Finish then pass
 * another page to dlg.Next. Next and Finish both write the values into dlg.keys; Finish also
 * copies a set of unchanged keys from origkeys and goes straight to a Finish_Startup page. Two
 * radio buttons choose between a user-set DB_NBUFS and automatic mode, which is written as "0",
 * and edits to the fields re-run the check that enables Next and Finish.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class StartDB_DBCCA
   extends AbstractWizardPanel
{


  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
  private String title = res.getString("DCCA_Setting");
  /**
   * Owning wizard dialog: it supplies startMode, origkeys (initial values) and keys (values being
   * built), and it performs page switches through Next.
   */
  private StartDBDialog dlg = null;
  /**
   * Page shown by Back; it is set only by the constructor.
   */
  private AbstractWizardPanel previous = null;
  /**
   * Page reached by Next; it is created on first use and then reused.
   */
  private AbstractWizardPanel next = null;
  /**
   * Finish_Startup page created by Finish; it is replaced on each Finish.
   */
  private AbstractWizardPanel next1 = null;
  private JRadioButton autoRadioButton = null;
  private JRadioButton bySystemRadioButton = null;
  /**
   * Holds DB_NBUFS; the field is editable only while the by-system option is selected.
   */
  private IntegerRangeField dbNbufsField = new IntegerRangeField(0);
  private IntegerRangeField dbNjnlbField = new IntegerRangeField(0);
  private IntegerRangeField dbScaszField = new IntegerRangeField(0);
  /**
   * Next and Finish are fields, unlike Back and Cancel, because setNextButton and the radio
   * handlers enable and disable them after construction.
   */
  private DbaButton next_Button =
      new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',
                    DBAImageResource.getResource(getClass(),
                                                 "/dbautimages/next.gif"),
                    new ReflectionAction(this, "next_Button_actionPerformed"));
  private DbaButton finish_Button =
      new DbaButton(new Dimension(100, 24), res.getString("Last"), 'L',
                    DBAImageResource.getResource(getClass(),
                                                 "/dbautimages/last.gif"),
                    new ReflectionAction(this, "finish_Button_actionPerformed"));

  /**
   * dlg must be assigned before jbInit runs, because jbInit reads dlg.startMode and dlg.origkeys.
   * Any exception while building is printed and swallowed, which leaves the page partly built.
   */
  public StartDB_DBCCA(StartDBDialog dlg,
                       AbstractWizardPanel previous)
  {
    try
    {
      this.dlg = dlg;
      this.previous = previous;
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Builds the layout, seeds the fields from origkeys and installs listeners. The content is a
   * vertical stack of four rows: the auto option, the by-system option with the DB_NBUFS field,
   * DB_NJNLB, and DB_SCASZ.
   */
  void jbInit() throws Exception
  {
    JLabel label1 = new JLabel(res.getString("Data_buffer_page_") + " :");
    JLabel label2 = new JLabel(res.getString("Journal_buffer_page_") + " :");
    JLabel label3 = new JLabel(res.getString("System_control_area") + " :");
    // label4 has no text; it takes the label column's width so the by-system option lines up under
    // the auto option.
    JLabel label4 = new JLabel();
    ButtonGroup buttongroup = new ButtonGroup();
    WizardTextArea wizardTextAreaView = new WizardTextArea(title,
        res.getString("Database_DCCA"), true);
    DbaButton back_Button =
        new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',
                      DBAImageResource.getResource(getClass(),
                                                   "/dbautimages/previous.gif"),
                      new ReflectionAction(this, "back_Button_actionPerformed"));
    DbaButton cancel_Button =
        new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                      DBAImageResource.getResource(getClass(),
                                                   "/dbautimages/cancel.gif"),
                      new ReflectionAction(this, "cancel_Button_actionPerformed"));
    SmHelpButton help_Button = new SmHelpButton();

    label1.setPreferredSize(new Dimension(150, 24));
    label2.setPreferredSize(new Dimension(150, 24));
    label3.setPreferredSize(new Dimension(150, 24));
    label4.setPreferredSize(new Dimension(150, 24));
    dbNbufsField.setPreferredSize(new Dimension(150, 24));
    dbNjnlbField.setPreferredSize(new Dimension(150, 24));
    dbScaszField.setPreferredSize(new Dimension(150, 24));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    finish_Button.setHorizontalTextPosition(SwingConstants.LEFT);

    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel panel3 = new JPanel(new VerticalFlowLayout());
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    // The ButtonGroup below makes the two options mutually exclusive.
    autoRadioButton = new JRadioButton(res.getString("Auto_configuration"));
    bySystemRadioButton = new JRadioButton(res.getString("15_Maximum_by_system"));
    buttongroup.add(autoRadioButton);
    buttongroup.add(bySystemRadioButton);

    panel1.add(back_Button);
    panel1.add(next_Button);
    // Finish is offered only for startMode 1 or 4; in any other mode an EmptyPanel takes its slot
    // in the button bar.
    if (dlg.startMode == 1 ||
        dlg.startMode == 4)
    {
      panel1.add(finish_Button);
    }
    else
    {
      panel1.add(new EmptyPanel());
    }
    panel1.add(cancel_Button);
    panel1.add(help_Button);

    panel2.add(label1);
    panel2.add(autoRadioButton);
    panel4.add(label4);
    panel4.add(bySystemRadioButton);
    panel4.add(dbNbufsField);
    panel5.add(label2);
    panel5.add(dbNjnlbField);
    panel6.add(label3);
    panel6.add(dbScaszField);

    panel3.add(panel2);
    panel3.add(panel4);
    panel3.add(panel5);
    panel3.add(panel6);

    setImage(DBAImageResource.getResource(getClass(),
        "/svrmgrimages/StartDB.jpg"));
    setButtonBar(panel1);
    setContent(panel3);
    setTextArea(wizardTextAreaView);

    SmFrame.frame.enableDialogHelp(this, help_Button,
                                   "wizard_StartDB_DBCCA",
                                   null);

    // A missing DB_NBUFS or a value of "0" selects auto mode: the field is disabled and shows 500,
    // but Next and Finish write "0" while auto is selected. Any other value, say "800", selects
    // by-system mode and shows 800 as editable.
    if ((dlg.origkeys.DB_NBUFS == null) ||
        ( (dlg.origkeys.DB_NBUFS != null) && (dlg.origkeys.DB_NBUFS.equals("0"))))
    {
      dbNbufsField.setInitValue("500");
      dbNbufsField.setEnabled(false);
      autoRadioButton.setSelected(true);
    }
    else
    {
      dbNbufsField.setEnabled(true);
      dbNbufsField.setInitValue(dlg.origkeys.DB_NBUFS);
      bySystemRadioButton.setSelected(true);
    }

    // When origkeys lacks a value, the defaults are 64 for DB_NJNLB and 200 for DB_SCASZ.
    if (dlg.origkeys.DB_NJNLB != null)
      dbNjnlbField.setInitValue(dlg.origkeys.DB_NJNLB);
    else
      dbNjnlbField.setInitValue(64);

    if (dlg.origkeys.DB_SCASZ != null)
      dbScaszField.setInitValue(dlg.origkeys.DB_SCASZ);
    else
      dbScaszField.setInitValue(200);

    // Pressing Enter in a field, or its inner Value_Field losing focus, re-runs setNextButton, so
    // the buttons follow edits to every field.
    dbNbufsField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setNextButton(null);
      }
    });
    dbNbufsField.Value_Field.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        setNextButton(null);
      }
    });

    dbNjnlbField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setNextButton(null);
      }
    });
    dbNjnlbField.Value_Field.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        setNextButton(null);
      }
    });

    dbScaszField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setNextButton(null);
      }
    });
    dbScaszField.Value_Field.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        setNextButton(null);
      }
    });

    // The radio listeners pass null because neither handler reads its event.
    autoRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        autoRadioButton_actionPerformed(null);
      }
    });
    bySystemRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        bySystemRadioButton_actionPerformed(null);
      }
    });

  }

  /**
   * Enables Next and Finish only when the fields checked for the selected mode are non-empty. Auto
   * mode checks DB_NJNLB and DB_SCASZ; by-system mode checks DB_NBUFS and DB_NJNLB. The event
   * argument is not read.
   */
  public void setNextButton(KeyEvent event)
  {
    if (autoRadioButton.isSelected())
    {
      boolean flag = (!dbNjnlbField.isEmpty()) &&
          (!dbScaszField.isEmpty());
      next_Button.setEnabled(flag);
      finish_Button.setEnabled(flag);
    }
    if (bySystemRadioButton.isSelected())
    {
      boolean flag = (!dbNbufsField.isEmpty()) &&
          (!dbNjnlbField.isEmpty());
      next_Button.setEnabled(flag);
      finish_Button.setEnabled(flag);
    }
  }

  /**
   * Back returns to the constructor's previous page without writing anything into keys.
   */
  public void back_Button_actionPerformed(ActionEvent actionevent)
  {
    dlg.Next(previous);
  }

  /**
   * In auto mode, Next writes "0", as Finish does. The next page is built once and reused, so going back and then forward
   * keeps its state.
   */
  public void next_Button_actionPerformed(ActionEvent actionevent)
  {
    if (bySystemRadioButton.isSelected())
      dlg.keys.DB_NBUFS = dbNbufsField.getStringValue();
    else
      dlg.keys.DB_NBUFS = "0";
    dlg.keys.DB_NJNLB = dbNjnlbField.getStringValue();
    dlg.keys.DB_SCASZ = dbScaszField.getStringValue();
    if (next == null)
    {
      // startMode 1 leads to StartDB_BackupServerSetting and startMode 4 to
      // StartDB_Advanced_Setting.
      switch (dlg.startMode)
      {
        case 1:
          next = new StartDB_BackupServerSetting(dlg, this);
          break;
        case 4:
          next = new StartDB_Advanced_Setting(dlg, this);
          break;
      }
    }
    dlg.Next(next);
  }

  /**
   * Cancel disposes the whole dialog, not just this page.
   */
  public void cancel_Button_actionPerformed(ActionEvent actionevent)
  {
    dlg.dispose();
  }

  /**
   * Finish commits this page's values and goes straight to a new Finish_Startup page. Before that
   * it copies further settings unchanged from origkeys into keys, so keys carries the original
   * value for each of them.
   */
  public void finish_Button_actionPerformed(ActionEvent actionevent)
  {
    // This first group of keys is copied only when startMode is 1.
    if (dlg.startMode == 1)
    {
      dlg.keys.DB_USRFO = dlg.origkeys.DB_USRFO;
      dlg.keys.DB_FODIR = dlg.origkeys.DB_FODIR;
      dlg.keys.DB_ATRMD = dlg.origkeys.DB_ATRMD;
      dlg.keys.RP_LGDIR = dlg.origkeys.RP_LGDIR;
      dlg.keys.DB_ETRPT = dlg.origkeys.DB_ETRPT;
      dlg.keys.DB_FOSUB = dlg.origkeys.DB_FOSUB;
      //DDE keys
      dlg.keys.DD_DDBMD = dlg.origkeys.DD_DDBMD;
      dlg.keys.DD_CTIMO = dlg.origkeys.DD_CTIMO;
      dlg.keys.DD_LTIMO = dlg.origkeys.DD_LTIMO;
      dlg.keys.DD_GTITV = dlg.origkeys.DD_GTITV;
      dlg.keys.DD_GTSVR = dlg.origkeys.DD_GTSVR;
    }
    // This group is copied whenever Finish runs, whatever the startMode.
    dlg.keys.DB_DAIFM = dlg.origkeys.DB_DAIFM;
    dlg.keys.DB_DAOFM = dlg.origkeys.DB_DAOFM;
    dlg.keys.DB_TMIFM = dlg.origkeys.DB_TMIFM;
    dlg.keys.DB_TMOFM = dlg.origkeys.DB_TMOFM;
    dlg.keys.DB_STROP = dlg.origkeys.DB_STROP;
    dlg.keys.DB_RMPAD = dlg.origkeys.DB_RMPAD;
    dlg.keys.DB_SQLST = dlg.origkeys.DB_SQLST;
    dlg.keys.DB_ITTDIR = dlg.origkeys.DB_ITTDIR;
    dlg.keys.DB_SPDIR = dlg.origkeys.DB_SPDIR;
    dlg.keys.DB_SPLOG = dlg.origkeys.DB_SPLOG;
    dlg.keys.DB_SPINC = dlg.origkeys.DB_SPINC;
    dlg.keys.DB_BKSVR = dlg.origkeys.DB_BKSVR;

    // This follows the same DB_NBUFS rule as Next: the field's value in by-system mode and "0" in
    // auto mode.
    if (bySystemRadioButton.isSelected())
    {
      dlg.keys.DB_NBUFS = dbNbufsField.getStringValue();
      System.out.println(dlg.keys.DB_NBUFS);
    }
    else
      dlg.keys.DB_NBUFS = "0";
    dlg.keys.DB_NJNLB = dbNjnlbField.getStringValue();
    dlg.keys.DB_SCASZ = dbScaszField.getStringValue();
    // A fresh Finish_Startup is built on every Finish, unlike the cached next page.
    next1 = new Finish_Startup(dlg, this);
    dlg.Next(next1);
  }

  /**
   * Disables the DB_NBUFS field. It enables Next and Finish when DB_NJNLB and DB_SCASZ are both
   * filled; if either is empty, the buttons keep their current state.
   */
  void autoRadioButton_actionPerformed(ActionEvent actionevent)
  {
    dbNbufsField.setEnabled(false);
    if ( (!dbNjnlbField.isEmpty()) && (!dbScaszField.isEmpty()))
    {
      next_Button.setEnabled(true);
      finish_Button.setEnabled(true);
    }
  }

  /**
   * Re-enables DB_NBUFS and recomputes the buttons, since the by-system check includes that field.
   */
  void bySystemRadioButton_actionPerformed(ActionEvent actionevent)
  {
    dbNbufsField.setEnabled(true);
    setNextButton(null);
  }

  public String getTitle()
  {
    return title;
  }
}
