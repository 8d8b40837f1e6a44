/*
 * Shows and edits a database's incremental-backup settings, which live as strings on the keys
 * object of the StartDBDialog passed in. The constructor keeps both dialogs and calls jbInit,
 * which builds the wizard layout and copies the current DB_BMODE, DB_BKTIM, DB_BKITV, DB_BKFUL and
 * DB_BKFRM values into the controls. The radio-button handlers enable or disable the scheduling
 * controls to match the chosen mode and journal option. OK checks the input, writes the values
 * back to the same keys and disposes dlg2, while Cancel disposes dlg2 without touching the keys.
 */
package zallalix.startDB;

import NorviRix.ConfigTimeTextField;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.DateField;
import zenvedex.textField.DateTimeField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class IncrementalBackup extends AbstractWizardPanel
{

	// for multi-language
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.StartDBRes", 
            LocaleManager.getLocale());
	/**
	 * Shared by getTitle and the heading of the wizard text area built in jbInit.
	 */
	private String title = res.getString("StartDB_Incremental_Backup");

	// initial variables
	private DetailDialog dlg2 = null;
	/**
	 * Its keys object is read once in jbInit and written only in ok_Button_actionPerformed; it is
	 * also the parent of the incomplete-time error dialog.
	 */
	private StartDBDialog dio = null; // the main window

	// GUI variables
	private JRadioButton noBackupRadiobutton = new JRadioButton(res.getString("No_bk"));
	private JRadioButton backupDataRadioButton = new JRadioButton(res.getString("Backup_data"));
	private JRadioButton backupDataBlobRadioButton = new JRadioButton(res.getString("Backup_dataandblob"));
	private DateField dbBktimDateField = new DateField();
	private ConfigTimeTextField dbBktimTimeField = new ConfigTimeTextField();
	private IntegerRangeField dbBkitvDayField = new IntegerRangeField(366, 0);
	private ConfigTimeTextField dbBkitvTimeField = new ConfigTimeTextField();
	/**
	 * Built with 100 and 50, the same bounds shown in the "50 - 100" label of bkjournal_specified;
	 * its value goes to DB_BKFUL only when that button is selected.
	 */
	private IntegerRangeField dbBkfulField = new IntegerRangeField(100, 50);
	private JTextField dbBkfrmField = new TextField();
	/**
	 * Selecting this makes ok store "0" in DB_BKFUL instead of the value in dbBkfulField.
	 */
	private JRadioButton bkjournal_zero = new JRadioButton(res.getString("Backup_when_any"), true);
    private JRadioButton bkjournal_specified = new JRadioButton("50 - 100 ");
	private JLabel jlabel3 = new JLabel(res.getString("Backup_start_time") + " :");
	private JLabel jlabel4 = new JLabel(res.getString("Backup_time_interval") + " :");
	/**
	 * Format hints placed next to the date, time and day fields; they are enabled and disabled
	 * together with those fields.
	 */
	private JLabel jlabel5 = new JLabel("yyyy/mm/dd");
	private JLabel jlabel6 = new JLabel("hh:mm:ss");
	private JLabel jlabel7 = new JLabel("days");
	private JLabel jlabel8 = new JLabel("hh:mm:ss");
	private JLabel jlabel9 = new JLabel(res.getString("Start_as_jnlfull") + ":");
	private JLabel jlabel10 = new JLabel(res.getString("Full"));
	private JLabel jlabel11 = new JLabel(res.getString("Increbk_ff") + " :");

	public IncrementalBackup(DetailDialog dlg2, StartDBDialog dio)
	{
		// jbInit reads dio.keys, so a null dio or a bad stored value raises an exception here; it
		// is printed and the panel is left partly built.
		try
		{
			this.dlg2 = dlg2;
			this.dio = dio;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//Component initialization
	void jbInit() throws Exception
	{

		// panel1 and panel2 hold the start-time and interval rows, panel4 is the button bar and
		// panel6 is the vertical column passed to setContent.
		JPanel panel1 = new JPanel(new GridLayout(1,4,2,0));
		JPanel panel2 = new JPanel(new GridLayout(1,4,2,0));                
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
		JPanel panel7 = new JPanel(new VerticalFlowLayout(1,0,0,true,true));
		ButtonGroup group = new ButtonGroup();
		WizardTextArea textArea = new WizardTextArea(title, res.getString("As_increbk_is"), true);

		// buttons initialization
		DbaButton ok_Button = new DbaButton(new Dimension(100,24),
				res.getString("OK"), 'O', 
				DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"), 
				new ReflectionAction(this, "ok_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(100,24),
				res.getString("Cancel"), 'C', 
				DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), 
				new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();

        noBackupRadiobutton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				noBackupRadiobutton_actionPerformed(e);
			}
		});
		backupDataRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				backupDataRadioButton_actionPerformed(e);
			}
		});
        backupDataBlobRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				backupDataBlobRadioButton_actionPerformed(e);
			}
		});
		bkjournal_zero.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bkjournal_zero_actionPerformed(e);
			}
		});
		bkjournal_specified.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bkjournal_specified_actionPerformed(e);
			}
		});
		// Leaving the date field runs dbBktimDateField_focusLost, which fills an empty time with
		// midnight.
		dbBktimDateField.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				dbBktimDateField_focusLost(e);
			}
		});

		// add components
		group.add(noBackupRadiobutton);
		group.add(backupDataRadioButton);
        group.add( backupDataBlobRadioButton );
		panel4.add(ok_Button);
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		// set preferredsize
		noBackupRadiobutton.setPreferredSize(new Dimension(200, 24));
		backupDataRadioButton.setPreferredSize(new Dimension(200, 24));
		backupDataBlobRadioButton.setPreferredSize( new Dimension( 200,24 ) );

		JPanel panel8 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, true));
		panel8.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));
		panel8.add(noBackupRadiobutton);
		panel8.add(backupDataRadioButton);
		panel8.add( backupDataBlobRadioButton );

		JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel panel13 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

		dbBktimDateField.setPreferredSize(new Dimension(70, 24));
		dbBktimDateField.setHorizontalAlignment(SwingConstants.CENTER);
		dbBktimTimeField.setPreferredSize(new Dimension(60, 24));
		dbBktimTimeField.setHorizontalAlignment(SwingConstants.CENTER);
		dbBkitvDayField.setPreferredSize(new Dimension(70, 24));
		dbBkitvTimeField.setPreferredSize(new Dimension(60, 24));
		dbBkitvTimeField.setHorizontalAlignment(SwingConstants.CENTER);
		
		dbBkfulField.setPreferredSize(new Dimension(50, 24));
		 
		dbBkfrmField.setPreferredSize(new Dimension(150, 24));
		jlabel3.setPreferredSize(new Dimension(185, 24));
		jlabel4.setPreferredSize(new Dimension(185, 24));
		jlabel9.setPreferredSize( new Dimension( 240,24 ) );
		jlabel11.setPreferredSize(new Dimension(200, 24));

		dbBktimDateField.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.LOWERED,
					Color.white,Color.white,new Color(178,178,178),new Color(124,124,124)),
					BorderFactory.createEmptyBorder(3,2,0,2)));
		dbBktimTimeField.setBorder(BorderFactory.createLoweredBevelBorder());
		dbBkitvTimeField.setBorder(BorderFactory.createLoweredBevelBorder());		
		dbBkfrmField.setBorder(BorderFactory.createLoweredBevelBorder());		

		panel1.add(dbBktimDateField);
		panel1.add(jlabel5);
		panel1.add(dbBktimTimeField);
		panel1.add(jlabel6);
		panel9.add(jlabel3);
		panel9.add(panel1);
		panel2.add(dbBkitvDayField);
		panel2.add(jlabel7);
		panel2.add(dbBkitvTimeField);
		panel2.add(jlabel8);
		panel10.add(jlabel4);
		panel10.add(panel2);

		// A separate group from the mode buttons, so the journal choice stays selected while the
		// backup mode changes.
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(bkjournal_zero);
		bg1.add(bkjournal_specified);
		bkjournal_zero.setSelected(true);

		// XYLayout uses fixed pixel positions: the field at x 340 sits just right of the 90-wide
		// bkjournal_specified at 245. Moving one means adjusting the others.
		JPanel panel12 = new JPanel( new XYLayout() );
		panel12.setBorder(BorderFactory.createEmptyBorder(2,0,2,0));
		
		panel12.add(jlabel9    ,new XYConstraints(   0,  0,240,20));
        	panel12.add(bkjournal_zero    ,new XYConstraints( 245,  0,240,20));
		panel12.add(bkjournal_specified,new XYConstraints( 245,  24,90,20));
		panel12.add(dbBkfulField       ,new XYConstraints( 340,  24,60,20));

		panel12.add(jlabel10   ,new XYConstraints( 405,  24,60,20));
		panel13.add(jlabel11);
		panel13.add(dbBkfrmField);
		panel6.add(new JLabel(res.getString("Backup_mode") + " :"));
		panel6.add(panel8);
		panel6.add(panel9);
		panel6.add(panel10);
		panel6.add(panel12);
		panel6.add(panel13);

		// set components into wizardpanel
		setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/StartDB.jpg"));
		setTextArea(textArea);
		setButtonBar(panel4);
		setContent(panel6);

		// set helpset
    	SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_IncrementalBackup", null);

		// Off by default; only the non-zero-mode branch below turns it back on, and only when the
		// stored threshold is at least 50.
		dbBkfulField.setEnabled(false);

		// Parsed before the mode check and used by both branches. A value of 50 or more selects
		// bkjournal_specified and shows that value. A lower value, such as the "0" that ok writes
		// for bkjournal_zero, selects bkjournal_zero and shows 50 as the default.
		Integer t = new Integer( dio.keys.DB_BKFUL );

		// get values
        if( dio.keys.DB_BMODE != null)
        {
            // Any value other than "0" or "1", including the "2" that ok writes, selects the
            // data-and-blob mode.
            if(dio.keys.DB_BMODE.equals("0"))
                noBackupRadiobutton.setSelected(true);
            else if(dio.keys.DB_BMODE.equals("1"))
                backupDataRadioButton.setSelected(true);
            else
                backupDataBlobRadioButton.setSelected( true );

	        // Mode "0" disables every scheduling control but still loads the threshold, so
	        // switching to a backup mode later shows the stored choice.
	        if( dio.keys.DB_BMODE.equals( "0" ) )
            {
                jlabel3.setEnabled( false );
                jlabel4.setEnabled( false );
                jlabel5.setEnabled( false );
                jlabel6.setEnabled( false );
                jlabel7.setEnabled( false );
                jlabel8.setEnabled( false );
                jlabel9.setEnabled( false );
                jlabel10.setEnabled( false );
                jlabel11.setEnabled( false );
				bkjournal_specified.setEnabled( false );
				bkjournal_zero.setEnabled( false );
                dbBktimDateField.setEnabled( false );
                dbBktimTimeField.setEnabled( false );
                dbBkitvDayField.setEnabled( false );
                dbBkitvTimeField.setEnabled( false );
                dbBkfulField.setEnabled( false );
                dbBkfrmField.setEnabled( false );

				if ( (t != null) && (t.intValue() >= 50) )
				{
					dbBkfulField.setValue( dio.keys.DB_BKFUL );
					bkjournal_specified.setSelected( true );
				}
				else
				{
					dbBkfulField.setValue( 50 );
					bkjournal_zero.setSelected( true );
				}

            }
            else
            {
                jlabel3.setEnabled( true );
            jlabel4.setEnabled( true );
            jlabel5.setEnabled( true );
            jlabel6.setEnabled( true );
            jlabel7.setEnabled( true );
            jlabel8.setEnabled( true );
            jlabel9.setEnabled( true );
                jlabel10.setEnabled( true );
            jlabel11.setEnabled( true );
                dbBktimDateField.setEnabled( true );
                dbBktimTimeField.setEnabled( true );
                dbBkitvDayField.setEnabled( true );
                dbBkitvTimeField.setEnabled( true );
                dbBkfrmField.setEnabled( true );
				bkjournal_specified.setEnabled( true );
				bkjournal_zero.setEnabled( true );


				// For example, DB_BKFUL "80" gives an enabled field showing 80, while "0" gives a
				// disabled field showing 50 with bkjournal_zero selected.
				if ( (t != null) && (t.intValue() >= 50) )
				{
					jlabel10.setEnabled( true );
					dbBkfulField.setValue( dio.keys.DB_BKFUL );
					dbBkfulField.setEnabled( true );
					bkjournal_specified.setSelected( true );
				}
				else
				{
                	jlabel10.setEnabled( false );
					dbBkfulField.setValue( 50 );
                	dbBkfulField.setEnabled( false );
					bkjournal_zero.setSelected( true );
				}

            }
        }
        // DB_BKTIM is kept as "<date> <time>", the same form ok builds, and is split at the space
        // into the date and time fields.
        if( dio.keys.DB_BKTIM != null )
                    {
			DateTimeField X = new DateTimeField();
            String[] bktim = X.parseSpaceString(dio.keys.DB_BKTIM);
            String ymd = bktim[0];
            String hms1 = bktim[1];
	    dbBktimDateField.setText(ymd);
            dbBktimTimeField.setText(hms1);
        }
        if( dio.keys.DB_BKITV != null )
        {
            // interval is stored as "<days>-hh:mm:ss"
            int dash = dio.keys.DB_BKITV.indexOf('-');
            // For "3-12:00:00" the dash is at 1, giving day "3" and time "12:00:00". Without a
            // dash, the day is taken as the first character and the time as characters 2 to 9, so
            // a shorter string throws StringIndexOutOfBoundsException.
            String day = dash > 0 ? dio.keys.DB_BKITV.substring(0,dash) : dio.keys.DB_BKITV.substring(0,1);
            String hms2 = dash > 0 ? dio.keys.DB_BKITV.substring(dash+1) : dio.keys.DB_BKITV.substring(2,10);
            dbBkitvTimeField.setText(hms2);
            dbBkitvDayField.setValue(day);
        }
        // When no pattern is stored, the field is pre-filled with a default file-name pattern,
        // which ok then writes back to DB_BKFRM.
        if( dio.keys.DB_BKFRM != null )
            dbBkfrmField.setText( dio.keys.DB_BKFRM );
        else
            dbBkfrmField.setText( "%2F%4N%4B.JNL" );
	}
    
	/**
	 * Closes the dialog without writing anything, so dio.keys keeps the values it had when the
	 * panel opened.
	 */
	public void cancel_Button_actionPerformed(ActionEvent e)
    {
        dlg2.dispose();
    }

    public void ok_Button_actionPerformed( ActionEvent e )
    {
        // Checked before any key is written, so a missing threshold changes nothing.
        // bkjournal_specified may still be selected under mode "0", so the check applies there
        // too.
        if( bkjournal_specified.isSelected() && dbBkfulField.isEmpty() )
        {
            GuiUt.showErrorDlg( dlg2, res.getString("The_bk_whenjnlfull"), "" );
            return;
        }
        // The codes "0", "1" and "2" are the ones jbInit maps back to the three mode buttons.
        if( noBackupRadiobutton.isSelected() )
	    dio.keys.DB_BMODE = "0";
        else if( backupDataRadioButton.isSelected() )
	    dio.keys.DB_BMODE = "1";
        else if( backupDataBlobRadioButton.isSelected() )
	    dio.keys.DB_BMODE = "2";

        // Schedule, threshold and pattern keys are written only for the two backup modes; with
        // mode "0" their earlier values stay in dio.keys.
        if(  backupDataRadioButton.isSelected() || backupDataBlobRadioButton.isSelected() )
        {
            // An empty date with a filled time is rejected after DB_BMODE has already been
            // updated. Both empty clears DB_BKTIM to null. A filled date is joined to the time
            // with a space, matching the split in jbInit.
            if(dbBktimDateField.isEmpty())
            {
                if (!dbBktimTimeField.isEmpty())
                {
                    GuiUt.showErrorDlg(dio,res.getString("Please_input_complete_time"), "");
                    return;
                }
                else
                    dio.keys.DB_BKTIM = null;
            }
            else
                dio.keys.DB_BKTIM = dbBktimDateField.getDateText() + " " + dbBktimTimeField.getTimeText();

            // An empty day count with a time such as "06:00:00" becomes "0-06:00:00", and both
            // empty clears DB_BKITV. The "<days>-<time>" form is what jbInit parses by the dash.
            if( dbBkitvDayField.isEmpty() )
            {
                if(dbBkitvTimeField.isEmpty())
                    dio.keys.DB_BKITV = null;
                else
                    dio.keys.DB_BKITV = "0" + "-" + dbBkitvTimeField.getTimeText();
            }
            else
		        dio.keys.DB_BKITV = dbBkitvDayField.getStringValue() + "-" + dbBkitvTimeField.getTimeText();

            // Because the two journal buttons share bg1 and bkjournal_zero starts selected,
            // exactly one of these branches sets DB_BKFUL.
            if( bkjournal_specified.isSelected() )
		        dio.keys.DB_BKFUL = dbBkfulField.getStringValue();

			if( bkjournal_zero.isSelected() )
		        dio.keys.DB_BKFUL = "0";

	        dio.keys.DB_BKFRM = dbBkfrmField.getText();
        }
        dlg2.dispose();
    }

	@Override
	public String getTitle()
	{
		return title;
	}

    /**
     * Only enabled states change here; the typed values are kept and are still available if a
     * backup mode is chosen again.
     */
    void noBackupRadiobutton_actionPerformed( ActionEvent e )
    {
        jlabel3.setEnabled( false );
        jlabel4.setEnabled( false );
        jlabel5.setEnabled( false );
        jlabel6.setEnabled( false );
        jlabel7.setEnabled( false );
        jlabel8.setEnabled( false );
        jlabel9.setEnabled( false );
        jlabel10.setEnabled( false );
        jlabel11.setEnabled( false );
		bkjournal_specified.setEnabled( false );
		bkjournal_zero.setEnabled( false );
        dbBktimDateField.setEnabled( false );
        dbBktimTimeField.setEnabled( false );
        dbBkitvDayField.setEnabled( false );
        dbBkitvTimeField.setEnabled( false );
        dbBkfulField.setEnabled( false );
        dbBkfrmField.setEnabled( false );
    }

    /**
     * Re-enables the scheduling controls. jlabel10 is first enabled, then the branch below sets
     * its final state together with dbBkfulField from the journal choice. A threshold with no
     * value is given 50 so ok's empty check passes.
     */
    void backupDataRadioButton_actionPerformed(ActionEvent e)
    {
        jlabel3.setEnabled( true );
        jlabel4.setEnabled( true );
        jlabel5.setEnabled( true );
        jlabel6.setEnabled( true );
        jlabel7.setEnabled( true );
        jlabel8.setEnabled( true );
        jlabel9.setEnabled( true );
        jlabel10.setEnabled( true );
        jlabel11.setEnabled( true );
		bkjournal_specified.setEnabled( true );
		bkjournal_zero.setEnabled( true );

        dbBktimDateField.setEnabled( true );
        dbBktimTimeField.setEnabled( true );
        dbBkitvDayField.setEnabled( true );
        dbBkitvTimeField.setEnabled( true );

		if( bkjournal_specified.isSelected() )
		{
	  	    dbBkfulField.setEnabled( true );
			if ( dbBkfulField.getValue() == null)
	 	     	dbBkfulField.setValue( 50 );
	 	    jlabel10.setEnabled( true );
		}
		else
		{
			dbBkfulField.setEnabled( false );
	 	 	jlabel10.setEnabled( false );
	  	}

        dbBkfrmField.setEnabled( true );
    }
	/**
	 * Has the same effect as backupDataRadioButton_actionPerformed; only the test is written the
	 * other way round, on bkjournal_zero.
	 */
	void backupDataBlobRadioButton_actionPerformed( ActionEvent e )
    {
        jlabel3.setEnabled( true );
        jlabel4.setEnabled( true );
        jlabel5.setEnabled( true );
        jlabel6.setEnabled( true );
        jlabel7.setEnabled( true );
        jlabel8.setEnabled( true );
        jlabel9.setEnabled( true );
        jlabel10.setEnabled( true );
        jlabel11.setEnabled( true );
		bkjournal_specified.setEnabled( true );
		bkjournal_zero.setEnabled( true );

        dbBktimDateField.setEnabled( true );
        dbBktimTimeField.setEnabled( true );
        dbBkitvDayField.setEnabled( true );
        dbBkitvTimeField.setEnabled( true );


		if( bkjournal_zero.isSelected() )
		{
	  	    dbBkfulField.setEnabled( false );
	 	    jlabel10.setEnabled( false );
	  	}
		else
		{
			dbBkfulField.setEnabled( true );
			if ( dbBkfulField.getValue() == null)
		 	    dbBkfulField.setValue( 50 );
			jlabel10.setEnabled( true );
		}

        dbBkfrmField.setEnabled( true );
    }
	/**
	 * Only the enabled state changes; the typed threshold stays in the field but is ignored by ok
	 * while this button is selected.
	 */
	void bkjournal_zero_actionPerformed( ActionEvent e )
	{
	    dbBkfulField.setEnabled( false );
	    jlabel10.setEnabled( false );
   	}
	/**
	 * Enables editing but leaves the current value as it is; an empty field is rejected later by
	 * ok.
	 */
	void bkjournal_specified_actionPerformed( ActionEvent e )
	{
	    dbBkfulField.setEnabled( true );
	    jlabel10.setEnabled( true );
	}

    /**
     * Fills "00:00:00" when a date is left with no time, so ok builds DB_BKTIM with a time after
     * the date instead of an empty time part.
     */
    public void dbBktimDateField_focusLost(FocusEvent e)
    {
        if ( (!dbBktimDateField.isEmpty())&&(dbBktimTimeField.isEmpty()) )
            dbBktimTimeField.setText( "00:00:00" );
    }
}
