/*
 * Shows a JSON execution plan for one SQL statement, with a toolbar to switch views and save. The
 * constructor builds a graphical ShowPlanJPanel from the JSON and puts it in a scroll pane. Two
 * grouped toggles swap the viewport between that graphic and a JSON text pane, which is built only
 * on first request. Saving branches on the selected toggle: the graphic is written as an image
 * through SaveAsJpg, and the text as a .txt file. The start directory and dialog parents come from
 * the static QueryFrame.frame, which must be set before saving.
 */
package queryAnalyzer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dalravia.tableCell.JSONJTextPane;

import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.DbaToggleButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ToolBarButton;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import executionPlan.SaveAsJpg;
import executionPlan.ShowPlanJPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

@SuppressWarnings("serial")
public class AsShowPlanPane extends JPanel
{
	/**
	 * Localized strings under the resource.jsqltool base name for the current locale. Field
	 * initializers run in textual order, so this must stay above showGraphic, whose label it
	 * supplies.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"resource.jsqltool", LocaleManager.getLocale());
	
	private String jsonstr = "";
	
	/**
	 * Graphical plan, created once in the constructor. It is the view while showGraphic is
	 * selected and the component exported when saving an image.
	 */
	ShowPlanJPanel plan = null;
	/**
	 * JSON text view, null until the JSON toggle is first pressed. After that it is reused, and
	 * its text is what the text save writes.
	 */
	JSONJTextPane textPane = null;
	
	DbaToggleButton rawJsonSource = new DbaToggleButton("JSON", DBAImageResource.getResource(this.getClass(), "/images/jsonsource.png"));
	DbaToggleButton showGraphic = new DbaToggleButton(res.getString("Graphic"), DBAImageResource.getResource(this.getClass(), "/images/graphic.png"));
	
	JScrollPane contentPanel = new JScrollPane();

	
	/**
	 * Starts in graphic mode: showGraphic is selected and plan is the first viewport content, so
	 * the toggle state and the shown view agree.
	 */
	public AsShowPlanPane(String sqlStatement, String json)
	{
		jsonstr = json;
		System.out.println("json=" + json);
		JToolBar toolbar = new JToolBar();
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		ToolBarButton saveAsImage = new ToolBarButton("/images/save.png",
				res.getString("save_as_img"));
		

		// Handlers are named by strings here, so these must stay equal to the public method names
		// below.
		saveAsImage.addActionListener(new ReflectionAction(this, "saveAs_actionPerformed"));
		rawJsonSource.addActionListener(new ReflectionAction(this, "rawJsonSource_actionPerformed"));
		showGraphic.addActionListener(new ReflectionAction(this, "showGraphic_actionPerformed"));
		toolbar.setFloatable(false);
		toolbar.setBorder(BorderFactory.createEtchedBorder());
	    toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	    
		toolbar.add(rawJsonSource);
		toolbar.add(showGraphic);
		toolbar.addSeparator();
		toolbar.add(saveAsImage);
	    // The group keeps only one toggle selected, so saveAs can branch on showGraphic alone.
	    ButtonGroup bg = new ButtonGroup();
	    bg.add(rawJsonSource);
	    bg.add(showGraphic);
	    showGraphic.setSelected(true);
	    JPanel centerPanel = new JPanel();
		JLabel sql = new JLabel("SQL> " + sqlStatement);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(sql, BorderLayout.NORTH);
		plan = new ShowPlanJPanel(jsonstr);
		plan.setBorder(BorderFactory.createEmptyBorder());
    	contentPanel.getViewport().add(plan);
		centerPanel.add(contentPanel, BorderLayout.CENTER);

		
	    JPanel northPanel = new JPanel();
		
		this.setLayout(new BorderLayout());
		this.add(toolbar, BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);
		
	}
	
	public void saveAs_actionPerformed(ActionEvent e)
	{
		if(showGraphic.isSelected()){
			String dir = QueryFrame.frame.px.getBlobFilePath();
			DbaFileChooser outputFileChooser = new DbaFileChooser(dir);
			// setFileFilter adds each filter to the chooser and selects it, so .jpg is the current
			// filter unless the user picks .png.
			outputFileChooser
			.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(
					".png", "png"));
			outputFileChooser
					.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(
							".jpg", "jpg"));
			int saveResponse = outputFileChooser.showDialog(QueryFrame.frame, res
					.getString("save_as"));
			File file2 = null;
			String path = null;
			String extname = "";
			if (saveResponse == JFileChooser.APPROVE_OPTION)
			{
				// The filter description doubles as the extension. With the .jpg filter and a
				// typed name of plan, the image goes to plan + .jpg.
				extname = outputFileChooser.getFileFilter().getDescription();
				path = (outputFileChooser.getSelectedFile()).getPath();
				// Only names already ending in .jpg or .png get no extension and the existing-file
				// check. An unwritable file aborts with a warning; a writable one is deleted once
				// the user confirms.
				if (path.toLowerCase().endsWith(".jpg") || (path.toLowerCase().endsWith(".png")))
				{
					extname = "";
					file2 = new File(path);
					if (file2.exists())
					{ // 已存在文件名
						if (!file2.canWrite())
						{ // 不可覆盖
							String s1 = res.getString("file_cannot_be_written");
							String s2 = GuiUt.mapStringForProperty(s1, file2.toString());
							GuiUt.showWarningDlg(QueryFrame.frame.getDialogParent(), res.getString("Warning"), s2);
							return;
						}
						else
						{ // 可覆盖
							String s1 = res.getString("file_cannot_is_existed");
							String s2 = GuiUt.mapStringForProperty(s1, file2.toString());
							int answer = GuiUt.showOptionDlg(QueryFrame.frame.getDialogParent(), res.getString("Warning"), s2);
							if (answer != JOptionPane.YES_OPTION)
								return;
							else
							{ // 覆盖
								file2.delete();
							}
						}
					}
				}
				
				if (SaveAsJpg.componentToImage(plan, path + extname))
					GuiUt.showInformationDlg(QueryFrame.frame.getDialogParent(), res.getString("Save_table_successful"));
				else
					GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), res.getString("Save_table_fail"), "");
			}
		}else{
	        String dir = QueryFrame.frame.px.getBlobFilePath();
			DbaFileChooser outputFileChooser = new DbaFileChooser(dir);
			outputFileChooser
				.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(
						".txt", "txt"));
			int saveResponse = outputFileChooser.showDialog(QueryFrame.frame, res
					.getString("save_as"));
			File file = outputFileChooser.getSelectedFile();
			if (saveResponse == JFileChooser.APPROVE_OPTION)
			{
				// .txt is always appended, so report becomes report.txt and report.txt becomes
				// report.txt.txt.
				String ss = file.getPath() + ".txt";
				file = new File(ss);
				try
				{
					// OutputStreamWriter without a charset uses the platform default encoding.
					// Both failures show the same message.
					BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(file)));
					out.write(textPane.getText());
					out.close();
					GuiUt.showInformationDlg(QueryFrame.frame.getDialogParent(), res.getString("Save_table_successful"));
				}
				catch (FileNotFoundException e1)
				{
					GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), res.getString("Save_table_fail"), "");
					e1.printStackTrace();
				}
				catch (IOException e1)
				{
					GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), res.getString("Save_table_fail"), "");
					e1.printStackTrace();
				}
			}
		}
			

	}
	
	/**
	 * Gson parses jsonstr only on the first switch, and the pane is cached for later switches. A
	 * viewport shows a single view, so the old one is removed before the new one is added.
	 */
	public void rawJsonSource_actionPerformed(ActionEvent e){
		if(textPane == null)
		{
			final JsonElement root = new JsonParser().parse(jsonstr);
			textPane = new JSONJTextPane(root);
		}
		contentPanel.getViewport().removeAll();
		contentPanel.getViewport().add(textPane);
	}
	
	/**
	 * plan is never rebuilt, so it always reflects the JSON given to the constructor.
	 */
	public void showGraphic_actionPerformed(ActionEvent e){
		contentPanel.getViewport().removeAll();
		contentPanel.getViewport().add(plan);
	}

}
