/*
 * Modal dialog that sets how the query tool shows blob columns: as their size, as files with a
 * name prefix, or as printed contents with a width in bytes. Three grouped radio buttons each
 * enable only the fields their mode uses, and initBlobShowStatus preselects the mode and fills the
 * fields from UI status slots 9 to 11. OK turns the chosen mode into one or two set commands. Each
 * command is fed to the frame's simulator, stored in status, echoed to the reporter after a jsql>
 * prompt and added to history, and showDialog builds, centres and shows a new instance on each
 * call.
 */
package ui.gui;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerRangeField2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JsqlBlobShowDialog extends JDialog {
    private JRadioButton size = new JRadioButton("Show size");
    private JRadioButton file = new JRadioButton("Show as file");
    private JLabel prefLable = new JLabel("File prefix:");

    /**
     * Prefix sent with set blobpref; an empty value blocks OK in file mode.
     */
    private JTextField filePref = new JTextField();
    
    private JLabel maxLabel = new JLabel("Max rows:");
    private IntegerRangeField2 maxRows = new IntegerRangeField2(1, Integer.MAX_VALUE, true);
    private JRadioButton print = new JRadioButton("Show contents");
    private JLabel printLabel = new JLabel("Blob width:");
    /**
     * Width sent with set blobwidth in print mode; an empty value blocks OK in that mode.
     */
    private IntegerRangeField2 blobWidth = new IntegerRangeField2(1, Integer.MAX_VALUE, true);
    private JLabel unitLabel = new JLabel("bytes");
    /**
     * The action refers to okButtonActionPerformed by a name string, so that public method and
     * this string must change together; the same holds for the cancel button.
     */
    private DbaButton okButton  = new DbaButton ( new Dimension(100,24), "OK", 'O', 
            DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), 
            new ReflectionAction (this, "okButtonActionPerformed"));
    
    private DbaButton cancelButton  = new DbaButton ( new Dimension(100,24), "Cancel", 'C', 
            DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), 
            new ReflectionAction (this, "cancelButtonActionPerformed"));
    
    /**
     * Source of the stored blob settings and target of the commands that OK sends.
     */
    private JsqlGUI ui = null;
    
    public JsqlBlobShowDialog(JsqlGUI ui){
        super(ui.getFrame());
        this.ui = ui;
        init();
        // Packing after init sizes the dialog to the finished panels.
        pack();
    }
        
    private void init(){
        setTitle("Blob Show");
        setModal(true);
        setResizable(false);
        // Closing the window does nothing by itself; windowClosing routes it through the cancel
        // handler, so closing never sends commands or changes status.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e){
                okButton.grabFocus();
            }
            
            @Override
            public void windowClosing(WindowEvent e){
                cancelButtonActionPerformed(null);
            }
        });

        // One group makes the three modes exclusive, so selecting one deselects the others.
        ButtonGroup bg = new ButtonGroup();
        bg.add(size);
        bg.add(file);
        bg.add(print);
        
        JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        sizePanel.setBorder(BorderFactory.createEtchedBorder());
        sizePanel.add(size);
        
        JPanel centerPanel = new JPanel(new BorderLayout());
        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        filePanel.setBorder(BorderFactory.createEtchedBorder());
        
        JPanel tPanel =new JPanel(new FlowLayout(FlowLayout.CENTER));
        tPanel.add(prefLable);
        filePref.setPreferredSize(new Dimension(100, 24));
        tPanel.add(filePref);

        JPanel t1Panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        t1Panel.add(maxLabel);
        t1Panel.add(maxRows);

        filePanel.add(file);
        filePanel.add(tPanel);
        
        JPanel printPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        printPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel t2Panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
        t2Panel.add(printLabel);
        t2Panel.add(blobWidth);
        t2Panel.add(unitLabel);
        printPanel.add(print);
        printPanel.add(t2Panel);
        
        centerPanel.add(sizePanel, BorderLayout.NORTH);
        centerPanel.add(filePanel, BorderLayout.CENTER);
        centerPanel.add(printPanel, BorderLayout.SOUTH);
        
        JPanel southPanel =new JPanel(new FlowLayout(FlowLayout.CENTER));
        southPanel.add(okButton);
        southPanel.add(cancelButton);
        
        Container container = getContentPane();
        container.add(new JPanel(), BorderLayout.NORTH);
        container.add(centerPanel, BorderLayout.CENTER);
        container.add(southPanel, BorderLayout.SOUTH);
        
        // Change events also fire on deselection and rollover, so each handler acts only when its
        // button is selected and then sets every field, leaving no state from the previous mode.
        size.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if(size.isSelected()){
                    prefLable.setEnabled(false);
                    filePref.setEnabled(false);
                    maxLabel.setEnabled(false);
                    maxRows.setEnabled(false);
                    printLabel.setEnabled(false);
                    blobWidth.setEnabled(false);
               }
            }
        });

        file.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if(file.isSelected()){
                    prefLable.setEnabled(true);
                    filePref.setEnabled(true);
                    maxLabel.setEnabled(true);
                    maxRows.setEnabled(true);
                    printLabel.setEnabled(false);
                    blobWidth.setEnabled(false);
                }
            }
        });

        print.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if(print.isSelected()){
                    printLabel.setEnabled(true);
                    blobWidth.setEnabled(true);
                    prefLable.setEnabled(false);
                    filePref.setEnabled(false);
                    maxLabel.setEnabled(false);
                    maxRows.setEnabled(false);
                }
            }
        });
        
        // Status is applied after the listeners are attached, so setSelected fires them and the
        // fields' enabled state matches the stored mode. If slot 9 names no known mode, no button
        // is selected and all fields stay enabled.
        setNames();
        initBlobShowStatus();
    }
    
    private void initBlobShowStatus(){
        String blobShow = ui.getIsqlStatus(9);
        String blobPref = ui.getIsqlStatus(10);
        String blobWidth = ui.getIsqlStatus(11);
        // Matching ignores case, so "FILE" selects file mode.
        if(blobShow.equalsIgnoreCase("size")) size.setSelected(true);
        else if(blobShow.equalsIgnoreCase("file")) file.setSelected(true);
        else if(blobShow.equalsIgnoreCase("print")) print.setSelected(true);
        
        // Both fields are filled whatever the mode, so switching mode shows the stored prefix or
        // width.
        this.filePref.setText(blobPref);
        this.blobWidth.setText(blobWidth);
    }
    
    
    private void setNames(){
        setName("BlobShowDialog");
        okButton.setName("OKButton");
        cancelButton.setName("CancelButton");
        size.setName("SizeRadioButton");
        file.setName("FileRadioButton");
        print.setName("PrintRadioButton");
        filePref.setName("PrefixField");
        blobWidth.setName("BlobWidthField");
    }
    
    /**
     * Each command goes through the same five steps in this order, and blobshow is always sent
     * before the prefix or width that goes with it; size mode sends one command, file and print
     * modes send two.
     */
    public void okButtonActionPerformed(ActionEvent e){
        // show size 
        if(size.isSelected()){
            String cmd = "set blobshow size;";
            ui.getFrame().getSimulator().inputCmd(cmd);
            ui.setIsqlStatus(9, "size");
            ui.getUIManager().getReporter().reportln("jsql> " + cmd);
            ui.addCmdToHisLists(cmd);
            ui.getFrame().getSimulator().cmdLineKeyPressed(null);
        }
        else if(file.isSelected()){
            String pref = filePref.getText();
            // An empty prefix returns before anything is sent and without closing, so the dialog
            // stays open for correction.
            if(pref == null  || pref.length() < 1){
                return;
            }
            String cmd = "set blobshow file;";
            ui.getFrame().getSimulator().inputCmd(cmd);
            ui.setIsqlStatus(9, "file");
            ui.getUIManager().getReporter().reportln("jsql> " + cmd);
            ui.addCmdToHisLists(cmd);
            ui.getFrame().getSimulator().cmdLineKeyPressed(null);
            
            // The prefix is quoted: blob_ gives set blobpref 'blob_'; while status slot 10 stores
            // it unquoted.
            cmd = "set blobpref '" + pref +"';";
            ui.getFrame().getSimulator().inputCmd(cmd);
            ui.setIsqlStatus(10, pref);
            ui.getUIManager().getReporter().reportln("jsql> " + cmd);
            ui.addCmdToHisLists(cmd);
            ui.getFrame().getSimulator().cmdLineKeyPressed(null);
        }
        else if(print.isSelected()){
            String width = blobWidth.getText();
            // An empty width, like an empty prefix, keeps the dialog open with nothing sent.
            if(width == null || width.length() < 1){
                return;
            }
            String cmd = "set blobshow print;";
            ui.getFrame().getSimulator().inputCmd(cmd);
            ui.setIsqlStatus(9, "print");
            ui.getUIManager().getReporter().reportln("jsql> " + cmd);
            ui.addCmdToHisLists(cmd);
            ui.getFrame().getSimulator().cmdLineKeyPressed(null);
            
            // The width is not quoted: 80 gives set blobwidth 80; and slot 11 stores 80.
            cmd = "set blobwidth " + width +";";
            ui.getFrame().getSimulator().inputCmd(cmd);
            ui.setIsqlStatus(11, width);
            ui.getUIManager().getReporter().reportln("jsql> " + cmd);
            ui.addCmdToHisLists(cmd);
            ui.getFrame().getSimulator().cmdLineKeyPressed(null);
            
        }
        
       // Reached after the chosen mode's commands are sent, or directly when no mode is selected.
       setVisible(false);
       dispose();
    }
    
    public void cancelButtonActionPerformed(ActionEvent e){
        // Cancel sends no commands and leaves every status slot unchanged.
        setVisible(false);
        dispose();
    }
    
    public static void showDialog(JsqlGUI ui){
        // A fresh dialog on each call rereads status; because it is modal, setVisible blocks until
        // OK, Cancel or closing disposes it.
        JsqlBlobShowDialog dlg = new JsqlBlobShowDialog(ui);
        GuiUt.setCenterLocation(ui.getFrame(), dlg);
        dlg.setVisible(true);
    }
}
