/*
 * Final wizard step. It shows a read-only key/value summary of the choices stored on the shared
 * CreateDBDialog. On Finish it writes them into a dmconfig.ini section named after the database,
 * then tries to connect to confirm that the database exists. finish_Button_actionPerformed decides
 * whether to create, replace or keep the section, opens it, calls writeConfig and closes it before
 * connecting. writeConfig quotes path values that contain spaces and stores the quoted forms back
 * on dlg; on Windows it also uses getDriverPath to set registry keys.
 */
package zallalix.createDB;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.VersionManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CreateDB_Finish extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.CreateDBRes",LocaleManager.getLocale());
	private String title = res.getString("Create_Database_finish");
	private CreateDBDialog dlg = null;
	/**
	 * Localized Enable/Disable labels that jbInit derives from the flags on dlg. They are for
	 * display only; writeConfig writes dlg's raw flag values.
	 */
	private String DB_Idcap = null;
	private String DB_Usrfo = null;
	private String DB_TDEMD = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel  next = null;

	public CreateDB_Finish(CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous=previous;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		this.setName("FinishPanel");
		DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this,"back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancel_Button_actionPerformed"));
		DbaButton finish_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Finish"),'F',DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"),new ReflectionAction(this,"finish_Button_actionPerformed"));
		finish_Button.setName("FinishButton");
		SmHelpButton help_Button = new SmHelpButton();

		ColumnTableModel model=new ColumnTableModel(new String[]{res.getString("key"),res.getString("value")});
		JTable jtable = new JTable(model);
		JScrollPane jscroll = new JScrollPane(jtable);
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel8 = new JPanel(new BorderLayout());
		WizardTextArea textArea = new WizardTextArea(title,res.getString("Press_previous_button"));

		// Disabling the table keeps the summary rows from being edited or selected.
		jtable.setEnabled(false);
		finish_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		(panel2).add(back_Button);
		(panel2).add(finish_Button);
		(panel2).add(new EmptyPanel());
		(panel2).add(cancel_Button);
		(panel2).add(help_Button);
		(panel8).add(jscroll, BorderLayout.CENTER);

		setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/CreateDB.jpg"));
		setButtonBar(panel2);
		setTextArea(textArea);
		setContent(panel8);

		// Only the exact string "1" counts as enabled; null, "0" or any other value shows Disable.
		// The same rule applies to the two flags below.
		if("1".equals(dlg.DB_Idcap))
			DB_Idcap = res.getString("Enable");
		else 
			DB_Idcap = res.getString("Disable");
		if("1".equals(dlg.DB_Usrfo))
			DB_Usrfo =res.getString("Enable");
		else
			DB_Usrfo =res.getString("Disable");

		if("1".equals(dlg.DB_TDEMD))
			DB_TDEMD =res.getString("Enable");
		else
			DB_TDEMD =res.getString("Disable");
		
		SmFrame.frame.enableDialogHelp(this, help_Button,"wizard_CreateDB_Finish", null);
		TableColumnModel tcmodel=jtable.getColumnModel();
		TableColumn col=tcmodel.getColumn(0);
		col.setPreferredWidth(120);
		col=tcmodel.getColumn(1);
		col.setPreferredWidth(280);
		model.addValue(new Object[]{res.getString("Database_name_in"),dlg.DBName});
		model.addValue(new Object[]{res.getString("Database_directory_"),dlg.DB_DBDir});
		// Server address and port appear only in multi-user mode, the same condition under which
		// writeConfig writes them.
		if(dlg.multiuser)
		{
		        model.addValue(new Object[]{res.getString("IP_address_Server"),dlg.DB_Svadr});
		        model.addValue(new Object[]{res.getString("Server_port_number"),dlg.DB_PtNum});		
		
		}
		// Empty file names are left out of the summary, as writeConfig also skips them.
		if(dlg.DB_DBFil!=null &&  dlg.DB_DBFil.length()>0 )
			model.addValue(new Object[]{res.getString("System_data_file_name"),dlg.DB_DBFil});
		if(dlg.DB_BBFil!=null && dlg.DB_BBFil.length()>0 )
			model.addValue(new Object[]{res.getString("System_BLOB_file_name"),dlg.DB_BBFil});
		if(dlg.DB_usrDB!=null)
		{
			model.addValue(new Object[]{res.getString("User_data_file_name"),dlg.DB_usrDB.getFilename()});
			model.addValue(new Object[]{res.getString("User_data_file_pages"),dlg.DB_usrDB.getPagenum()});
		}
		if(dlg.DB_usrBB!=null)
		{
			model.addValue(new Object[]{res.getString("User_BLOB_file_name"),dlg.DB_usrBB.getFilename()});
			model.addValue(new Object[]{res.getString("User_BLOB_file_frames"),dlg.DB_usrBB.getPagenum()});
		}
		if(dlg.DB_ITTDIR!=null)
		{
			// The first non-empty temporary path gets the labeled row, and later non-empty paths
			// get a blank key, so they read as one list. The i++ before break is needed because
			// break skips the loop's own increment; without it the second loop would list the
			// labeled path again. For example, {"", "t1", "", "t2"} gives (Temporary file name,
			// t1) and ("", t2).
			int i=0;
			for(i=0;i<dlg.DB_ITTDIR.length;i++)
			{
				if(dlg.DB_ITTDIR[i].length()>0)
				{
					model.addValue(new Object[]{res.getString("Temporary_file_name"),dlg.DB_ITTDIR[i]});
					i++;
					break;
				}
			}
			for ( ; i < dlg.DB_ITTDIR.length; i++)
				if(dlg.DB_ITTDIR[i].length()>0)
					model.addValue(new Object[]{"",dlg.DB_ITTDIR[i]});
		}
		if(dlg.DB_JNFil != null)
		{
			// Journal files use the same labeling scheme as the temporary paths above.
			int i=0;
			for(i=0;i<dlg.DB_JNFil.length;i++)
			if(dlg.DB_JNFil[i].length()>0)
			{
				model.addValue(new Object[]{res.getString("System_journal_file_sysjnl"),dlg.DB_JNFil[i]});
				i++;
				break;
			}
			for ( ; i < dlg.DB_JNFil.length; i++)
				if(dlg.DB_JNFil[i].length()>0)
					model.addValue(new Object[]{"",dlg.DB_JNFil[i]});
		}
		if(dlg.DB_JNLsz!=null)
			model.addValue(new Object[]{res.getString("Journal_file_size"),dlg.DB_JNLsz});
		// DB_Lcode is used as an index into these resource keys, so it must be non-null and within
		// 0 to 10. Otherwise jbInit throws, and the rows after this point are never added.
		String[] langs={ "English_ASCII_","Traditional_Chinese","Japanese_Shift_JiS","Simplified_Chinese_GB","Latin_ISO_8859_1","Latin_ISO_8859_2","Cyrillic_ISO_8859_5","Greek_ISO_8859_7","EUC_JP","GB18030","UTF-8" };
			String langStr = res.getString(langs[dlg.DB_Lcode.intValue()]);
			model.addValue(new Object[]{res.getString("Language_code_"),langStr});
		// Shows the localized None when no order file was chosen.
		if(dlg.DB_Order != null && dlg.DB_Order.length() > 0)
			model.addValue(new Object[]{res.getString("Order_definition_file"),dlg.DB_Order });
		else
			model.addValue(new Object[]{res.getString("Order_definition_file"),res.getString("None")});
		model.addValue(new Object[]{res.getString("Convert_identifier_to"),DB_Idcap});
		if(dlg.DB_PGSIZ != null)
			model.addValue(new Object[]{res.getString("page_size_KB"),dlg.DB_PGSIZ});
		if(dlg.DB_Bfrsz != null)
			model.addValue(new Object[]{res.getString("BLOB_frame_size_KB_"),dlg.DB_Bfrsz});
		if(dlg.DB_Fodir!=null && dlg.DB_Fodir.length()>0)
			model.addValue(new Object[]{res.getString("System_file_object"),dlg.DB_Fodir});
		model.addValue(new Object[]{res.getString("Enable_user_file"),DB_Usrfo});
		model.addValue(new Object[]{res.getString("Encrypt_database"),DB_TDEMD});
	}

	public void back_Button_actionPerformed(ActionEvent e)
	{
		dlg.Next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		dlg.dispose();
	}
	
	/**
	 * Requires config to be open on this database's section. Each parameter is inserted only when
	 * its dlg value is present (non-null, and non-empty where length is checked). The exceptions
	 * are DB_USRID and DB_TDEMD, which are inserted every time, and the server settings, which
	 * depend on multiuser mode.
	 */
	private void writeConfig(JdmConfig config)
	{
		if (dlg.multiuser )
		{
			config.insertPara("DB_SVADR", dlg.DB_Svadr, 4096 );
			config.insertPara("DB_PTNUM", dlg.DB_PtNum, 4096 );
		}
		config.insertPara("DB_USRID", "SYSADM", 4096 );
		// Recorded on dlg so that finish_Button_actionPerformed connects as this user.
		dlg.DB_USRID="SYSADM";
		//如果在创建数据库目录的路径中有空格，则加上起止引号
		if(dlg.DB_DBDir != null && dlg.DB_DBDir.length() > 0)
		{
			String dbdir=dlg.DB_DBDir;
			// For example, C:\My DB becomes "C:\My DB". The quoted value replaces dlg.DB_DBDir, so
			// the registry call at the end and the DB_FODIR comparison below both use it.
			if(dbdir.indexOf(' ')>=0 && (!dbdir.startsWith("\"")) && (!dbdir.endsWith("\"")))
				dbdir="\""+dbdir+"\"";
			dlg.DB_DBDir=dbdir;
			config.insertPara("DB_DBDIR", dlg.DB_DBDir, 4096 );
		}
		if(dlg.DB_DBFil != null && dlg.DB_DBFil.length() > 0)
			config.insertPara("DB_DBFIL", dlg.DB_DBFil, 4096 );
		if(dlg.DB_BBFil != null && dlg.DB_BBFil.length() > 0)
			config.insertPara("DB_BBFIL", dlg.DB_BBFil, 4096 );
		if(dlg.DB_usrDB!=null)
			config.insertPara("DB_USRDB", dlg.DB_usrDB, 53760);
		if(dlg.DB_usrBB!=null)
			config.insertPara("DB_USRBB", dlg.DB_usrBB, 53760);
		if(dlg.DB_ITTDIR != null)
			config.insertPara("DB_ITTDIR", new String_array(dlg.DB_ITTDIR), 53504);
		if(dlg.DB_JNFil != null)
			config.insertPara("DB_JNFIL", new String_array(dlg.DB_JNFil), 53504);
		if(dlg.DB_JNLsz != null)
			config.insertPara("DB_JNLSZ", dlg.DB_JNLsz, 4096);
		if(dlg.DB_Lcode!= null)
			config.insertPara("DB_LCODE", dlg.DB_Lcode, 8192);
		if(dlg.DB_Idcap != null)
			config.insertPara("DB_IDCAP", dlg.DB_Idcap, 4096);
		if(dlg.DB_Order != null && dlg.DB_Order.length() > 0)
			config.insertPara("DB_ORDER", dlg.DB_Order, 4096);
		if(dlg.DB_PGSIZ!= null)
			config.insertPara("DB_PGSIZ", dlg.DB_PGSIZ, 4096);
		if(dlg.DB_Bfrsz!= null)
			config.insertPara("DB_BFRSZ", dlg.DB_Bfrsz, 4096);
		if(dlg.DB_Fodir != null && dlg.DB_Fodir.length() > 0)
		{
			// The file-object directory is written only when it differs from the database
			// directory plus separator plus "fo". For example, with DB_DBDir /data/db, a value of
			// /data/db/fo is left out. The comparison uses DB_DBDir after the quoting above.
			if(!dlg.DB_Fodir.equals(dlg.DB_DBDir+System.getProperty("file.separator")+"fo"))
			{
				String fodir=dlg.DB_Fodir;
				if(fodir.indexOf(' ')>=0 && (!fodir.startsWith("\"")) && (!fodir.endsWith("\"")))
					fodir="\""+fodir+"\"";
				dlg.DB_Fodir=fodir;
				config.insertPara("DB_FODIR", dlg.DB_Fodir,4096);
			}
		}
		if(dlg.DB_Usrfo!= null)
			config.insertPara("DB_USRFO", dlg.DB_Usrfo, 4096);
		if (dlg.DB_TMPDIR != null && dlg.DB_TMPDIR.length() > 0)
		{
			String tmpdir=dlg.DB_TMPDIR;
			if(tmpdir.indexOf(' ')>=0 && (!tmpdir.startsWith("\"")) && (!tmpdir.endsWith("\"")))
				tmpdir="\""+tmpdir+"\"";
			dlg.DB_TMPDIR=tmpdir;
			config.insertPara("DB_TMPDIR",dlg.DB_TMPDIR,4096);
		}
		config.insertPara("DB_TDEMD", dlg.DB_TDEMD, 4096);
		// On Windows the database is also registered with the possibly quoted directory and the
		// DLL path from getDriverPath, which is empty if the install-directory lookup failed.
		if(SmFrame.isWindows())
		{
		 	dbalib dlib=new dbalib();
		 	String driverPath=getDriverPath(dlib);
			winlib lib = new winlib();
			lib.setRegistryKeys(dlg.DBName, dlg.DB_DBDir,dlg.DB_Svadr,dlg.DB_PtNum,driverPath);
		}
	}
	
	/**
	 * Asks the native library for the install directory in a 256-byte buffer, where a return of 0
	 * means success; trim drops trailing zero bytes and whitespace. Dots are removed from the
	 * version, so C:\dm\ with version 7.1 yields C:\dm\bin\DMAPI71.DLL. No separator is added
	 * before bin, so the returned directory must end with one.
	 */
	private String getDriverPath(dbalib lib)
	{
		String result="";
		//Retrieve Install Path and generate driver path dynamically
		final int LEN_FNAME = 256;
		byte[] buffer = new byte[LEN_FNAME];
		int rc = lib.utInstDir(buffer);
		if(rc == 0)
		{
			String instdir = new String(buffer).trim();
			String fileseparator=System.getProperty("file.separator");
			String version=VersionManager.getVersion().trim().replace(".","");
			result = instdir + "bin"+fileseparator+"DMAPI"+version+".DLL";	
		}
		return result;
	}
	
	/**
	 * dlg.finish is set before anything else, so it stays true even if the user cancels at the
	 * prompt below.
	 */
	public void finish_Button_actionPerformed(ActionEvent e)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dlg.finish = true;
		JdmConfig config = new JdmConfig();
		boolean keepSection = false;
		int rc = config.fileOpen("dmconfig.ini", dlg.DBName, "r+");
		if (rc == 0) //dmconfig exists, and section exists
		{
			// fileOpen returned 0, so the section already exists. The user picks replace (0), keep
			// (1) or cancel (2). Any other reply skips all three branches and goes straight to the
			// connection attempt.
			int reply = GuiUt.showOption3Dlg(dlg,res.getString("Create_db_error_title"),res.getString("Database")+" "+dlg.DBName+" "+res.getString("Create_new_section_in_dmconfig_file")+" "+res.getString("is_already_in_dmconfig"));
			if (reply == 0) //replace
			{
				// To replace, the old section is deleted, the file closed, and the section
				// recreated and reopened before writing. Failures are only printed, and the later
				// steps still run.
				rc = config.procDelete("", 0);
				if ( rc!=0)
					System.out.println("procDelete return error " + rc);
				rc = config.fileClose();
				if (rc != 0)
					System.out.println("fail to close dmconfig " + rc);
				rc = config.create("dmconfig.ini", dlg.DBName);
				if (rc != 0)
					System.out.println("failt to create section " + dlg.DBName);
				rc = config.fileOpen("dmconfig.ini", dlg.DBName, "r+");
				if (rc != 0)
					System.out.println("fail to open dmconfig file for "+dlg.DBName);
				writeConfig(config);
				config.fileClose();
			}
			else if (reply == 1)
			{
				// Nothing is written here, and keepSection stops a failed connection from deleting
				// the existing section.
				keepSection = true;
				config.fileClose();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			else if (reply == 2) //cancel
			{
				// Returns with the panel still open and the cursor restored, and makes no
				// connection attempt.
				config.fileClose();
				setCursor(Cursor.getDefaultCursor());
				return;
			} 
		}
		else
		{
			// No usable section exists, so one is created, opened and written; the return codes
			// here are not checked.
			config.create("dmconfig.ini", dlg.DBName);
			rc = config.fileOpen("dmconfig.ini", dlg.DBName, "r+");
			writeConfig(config);
			config.fileClose();
		}
		// The database counts as created only if a connection as DB_USRID with an empty password
		// succeeds. Otherwise the section is deleted again, unless the user chose to keep it.
		DatabaseConnection connection = new DatabaseConnection(dlg.DBName, dlg.DB_USRID, "",dlg,true);
		if (connection != null && connection.result)
		{
			// On success the test connection is closed and the whole wizard dialog is disposed.
			connection.disconnect();
			connection = null;
			setCursor(Cursor.getDefaultCursor());
			GuiUt.showInformationDlg(dlg, res.getString("Create_Database1"));
			dlg.dispose();
		}
		else //clean the dmconfig section for this database
		{
			// The section is deleted unless the user chose to keep it. The wizard stays open after
			// the error, so the user can go back and change the settings.
			if (!keepSection)
			{
				rc =config.fileOpen("dmconfig.ini", dlg.DBName, "r+");
				config.procDelete("", 0);
				config.fileClose();
			}
			GuiUt.showErrorDlg(dlg, res.getString("can't_create_or_connect_database")+" "+dlg.DBName, null);
			setCursor(Cursor.getDefaultCursor());
		}
	}

	public String getTitle()
	{
		return title;
	}
}
