/*
 * A toolbar for the query window whose buttons act on the shared static QueryFrame.frame: running
 * SQL, undo and redo in its SQL text area, saving, loading a command file into the text area,
 * clearing the panes, and opening the batch dialog. The constructor gives each button a
 * ReflectionAction built from this toolbar and a string, and each string matches the name of one
 * public handler method below. The load handler chooses a charset from the file's leading bytes
 * before it reads the text. localeChanged later resets most tooltips from the frame's own resource
 * bundle.
 */
package queryAnalyzer;

import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ToolBarButton;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.JToolBar;

public class QueryToolBar extends JToolBar implements LocaleChangeListener{
	
	/**
	 * Field initializers run in the order they are written, so this bundle must stay above the
	 * buttons, which read their tooltip texts from it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
	public ToolBarButton runCommandButton = new ToolBarButton("/images/execute.gif", res.getString("Run_SQL_F12"));
	public ToolBarButton undoButton = new ToolBarButton("/images/undo.png", res.getString("Undo"));
	public ToolBarButton redoButton = new ToolBarButton("/images/redo.png", res.getString("Redo"));
	public ToolBarButton saveCommandButton = new ToolBarButton("/images/save.gif", res.getString("Save_Command"));
	public ToolBarButton loadCommandButton = new ToolBarButton("/images/load.gif", res.getString("Load_Command"));
	public ToolBarButton clearCommandButton = new ToolBarButton("/images/delete.gif", res.getString("Clear_command_F4"));
	public ToolBarButton executeBatchButton = new ToolBarButton("/images/executeBatch.gif", res.getString("Execute_Batch"));
	

    public QueryToolBar() {	
	    
		// GridLayout with a nonzero row count works out the columns from the number of children,
		// so seven buttons give one row of seven and the 5 has no effect.
		this.setLayout(new java.awt.GridLayout(1, 5, 2, 2));
		this.setFloatable(false);
		
	    runCommandButton.addActionListener(new ReflectionAction(this, "runCommandButton_actionPerformed"));
        undoButton.addActionListener(new ReflectionAction(this, "undoButton_actionPerformed"));
        redoButton.addActionListener(new ReflectionAction(this, "redoButton_actionPerformed"));
		saveCommandButton.addActionListener(new ReflectionAction(this, "saveCommandButton_actionPerformed"));
		loadCommandButton.addActionListener(new ReflectionAction(this, "loadCommandButton_actionPerformed"));
		clearCommandButton.addActionListener(new ReflectionAction(this, "clearCommandButton_actionPerformed"));
		// The handler string here is executeBatchItem_actionPerformed, which is the method's
		// actual name, not one built from the button's name.
		executeBatchButton.addActionListener(new ReflectionAction(this, "executeBatchItem_actionPerformed"));
		
		// The button starts disabled, and its own handler disables it again after clearing.
		clearCommandButton.setEnabled(false);
		this.add(runCommandButton);
		this.add(undoButton);
		this.add(redoButton);
		this.add(saveCommandButton);
		this.add(loadCommandButton);
		this.add(clearCommandButton);
		this.add(executeBatchButton);
      
    }

   
	
	
	public void runCommandButton_actionPerformed(ActionEvent e) {
		QueryFrame.frame.ExecuteCommand();
		// Turning off focus painting after the click keeps the button from showing a focus
		// outline.
		runCommandButton.setFocusPainted(false);
	}
	
    public void undoButton_actionPerformed(ActionEvent e) {
        QueryFrame.frame.sqlTextArea.undo();
        // Both states are read back after every undo, so each button is enabled only while the
        // text area has history in that direction.
        undoButton.setEnabled(QueryFrame.frame.sqlTextArea.canUndo());
        redoButton.setEnabled(QueryFrame.frame.sqlTextArea.canRedo());
    }

    public void redoButton_actionPerformed(ActionEvent e) {
        QueryFrame.frame.sqlTextArea.redo();
        undoButton.setEnabled(QueryFrame.frame.sqlTextArea.canUndo());
        redoButton.setEnabled(QueryFrame.frame.sqlTextArea.canRedo());
    }
	
	public void saveCommandButton_actionPerformed(ActionEvent e) {
		new SaveCommandDlg(QueryFrame.frame.getDialogFrame(), true);
		saveCommandButton.setFocusPainted(false);

	}
	
	public void loadCommandButton_actionPerformed(ActionEvent e) 
    {
          DbaFileChooser outputFile = null;
		  // The chooser opens in the blob file path when one is set, otherwise in the selected
		  // directory.
		  if (QueryFrame.frame.px.getBlobFilePath()!=null)
        	  outputFile = new DbaFileChooser(QueryFrame.frame.px.getBlobFilePath());
          else 
        	  outputFile = new DbaFileChooser(QueryFrame.frame.px.getSelectedDirectory());

          int loadResponse = outputFile.showOpenDialog(QueryFrame.frame);
          if(loadResponse == JFileChooser.APPROVE_OPTION)
          {
            File file = outputFile.getSelectedFile();
            String enc = null;
            InputStreamReader reader = null;
            try
            {
            	QueryFrame.frame.setMessageField(res.getString("Load_Command"));
            	
                file.toURL();
                if (!file.exists())
                {
                	String s1 = res.getString("file_does_not_exist");
                	String s2 = GuiUt.mapStringForProperty(s1, file.toString());
                    GuiUt.showWarningDlg(QueryFrame.frame.getDialogParent(), res.getString("Warning"), s2);
                    return;
                }
                
    	    	FileInputStream stream = new FileInputStream(file);
    	    	// The byte count is taken before the first three bytes are read, and it later sets
    	    	// the size of the char buffer.
    	    	int size = stream.available();
    	    	byte[] b  = new byte[3];
    	    	stream.read(b,0,3);
    			
    			// pick the encoding from the byte order mark, if any
    			Byte b1 = new Byte(b[0]);
    			Byte b2 = new Byte(b[1]);
    			// Bytes are signed, so -2 and -1 are 0xFE and 0xFF, the big-endian UTF-16 mark.
    			// The stream is reopened so the decoder sees the mark itself, and a 10-byte file
    			// gives (10 - 2) / 2 = 4 chars.
    			if (b1.intValue()==-2 && b2.intValue()==-1)
    			{
    				enc = "UnicodeBig";
    				size = (size - 2) / 2;
    				stream.close();
    				stream = new FileInputStream(file);
        	    	reader = new InputStreamReader(stream, enc);
    			}else if (b1.intValue()==-1 && b2.intValue()==-2)
    			{
    				enc = "UnicodeLittle";
    				size = (size - 2) / 2;
    				stream.close();
    				stream = new FileInputStream(file);
        	    	reader = new InputStreamReader(stream, enc);
    			}else if (b[0]==-17 && b[1]==-69 && b[2]==-65){
    				enc = "UTF-8";   
        	    	reader = new InputStreamReader(stream, enc);
    	    	}else{
    	    		// With no recognised mark, the file is reread from its start in the platform
    	    		// default charset.
    	    		stream.close();
        	    	stream = new FileInputStream(file);
        	    	reader = new InputStreamReader(stream);
    	    	}
                char CC[] = new char[size];
                int breakpoint = 0;
                // One read call fills the buffer, and any slots it does not fill stay '\0'.
                reader.read(CC);
                reader.close();
                // drop the unused trailing part of the buffer
                for(int n = size; n > 0; n--){
                    if(CC[n - 1] != 0){
                        breakpoint = n;
                        break;
                    }
                }
            	
            	QueryFrame.frame.sqlTextArea.setText(new String(CC, 0, breakpoint));            	
                GuiUt.showInformationDlg(QueryFrame.frame.getDialogParent(), 
                						 res.getString("Load_file_successful"));
                
                // For a UTF-16 file that holds only its 2-byte mark, size becomes 0, so the clear
                // button is disabled.
                if (size>0)
                	QueryFrame.frame.clearButtonStatus(true);
                else
                	QueryFrame.frame.clearButtonStatus(false);
            }
            catch(Exception ee)
            {
            	// Any failure, including a bad charset or a read error, lands here and returns
            	// before focus painting is turned off.
            	QueryFrame.frame.setMessageField(res.getString("Load_Failed"));
                GuiUt.showWarningDlg(QueryFrame.frame.getDialogParent(),								
                					 res.getString("Warning"),
                					 ee.getMessage());
                return ;
            }

          }
          loadCommandButton.setFocusPainted(false);
	}

	public void clearCommandButton_actionPerformed(ActionEvent e)
	{
		// The button disables itself, then empties the result, non-query and query panes, and
		// hands focus back to the frame.
		clearCommandButton.setEnabled(false);
		QueryFrame.frame.clearResultPane();
		QueryFrame.frame.clearNonQueryPane();
		QueryFrame.frame.clearQueryPane();
		QueryFrame.frame.askFocus();
		clearCommandButton.setFocusPainted(false);
	}
	
	public void executeBatchItem_actionPerformed(ActionEvent e)
	{
		// The dialog is created with the frame as owner, centred on the dialog parent, and only
		// then shown.
		RunBatchDlg encDlg = new RunBatchDlg(QueryFrame.frame, true);
		GuiUt.setCenterLocation(QueryFrame.frame.getDialogParent(), encDlg);
		encDlg.show();

	}

	public void localeChanged(LocaleChangeEvent e) {
		// This local bundle hides the field, so the new texts come from the frame's bundle and the
		// field keeps its first locale.
		DBAResourceBundle res =  QueryFrame.frame.res;
		
		runCommandButton.setToolTipText(res.getString("Run_SQL_F5"));
		undoButton.setToolTipText(res.getString("Undo"));
		redoButton.setToolTipText(res.getString("Redo"));	
		saveCommandButton.setToolTipText(res.getString("Save_Command"));
		loadCommandButton.setToolTipText(res.getString("Load_Command"));
		clearCommandButton.setToolTipText(res.getString("Clear_command_F4"));

	}
	
}
