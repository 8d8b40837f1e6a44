/*
 * Builds the wizard step where the user picks an online backup mode (by backup server or
 * interactive) and a backup type, then opens the matching follow-up panel in the parent BackupDlg.
 * The constructor stores the dialog, the previous panel and the connection, then init lays out the
 * controls and calls initBackupTypeRadioButtonStatus. That method reads the BKSVR system option
 * over the connection and decides which choices are enabled. Radio and checkbox handlers keep the
 * enabled states consistent, and isToTapeStatus remembers the tape choice across type changes.
 * Previous, Cancel and window close disconnect the connection before leaving, while Next builds
 * the next panel from the current selection.
 */
package zallalix.backup;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Holds one open DatabaseConnection for its whole life; only the Previous, Cancel and window-close
 * paths disconnect it, so panels created by Next receive the live connection.
 */
public class SelectOnlineBackupTypePanel extends AbstractWizardPanel
{
	private static final long serialVersionUID = -737883015775053213L;
	/**
	 * Target of every navigation call: next(...) switches panels, dispose() closes the wizard.
	 */
	private BackupDlg parentDialog = null;
	/**
	 * Panel shown again by Previous.
	 */
	private AbstractWizardPanel previousPanel = null;

	/**
	 * Supplies every visible label, looked up by key for the current locale.
	 */
	private DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes",
					LocaleManager.getLocale());

	private String title = null;
	/**
	 * Follow-up panel chosen by Next; cleared by Cancel.
	 */
	private AbstractWizardPanel next = null;

	private SmHelpButton helpButton = new SmHelpButton();

	/**
	 * Handlers are named as strings, so renaming cancelButtonActionPerformed,
	 * nextButtonActionPerformed or previousButtonActionPerformed means changing these strings as
	 * well.
	 */
	private DbaButton cancelButton = new DbaButton(
			new Dimension(100, 24),
			res.getString("Cancel"),
			'C',
			DBAImageResource.getResource(getClass(),
					"/dbautimages/cancel.gif"),
			new ReflectionAction(this, "cancelButtonActionPerformed"));

	private DbaButton nextButton = new DbaButton(new Dimension(100, 24),
			res.getString("Next"), 'N', DBAImageResource.getResource(
					getClass(), "/dbautimages/next.gif"),
			new ReflectionAction(this, "nextButtonActionPerformed"));

	private DbaButton previousButton = new DbaButton(
			new Dimension(100, 24),
			res.getString("Previous"),
			'P',
			DBAImageResource.getResource(getClass(),
					"/dbautimages/previous.gif"),
			new ReflectionAction(this, "previousButtonActionPerformed"));

	/**
	 * The two Full radios start selected, so each type group has a default before the user clicks
	 * anything.
	 */
	private JRadioButton backupServerFullBackupRadioButton = new JRadioButton(
			res.getString("Full_Backup"), true);
	private JRadioButton backupServerDifferentialBackupRadioButton = new JRadioButton(
			res.getString("Differential_Backup"));
	private JRadioButton backupServerIncrementalBackupRadioButton = new JRadioButton(
			res.getString("Incremental_Backup"));
	private JRadioButton interactiveFullBackupRadioButton = new JRadioButton(
			res.getString("Full_Backup"), true);
	private JRadioButton interactiveDifferentialBackupRadioButton = new JRadioButton(
			res.getString("Differential_Backup"));
	private JRadioButton interactiveIncrementalBackupRadioButton = new JRadioButton(
			res.getString("Incremental_Backup"));
	private JRadioButton interactiveIncrementalBackupToCurrentRadioButton = new JRadioButton(
			res.getString("Incremental_Backup_To_Current"));
	/**
	 * Lives outside every ButtonGroup; it only applies to interactive full backup.
	 */
	private JCheckBox isToTapeCheckBox = new JCheckBox(
			res.getString("Is_To_Tape"));

	/**
	 * Remembered tape choice, saved when the user leaves Full and put back on the checkbox when
	 * Full is chosen again.
	 */
	private boolean isToTapeStatus = false;

	private DatabaseConnection connection = null;
	private ArrayList connectionInfo = null;
	/**
	 * The two mode radios are created in init, so they are null until init runs.
	 */
	private JRadioButton byBackupServerRadioButton = null;
	private JRadioButton interactiveRadioButton = null;
	private String dbName = null;

	/**
	 * Starts at "1", which disables the two interactive incremental radios if the RPMODE query
	 * fails before any value is read.
	 */
	private String rpMode = "1";

	/**
	 * connectionInfo must already hold the database name at index 0, because init reads it at
	 * once.
	 */
	public SelectOnlineBackupTypePanel(BackupDlg parentDialog,
			AbstractWizardPanel previousPanel, DatabaseConnection connection,
			ArrayList connectionInfo)
	{
		this.parentDialog = parentDialog;
		this.previousPanel = previousPanel;
		this.connection = connection;
		this.connectionInfo = connectionInfo;
		init();
	}

	/**
	 * Builds the image column, the description and the option grid, wires the listeners, adds the
	 * button bar, and only then sets the enabled states, because that step needs every component
	 * to exist.
	 */
	private void init()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JLabel jLabel1 = new JLabel();
		jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
		ImageIcon imgIcon = DBAImageResource.getResource(getClass(),
				"/svrmgrimages/BackupDBleft.gif");
		jLabel1.setIcon(imgIcon);

		JPanel jPanel1 = new JPanel();
		jPanel1.setPreferredSize(new Dimension(470, 440));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

		WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
		jTextPane1.setText(res
				.getString("Online_Backup_Description_FullStop"));

		// add select panel && components
		JPanel selectPanel = new JPanel(new XYLayout());
		selectPanel.setBorder(BorderFactory.createEtchedBorder());

		byBackupServerRadioButton = new JRadioButton(
				res.getString("By_Backup_Server"));
		interactiveRadioButton = new JRadioButton(
				res.getString("Interactive_Backup"));

		// Mode radios sit at x=10 and their type radios are indented to x=40, in rows 25 px apart;
		// the tape checkbox shares the Full row at x=180.
		selectPanel.add(byBackupServerRadioButton, new XYConstraints(10, 5,
				300, 20));
		selectPanel.add(backupServerFullBackupRadioButton, new XYConstraints(
				40, 30, 300, 20));
		selectPanel.add(backupServerDifferentialBackupRadioButton,
				new XYConstraints(40, 55, 300, 20));
		selectPanel.add(backupServerIncrementalBackupRadioButton,
				new XYConstraints(40, 80, 300, 20));
		selectPanel.add(interactiveRadioButton, new XYConstraints(10, 105, 300,
				20));
		selectPanel.add(interactiveFullBackupRadioButton, new XYConstraints(40,
				130, 140, 20));
		selectPanel.add(isToTapeCheckBox, new XYConstraints(180, 130, 250, 20));
		selectPanel.add(interactiveIncrementalBackupRadioButton,
				new XYConstraints(40, 155, 300, 20));
		selectPanel.add(interactiveIncrementalBackupToCurrentRadioButton,
				new XYConstraints(40, 180, 300, 20));

		// bg0 makes the two modes mutually exclusive, and each mode's types form their own group,
		// so one type stays selected in each mode.
		ButtonGroup bg0 = new ButtonGroup();
		bg0.add(byBackupServerRadioButton);
		bg0.add(interactiveRadioButton);

		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(backupServerFullBackupRadioButton);
		bg1.add(backupServerDifferentialBackupRadioButton);
		bg1.add(backupServerIncrementalBackupRadioButton);

		// The interactive differential radio is not in this group and has no listener.
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(interactiveFullBackupRadioButton);
		bg2.add(interactiveIncrementalBackupRadioButton);
		bg2.add(interactiveIncrementalBackupToCurrentRadioButton);

		// Each listener just forwards to the matching ...ActionPerformed method, which holds the
		// logic.
		byBackupServerRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				byBackupServerRadioButtonActionPerformed(e);
			}
		});

		interactiveRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				interactiveRadioButtonActionPerformed(e);
			}
		});

		interactiveFullBackupRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				interactiveFullBackupRadioButtonActionPerformed(e);
			}
		});

		interactiveIncrementalBackupRadioButton
				.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						interactiveIncrementalBackupRadioButtonActionPerformed(e);
					}
				});

		interactiveIncrementalBackupToCurrentRadioButton
				.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						interactiveIncrementalBackupToCurrentRadioButtonActionPerformed(e);
					}
				});

		isToTapeCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				isToTapeCheckBoxActionPerformed(e);
			}
		});

		jPanel1.add(jTextPane1, BorderLayout.NORTH);
		jPanel1.add(selectPanel, BorderLayout.CENTER);

		panel.add(jLabel1, BorderLayout.WEST);
		panel.add(jPanel1, BorderLayout.EAST);

		this.add(panel, BorderLayout.CENTER);

		this.setName("SelectOnlineBackupTypePanel");

		byBackupServerRadioButton.setName("ByBackupServerRadioButton");
		backupServerFullBackupRadioButton.setName("ByBKsvrFullRadioButton");
		backupServerDifferentialBackupRadioButton
				.setName("ByBksvrDiffRadioButton");
		backupServerIncrementalBackupRadioButton.setName("ByBksvrIncRadioButton");
		interactiveRadioButton.setName("InteractiveRadioButton");
		interactiveFullBackupRadioButton.setName("InterFullRadioButton");
		interactiveIncrementalBackupRadioButton.setName("InterIncRadioButton");
		interactiveIncrementalBackupToCurrentRadioButton.setName("InterIncCurrentRadioButton");

		nextButton.setName("NextButton");

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
		// Binds the help button and the dialog's help action to this step's help key.
		SmFrame.frame.enableDialogHelp(getRootPane(), helpButton,
				"Help_Backup_SelectOnlineBackupTypePanel", null);
		buttonPanel.add(previousButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		this.setButtonBar(buttonPanel);

		// Must run after the buttons exist, since it enables, selects and disables them.
		initBackupTypeRadioButtonStatus();
	}

	/**
	 * Chooses the starting state from BKSVR and local-host status. "1" with a local host enables
	 * both modes and selects backup server; "1" with a remote host allows only backup server; "0"
	 * with a local host allows only interactive; any other case disables everything, Next
	 * included.
	 */
	private void initBackupTypeRadioButtonStatus()
	{
		JdmConfig dmconfig = new JdmConfig();
		// The database name is the first entry of connectionInfo and is also the key for the
		// local-host check.
		dbName = (String) connectionInfo.get(0);

		// With no connection nothing is changed, so no mode is selected and Next keeps its default
		// state.
		if (connection != null)
		{
			try
			{
				// Query the BKSVR system option.
				String sql = "CALL GETSYSTEMOPTION('BKSVR',?)";
				// The single ? is the OUT parameter through which GETSYSTEMOPTION returns the
				// BKSVR value as text.
				CallableStatement stmt = connection.dbconn.prepareCall(sql);
				stmt.registerOutParameter(1, Types.VARCHAR);
				stmt.executeQuery();
				String value = stmt.getString(1);
				// The available backup types depend on the BKSVR option
				// and on whether the server is local.
				if (value.equalsIgnoreCase("1")
						&& dmconfig.isLocalHost("dmconfig.ini", dbName) == true)
				{
					byBackupServerRadioButton.setEnabled(true);
					interactiveRadioButton.setEnabled(true);
					byBackupServerRadioButton.setSelected(true);
					// setSelected fires no ActionEvent, so the handler is called directly, with a
					// null event, to enable the server type radios.
					byBackupServerRadioButtonActionPerformed(null);
					nextButton.setEnabled(true);
				}
				else if (value.equalsIgnoreCase("1")
						&& dmconfig.isLocalHost("dmconfig.ini", dbName) == false)
				{
					byBackupServerRadioButton.setEnabled(true);
					byBackupServerRadioButton.setSelected(true);
					interactiveRadioButton.setEnabled(false);

					interactiveFullBackupRadioButton.setEnabled(false);
					interactiveIncrementalBackupRadioButton.setEnabled(false);
					interactiveIncrementalBackupToCurrentRadioButton.setEnabled(false);
					isToTapeCheckBox.setEnabled(false);
					nextButton.setEnabled(true);
				}
				else if (value.equalsIgnoreCase("0")
						&& dmconfig.isLocalHost("dmconfig.ini", dbName) == true)
				{
					byBackupServerRadioButton.setEnabled(false);
					interactiveRadioButton.setSelected(true);
					// Called directly for the same reason as above; it also runs the RPMODE query.
					interactiveRadioButtonActionPerformed(null);
					nextButton.setEnabled(true);
				}
				else
				{
					byBackupServerRadioButton.setEnabled(false);
					interactiveRadioButton.setEnabled(false);
					backupServerFullBackupRadioButton.setEnabled(false);
					backupServerDifferentialBackupRadioButton.setEnabled(false);
					backupServerIncrementalBackupRadioButton.setEnabled(false);

					interactiveFullBackupRadioButton.setEnabled(false);
					interactiveIncrementalBackupRadioButton.setEnabled(false);
					interactiveIncrementalBackupToCurrentRadioButton.setEnabled(false);
					isToTapeCheckBox.setEnabled(false);
					nextButton.setEnabled(false);
				}

				// Closed only on success; if an SQLException is thrown, the stack trace is printed
				// and the controls keep whatever state they had reached.
				stmt.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Enables the three server types and disables every interactive control; it does nothing
	 * unless the server mode is selected.
	 */
	private void byBackupServerRadioButtonActionPerformed(ActionEvent e)
	{
		if (byBackupServerRadioButton.isSelected())
		{
			backupServerFullBackupRadioButton.setEnabled(true);
			backupServerDifferentialBackupRadioButton.setEnabled(true);
			backupServerIncrementalBackupRadioButton.setEnabled(true);

			interactiveFullBackupRadioButton.setEnabled(false);
			isToTapeCheckBox.setEnabled(false);
			interactiveIncrementalBackupRadioButton.setEnabled(false);
			interactiveIncrementalBackupToCurrentRadioButton.setEnabled(false);
		}
	}

	/**
	 * Reads RPMODE on each switch to interactive mode, then enables Full, sets the tape checkbox
	 * from whether Full is selected, and enables the incremental options only when RPMODE is not
	 * "1".
	 */
	private void interactiveRadioButtonActionPerformed(ActionEvent e)
	{
		if (interactiveRadioButton.isSelected())
		{
			try
			{
				// Get the rpmode.
				String sql2 = "CALL GETSYSTEMOPTION('RPMODE',?)";
				// Uses connection.dbconn without a null check, so interactive mode needs a
				// connection.
				CallableStatement stmt2 = connection.dbconn.prepareCall(sql2);
				stmt2.registerOutParameter(1, Types.VARCHAR);
				stmt2.execute();
				// Trimmed, so a value such as " 1 " still counts as "1" below.
				rpMode = (stmt2.getString(1)).trim();
				stmt2.close();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}

			backupServerFullBackupRadioButton.setEnabled(false);
			backupServerDifferentialBackupRadioButton.setEnabled(false);
			backupServerIncrementalBackupRadioButton.setEnabled(false);

			interactiveFullBackupRadioButton.setEnabled(true);
			// The tape checkbox follows the interactive Full radio, because tape output only
			// applies to a full backup.
			if (interactiveFullBackupRadioButton.isSelected())
			{
				isToTapeCheckBox.setEnabled(true);
			}
			else
			{
				isToTapeCheckBox.setEnabled(false);
			}
			// Example: RPMODE "1" disables both incremental radios, leaving only Full; any other
			// value, such as "0", enables them.
			if (rpMode.equalsIgnoreCase("1"))
			{
				interactiveIncrementalBackupRadioButton.setEnabled(false);
				interactiveIncrementalBackupToCurrentRadioButton.setEnabled(false);
			}
			else
			{
				interactiveIncrementalBackupRadioButton.setEnabled(true);
				interactiveIncrementalBackupToCurrentRadioButton.setEnabled(true);
			}

		}
	}

	/**
	 * Enables the tape checkbox again and restores the saved choice, so ticking tape, switching to
	 * Incremental and coming back to Full shows the box ticked again.
	 */
	private void interactiveFullBackupRadioButtonActionPerformed(ActionEvent e)
	{
		if (interactiveFullBackupRadioButton.isSelected())
		{
			isToTapeCheckBox.setEnabled(true);
			isToTapeCheckBox.setSelected(isToTapeStatus);
		}
	}

	/**
	 * The save happens before the disable, because a disabled checkbox would no longer show the
	 * user's last choice.
	 */
	private void interactiveDifferentialBackupRadioButtonActionPerformed(
			ActionEvent e)
	{
		if (isToTapeCheckBox.isEnabled())
		{
			isToTapeStatus = isToTapeCheckBox.isSelected();
		}
		if (interactiveDifferentialBackupRadioButton.isSelected())
		{
			isToTapeCheckBox.setEnabled(false);
		}
	}

	/**
	 * Same save-then-disable order as the other non-full types.
	 */
	private void interactiveIncrementalBackupRadioButtonActionPerformed(
			ActionEvent e)
	{
		if (isToTapeCheckBox.isEnabled())
		{
			isToTapeStatus = isToTapeCheckBox.isSelected();
		}
		if (interactiveIncrementalBackupRadioButton.isSelected())
		{
			isToTapeCheckBox.setEnabled(false);
		}
	}

	private void interactiveIncrementalBackupToCurrentRadioButtonActionPerformed(
			ActionEvent e)
	{
		if (isToTapeCheckBox.isEnabled())
		{
			isToTapeStatus = isToTapeCheckBox.isSelected();
		}
		if (interactiveIncrementalBackupToCurrentRadioButton.isSelected())
		{
			isToTapeCheckBox.setEnabled(false);
		}
	}

	/**
	 * Keeps isToTapeStatus equal to the checkbox whenever the user clicks it.
	 */
	private void isToTapeCheckBoxActionPerformed(ActionEvent e)
	{
		if (isToTapeCheckBox.isSelected())
		{
			isToTapeStatus = true;
		}
		else
		{
			isToTapeStatus = false;
		}
	}

	/**
	 * Closes the connection before going back, so the previous panel must open its own connection
	 * if it needs one.
	 */
	public void previousButtonActionPerformed(ActionEvent e)
	{
		if (connection.isConnected())
		{
			connection.disconnect();
		}
		// next(...) is used for backward navigation too, with the stored previous panel.
		parentDialog.next(previousPanel);
	}

	/**
	 * Builds the next panel from the selected mode and type and hands it to the dialog; any
	 * exception thrown while building it is shown in an error dialog instead of changing panels.
	 */
	public void nextButtonActionPerformed(ActionEvent e)
	{
		try
		{
			// This kind of backup will be submitted to backup server
			if (byBackupServerRadioButton.isSelected())
			{
				// Maps the server type to a code for OnlineBackupByBackupServerPanel: Full gives
				// 3, Differential 6 and Incremental 8.
				int tmpType = -1;
				if (backupServerFullBackupRadioButton.isSelected())
				{
					tmpType = 3;
				}
				else if (backupServerDifferentialBackupRadioButton.isSelected())
				{
					tmpType = 6;
				}
				else if (backupServerIncrementalBackupRadioButton.isSelected())
				{
					tmpType = 8;
				}
				else
				{
					System.out
							.println("Unsupported backup type by backup server.");
					return;
				}
				// This panel is passed as the previous panel, so the next step's Previous comes
				// back here.
				next = new OnlineBackupByBackupServerPanel(parentDialog, this,
						tmpType, connection, connectionInfo);
			}
			// Checked separately rather than with else, but bg0 lets only one mode be selected; if
			// neither is selected, next keeps its earlier value.
			if (interactiveRadioButton.isSelected())
			{
				// Full backup is split by the tape checkbox: ticked opens
				// OnlineFullBackupToTapePanel, unticked opens OnlineFullBackupPanel.
				if (interactiveFullBackupRadioButton.isSelected()
						&& isToTapeCheckBox.isSelected())
				{
					next = new OnlineFullBackupToTapePanel(parentDialog, this,
							connection, connectionInfo);
				}
				else if (interactiveFullBackupRadioButton.isSelected()
						&& !isToTapeCheckBox.isSelected())
				{
					next = new OnlineFullBackupPanel(parentDialog, this,
							connection, connectionInfo);
				}
				else if (interactiveDifferentialBackupRadioButton.isSelected())
				{
					next = new OnlineDifferentialBackupPanel(parentDialog,
							this, connection, connectionInfo);
				}
				else if (interactiveIncrementalBackupRadioButton.isSelected())
				{
					next = new OnlineIncrementalBackupPanel(parentDialog, this,
							connection, connectionInfo);
				}
				else if (interactiveIncrementalBackupToCurrentRadioButton
						.isSelected())
				{
					next = new OnlineIncrementalBackupToCurrentPanel(
							parentDialog, this, connection, connectionInfo);
				}
				else
				{
					System.out.println("Unsupported interactive backup type.");
					return;
				}
			}
			// Reached only when a branch above has set next; the unsupported-type branches return
			// first and the panel stays as it is.
			parentDialog.next(next);
		}
		catch (Exception ex)
		{
			GuiUt.showErrorDlg(this.parentDialog, ex.getMessage(), "");
		}
	}

	/**
	 * Clears next, disconnects if still connected and closes the whole wizard.
	 */
	public void cancelButtonActionPerformed(ActionEvent e)
	{
		next = null;
		if (connection.isConnected())
		{
			connection.disconnect();
		}
		parentDialog.dispose();
	}

	/**
	 * Closing the window takes the same path as Cancel, so the connection is released here as
	 * well.
	 */
	@Override
	public void windowClosing()
	{
		cancelButtonActionPerformed(null);
	}

	/**
	 * Returns a fixed string and also stores it in the title field.
	 */
	@Override
	public String getTitle()
	{
		title = "Select_Online_Backup_Type";
		return title;
	}
}
