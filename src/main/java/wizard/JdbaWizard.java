/*
 * Builds the wizard dialog for a given object kind, selected by an integer code, and returns it
 * for the caller to show. createDlg maps codes from 0 to 24, with no case for 17, and AlterDlg
 * handles only code 20; an unmatched code yields null, so callers must check the result. Several
 * wizards take an owner and name held in this object's fields, which setOwner and setName fill and
 * which stay set for later calls on the same instance. Most cases choose between two constructor
 * forms by DbFrame.isWindows.
 */
package wizard;

import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;

import javax.swing.JDialog;

import wizard.acl.AlterAclWizardDlg;
import wizard.acl.CreateAclWizardDlg;
import wizard.async.Wizard_async;
import wizard.copytable.CopyTableDlg;
import wizard.databaselink.CreateDatabaseLinkDlg;
import wizard.domain.Wizard_domain;
import wizard.foreignkey.Wizard_fk;
import wizard.function.CreateFunctionWizardDlg;
import wizard.group.Wizard_group;
import wizard.idx.Wizard_idx;
import wizard.ivftidx.IVFTidxWizardDlg;
import wizard.jarfile.AddJarfileWizardDlg;
import wizard.schedule.Wizard_schedule;
import wizard.schema.CreateSchemaWizardDlg;
import wizard.storedcommand.CreateStoredCommandDlg;
import wizard.storedprocedure.CreateProcedureWizardDlg;
import wizard.sync.Wizard_sync;
import wizard.synonym.Wizard_synonym;
import wizard.table.Wizard_tb;
import wizard.tablespace.Wizard_ts;
import wizard.task.CreateTaskDlg;
import wizard.tidx.TidxWizardDlg;
import wizard.trigger.Wizard_trg;
import wizard.user.Wizard_user;
import wizard.view.Wizard_view;

public class JdbaWizard
{
	/**
	 * Empty by default rather than null; the cases that test length treat the empty default as
	 * having no target object.
	 */
	private String owner = "";
	private String name = "";

	/**
	 * Only code 20 is handled, building an ACL alter dialog that is passed username and aclorder,
	 * centred on the main frame and not resizable; every other code returns null.
	 */
	public JDialog AlterDlg ( RootTreeNode root, int choice, String username, String aclorder )
	{
		JDialog dlg = null;

		switch (choice)
		{
			// acl
			case 20:
			   dlg = new AlterAclWizardDlg ( root, DbFrame.frame, true, username, aclorder );
			   GuiUt.setCenterLocation (DbFrame.frame, dlg);
		       ((AlterAclWizardDlg)dlg).setResizable (false);

			break;
		}


		return dlg;

	}



	public JDialog createDlg ( RootTreeNode root, int choice )
	{
		JDialog dlg = null;

		switch (choice)
		{
			// table space
			case 0:
				// On Windows the two-argument constructor is used; elsewhere the form with an
				// empty string and true is used, and the same split repeats in most cases below.
				if ( DbFrame.isWindows )
				{
					dlg = new Wizard_ts(root, DbFrame.frame );
				}
				else
				{
					dlg = new Wizard_ts(root, DbFrame.frame,"",true );
				}
			break;

			// table
			case 1:
				// When both owner and name are non-empty, this form is used on every platform and
				// the break skips the platform check; for example owner "A" with name "T" takes
				// this branch, while the empty defaults fall through.
				if(this.owner != null && this.name != null && this.owner.length() > 0 && this.name.length() > 0)
				{
					dlg = new Wizard_tb(root, DbFrame.frame,"",true,owner,name);
					break;
				}
				if ( DbFrame.isWindows )
				{
					dlg = new Wizard_tb(root, DbFrame.frame );
				}
				else
				{
					dlg = new Wizard_tb(root, DbFrame.frame,"",true );
				}
			break;
			// foreign key
			case 2:
	            // owner and name are passed as they stand, so with the empty defaults the wizard
	            // receives empty strings.
	            if ( DbFrame.isWindows )
				{
					dlg = new Wizard_fk(root,DbFrame.frame,owner,name);
				}
				else
				{
					 dlg = new Wizard_fk(root,DbFrame.frame,"",true,owner,name);
				}
            break;
			// index
			case 3:
				if ( DbFrame.isWindows )
				{
					dlg = new Wizard_idx(root,DbFrame.frame,owner,name );
				}
				else
				{
					 dlg = new Wizard_idx(root,DbFrame.frame,"",true,owner,name );
				}
			break;
			// text index
			case 4:
				// Cases 4, 18, 19, 20 and 21 use one constructor on every platform, centre the
				// dialog on the main frame and fix its size here; the platform-split cases do
				// neither here.
				dlg = new TidxWizardDlg (root, DbFrame.frame,owner,name,true);
				GuiUt.setCenterLocation (DbFrame.frame, dlg);
		        ((TidxWizardDlg)dlg).setResizable (false);
			break;
			// trigger
			case 5:
				 if ( DbFrame.isWindows )
				 {
					dlg = new Wizard_trg(root,DbFrame.frame,owner,name );
				 }
				 else
				 {
			      dlg = new Wizard_trg(root,DbFrame.frame,"",true,owner,name );
				 }
			break;
			// view
			case 6:
			    if ( DbFrame.isWindows )
				{
					dlg = new Wizard_view(root,DbFrame.frame );
				}
				else
				{
                    dlg = new Wizard_view(root,DbFrame.frame,"",true );
				}
			break;
			// user
			case 7:
				if ( DbFrame.isWindows )
				{
					dlg = new Wizard_user(root,DbFrame.frame );
				}
				else
				{
                    dlg = new Wizard_user(root,DbFrame.frame,"",true );
				}
			break;
			// group
			case 8:
				if ( DbFrame.isWindows )
				{
					dlg = new Wizard_group(root,DbFrame.frame );
				}
				else
				{
				    dlg = new Wizard_group(root,DbFrame.frame,"",true );
				}
			break;
			// domain
			case 9:
                            if ( DbFrame.isWindows )
				{
					dlg = new Wizard_domain(root, DbFrame.frame );

				}
				else
				{
				    dlg = new Wizard_domain(root, DbFrame.frame,"",true );
				}
			break;
			// synonym
			case 10:
			  if ( DbFrame.isWindows )
			  {

					dlg = new Wizard_synonym(root, DbFrame.frame );
				}
				else
				{
				    dlg = new Wizard_synonym(root, DbFrame.frame,"",true );
				}
			break;
			// schedule
			case 11:
                if ( DbFrame.isWindows )
			    {
				      dlg = new Wizard_schedule(root,DbFrame.frame  );
			    }
				else
				{
				      dlg = new Wizard_schedule(root,DbFrame.frame,"",true  );
				}

			break;
			// sync link
			case 12:
                            if ( DbFrame.isWindows )
                            {
					  dlg = new Wizard_sync(root, DbFrame.frame,owner,name );
				 }
				else
				{
				      dlg = new Wizard_sync(root, DbFrame.frame,"",true,owner,name );
				}
			break;
			// async link
			case 13:
			if ( DbFrame.isWindows )
			{
				  dlg = new Wizard_async(root, DbFrame.frame,owner,name );
			}
			else
			{
				  dlg = new Wizard_async(root, DbFrame.frame,"",true,owner,name );
			}
			break;
			// stored command
			case 14:
                if ( DbFrame.isWindows )
			    {
			    	dlg = new CreateStoredCommandDlg ( root, DbFrame.frame);
			    }
				else
				{
				    dlg = new CreateStoredCommandDlg ( root, DbFrame.frame, "", true);
				}

			break;
			// stored procedure
			case 15:
				// Cases 15, 23 and 24 also use a single constructor on every platform but neither
				// centre nor fix the size here.
				dlg = new CreateProcedureWizardDlg ( root, DbFrame.frame, true);

			break;
			// database link
			case 16:
                if ( DbFrame.isWindows )
				{
					dlg = new CreateDatabaseLinkDlg(root,DbFrame.frame );
				}
				else
				{
				    dlg = new CreateDatabaseLinkDlg(root,DbFrame.frame,"",true );
				}
			break;
			// IVF text index
			case 18:
				dlg = new IVFTidxWizardDlg (root, DbFrame.frame,true,owner,name);
				GuiUt.setCenterLocation (DbFrame.frame, dlg);
		        ((IVFTidxWizardDlg)dlg).setResizable (false);
			break;
			// schema
			case 19:
				dlg = new CreateSchemaWizardDlg (root, DbFrame.frame,true);
				GuiUt.setCenterLocation (DbFrame.frame, dlg);
		       ((CreateSchemaWizardDlg)dlg).setResizable (false);
			break;
			// acl
			case 20:
				dlg = new CreateAclWizardDlg (root, DbFrame.frame,true);
				GuiUt.setCenterLocation (DbFrame.frame, dlg);
                ((CreateAclWizardDlg)dlg).setResizable (false);
			break;
			// jar file
			case 21:
				dlg = new AddJarfileWizardDlg ( root, DbFrame.frame, true);
			   GuiUt.setCenterLocation (DbFrame.frame, dlg);
                ((AddJarfileWizardDlg)dlg).setResizable (false);
			break;
			case 22:      // copy table
				// Only null is checked, not length, so the empty defaults still build a copy
				// dialog; a null owner or name leaves dlg null.
				if(this.owner != null && this.name != null)
				{
					dlg = new CopyTableDlg(root,DbFrame.frame,"",true,owner,name);
				}
			break;
			// task
			case 23:
				dlg = new CreateTaskDlg(root, DbFrame.frame, "", true);
			break;
			// function
			case 24:
				dlg = new CreateFunctionWizardDlg(root, DbFrame.frame, true);

			break;
		}

		// Null when the code matches no case or when case 22's null guard fails.
		return dlg;
	}



	/**
	 * Persists until changed; set it before createDlg for codes that use owner and name.
	 */
	public void setOwner ( String owner){
		this.owner = owner;
	}

	public void setName (String name)
	{
		this.name = name;
	}


}
