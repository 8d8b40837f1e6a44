/*
 * Builds one wizard step for choosing a logical name and storage directory for an IVF text index,
 * and records that choice in dmconfig.ini. On a local host a three-column table (check box,
 * logical name, physical path) is filled from IniKeyWordInfo and always ends with one blank row.
 * Every edit goes through TableCols.setValueAt, which checks names against dmconfig.ini and the
 * other rows and resolves paths under the database directory. On a remote host the table is
 * disabled and the user types a logical path into a text field instead. Next writes the checked
 * row to dmconfig.ini, passes the name and path to the dialog and moves on; Cancel deletes an
 * entry this panel wrote.
 */
package wizard.ivftidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableCell.BooleanEditor;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.comp.DbaTable;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.IniFile;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import wizard.AbstractWizardPanel2;

/**
 * Select Storage path
 *
 */
public class IVFTidxWizardPanel4 extends AbstractWizardPanel2
{
    private static final long serialVersionUID = -3785952110060916355L;

    /**
     * Chooses between table mode (true) and text-field mode (false); the constructor sets it
     * before jbInit reads it.
     */
    boolean isLocalHost = true;

    CharField clientSiteLogicalPathCharField = new CharField(128, true);

    /**
     * Set by TableCols.setValueAt when an edit is rejected. Next reads it right after committing
     * the open edit and clears it, so a rejected edit stops exactly one Next press.
     */
    boolean error = false;

    /**
     * Holds the rows and the single checked-row state that checkTbl and Next read.
     */
    TableCols model;

    DbaTable serverSitePathTable;

    /**
     * Becomes true once Next has written an entry to dmconfig.ini; Cancel deletes tmp_log only
     * when it is set.
     */
    boolean writed = false;

    /**
     * Logical name last written to dmconfig.ini by Next; null until the first write.
     */
    String tmp_log = null;

    String tmp_phy = null;

    /**
     * Taken from the dialog; gives the database name for dmconfig.ini and the database directory
     * that physical paths are resolved against.
     */
    DatabaseConnection _conn;

    public IVFTidxWizardPanel4(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous, boolean isLocalHost)
    {
        super(0, previous);
        try
        {
            // Order matters: TableCols reads _conn in its field initializers, and jbInit reads
            // parentDlg and _conn in initPhysicalColumn, so both are assigned before the model and
            // table are built. Any exception is only printed, which leaves the panel partly built.
            this.parentDlg = dlg;
            this.isLocalHost = isLocalHost;
            _conn = dlg._conn;
            this.model = new TableCols();
            this.serverSitePathTable = new DbaTable(model);
            this.jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * InitComponent
     *
     * @throws Exception :
     */
    void jbInit() throws Exception
    {
        // Layout: a description pane and image, the path table in a scroll pane at the centre, and
        // the client-side label and field below it.
        title = res.getString("IVF_Step4_title");

        this.setName("SelectStoragePathPanel");
        this.serverSitePathTable.setName("StoragePathTable");

        this.setTextPanel(new WizardTextPane(20, 14, res.getString("IVF_Step4_Description")));
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));
        JPanel contentPanel = createContentPanel();
        JPanel southPanel = new JPanel(new BorderLayout());
        JLabel clientSiteLabel = new JLabel(res.getString("IVF_Step4_client_side_logical_path"));
        southPanel.add(clientSiteLabel, BorderLayout.WEST);
        southPanel.add(this.clientSiteLogicalPathCharField, BorderLayout.CENTER);
        contentPanel.add(southPanel, BorderLayout.SOUTH);

        JScrollPane scroll = new JScrollPane();
        scroll.getViewport().add(this.serverSitePathTable);
        contentPanel.add(scroll, BorderLayout.CENTER);

        // Column 0 holds Boolean values, because RowInfo starts each row with Boolean.FALSE, so
        // getColumnClass sends check-box edits to this editor.
        this.serverSitePathTable.setDefaultEditor(Boolean.class, new BooleanEditor(this.serverSitePathTable, model));
        this.serverSitePathTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Column 2 exists because the model always reports three columns; it gets its renderer and
        // editor before the widths are set.
        this.initPhysicalColumn();
        this.serverSitePathTable.setUpCharEditor(1, new CharField(128, true));
        // Both column and row selection changes call TableSelectionChanged, so moving the
        // selection either way starts editing the new cell at once. Adjusting events are skipped
        // so that editing starts only when the selection settles.
        this.serverSitePathTable.addColumnSelectionListener(new TableColumnSelectionListener()
        {
            public void columnSelectionChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    TableSelectionChanged(e);
                }

            }

        });

        this.serverSitePathTable.addRowSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    TableSelectionChanged(e);
                }
            }
        });

        this.setColumnWidth();

        java.awt.Color tableForeColor = serverSitePathTable.getForeground();
        java.awt.Color tableBackColor = serverSitePathTable.getBackground();

        // Local host: the table is active and the client-side field is greyed out. Remote host:
        // the reverse, with the table and its header greyed and focus sent to the text field.
        if (isLocalHost)
        {
            clientSiteLabel.setEnabled(false);
            clientSiteLabel.setBackground(Color.lightGray);
            clientSiteLogicalPathCharField.setEnabled(false);
            clientSiteLogicalPathCharField.setBackground(Color.lightGray);
            this.serverSitePathTable.setEnabled(true);
        }
        else
        {
            clientSiteLabel.setEnabled(true);

            clientSiteLogicalPathCharField.setEnabled(true);
            this.serverSitePathTable.setEnabled(false);

            this.serverSitePathTable.setBackground(Color.lightGray);
            this.serverSitePathTable.setForeground(Color.gray);

            this.serverSitePathTable.getTableHeader().setBackground(Color.lightGray);
            this.serverSitePathTable.getTableHeader().setForeground(Color.gray);

            clientSiteLogicalPathCharField.grabFocus();
        }

        // Next starts disabled. It is enabled later either by checking a row
        // (TableCols.setValueAt, column 0) or by typing non-blank text in the client-side field.
        this.Next_Button.setEnabled(false);

        DbFrame.frame.enableDialogHelp(this, this.help_Button, "Wizard_ivftidx", null);

        // The IniKeyWordInfo constructor reads dmconfig.ini straight away. Each directory entry it
        // found becomes an unchecked row, and one blank row follows for a new entry; with two
        // entries the table starts with three rows.
        IniKeyWordInfo key = new IniKeyWordInfo();

        if (key.isIVF())
        {
            int size = key.getLogIVF().size();
            RowInfo newRow = null;
            for (int i = 0; i < size; i++)
            {
                // The logical and physical vectors are filled in pairs, so index i of one matches
                // index i of the other. isIVF can be true with both vectors empty, and then only
                // the blank row is added.
                newRow = new RowInfo(key.getLogIVF().elementAt(i).toString().trim(), key.getPhyIVF().elementAt(i).toString().trim());
                model.addValue(newRow);
            }

            newRow = new RowInfo("", "");
            model.addValue(newRow);
        }
        else
        {
            RowInfo newRow = new RowInfo("", "");
            model.addValue(newRow);
        }

        // keyReleased always rechecks the text; keyTyped rechecks it only when PlatformUtil allows
        // key-typed handling.
        this.clientSiteLogicalPathCharField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                if (PlatformUtil.isKeyTypedEnabled())
                {
                    clientSiteLogicalPath_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e)
            {
                clientSiteLogicalPath_keyReleased(e);
            }
        });

    }

    void clientSiteLogicalPath_keyReleased(KeyEvent e)
    {
        // The text is trimmed first, so a field holding only spaces keeps Next disabled.
        if (clientSiteLogicalPathCharField.getText().trim().length() > 0)
        {
            this.Next_Button.setEnabled(true);
        }
        else
        {
            this.Next_Button.setEnabled(false);
        }
    }

    /**
     * returns false if no row is checked or a checked row has a blank name
     */
    private boolean checkTbl(TableCols model)
    {
        // Fails at once when no row is checked. Otherwise each checked row must have non-blank
        // trimmed text in both the name and path columns.
        boolean isReasonable = true;
        if (!model.isChecked)
        {
            return (false);
        }

        for (int i = 0; i <= model.getRowCount() - 1; i++)
        {
            if ((Boolean) model.getValueAt(i, 0) == true)
            {
                if (model.getValueAt(i, 1).toString().trim().equalsIgnoreCase("") || model.getValueAt(i, 1).toString().trim().equalsIgnoreCase("") || model.getValueAt(i, 2).toString().trim().equalsIgnoreCase(""))
                {
                    isReasonable = false;
                    break;
                }
            }
        }//end for
        return (isReasonable);
    }

    private void initPhysicalColumn()
    {
        // The physical-path column gets its own renderer and editor, built from the database
        // directory and the dialog.
        TableColumn phyColumn = this.serverSitePathTable.getColumnModel().getColumn(2);
        String path = _conn.getDBDir();
        TableCellRenderer renderer = new IVFPhysicalRenderer(path, parentDlg);
        TableCellEditor editor = new IVFPhysicalEditor(path, parentDlg);
        phyColumn.setCellRenderer(renderer);
        phyColumn.setCellEditor(editor);

    }

    private void setColumnWidth()
    {
        TableColumn check = serverSitePathTable.getColumnModel().getColumn(0);
        TableColumn logName = serverSitePathTable.getColumnModel().getColumn(1);
        TableColumn phyName = serverSitePathTable.getColumnModel().getColumn(2);

        // These are preferred widths only; AUTO_RESIZE_ALL_COLUMNS scales them to the table width.
        check.setPreferredWidth(50);
        logName.setPreferredWidth(143);
        phyName.setPreferredWidth(441);

    }

    /**
     * Writes the checked logical file to dmconfig.ini and moves to the next panel
     */
    public void Next_Button_actionPerformed(ActionEvent e)
    {
        // Only the local-host path writes dmconfig.ini. In remote mode control goes straight to
        // building the next panel with the typed text.
        if (isLocalHost)
        {
            // Commits any cell still being edited through setValueAt, so validation runs and the
            // checked row is current before it is read.
            this.serverSitePathTable.editingStopped(null);

            if (error)
            {
                error = false;
                return;
            }

            if (!checkTbl(model))
            {
                GuiUt.showWarningDlg(parentDlg, res.getString("Warning"), res.getString("IVF_Step4_specify_all_data"));
                return;
            }

            // tmp_log and tmp_phy remember the name and path already written to dmconfig.ini, so a
            // second Next with the same name and path writes nothing, and a changed name or path
            // first deletes the old entry before inserting the new one.
            if (model.isChecked)
            {
                if (tmp_log == null)
                {
                    tmp_log = model.getValueAt(model.checkedRow, 1).toString();
                    tmp_phy = model.getValueAt(model.checkedRow, 2).toString();

                    JdmConfig config = new JdmConfig();

                    // Opens the connected database's dmconfig.ini in "r+" mode; a non-zero rc
                    // means failure, which is only printed, and writed stays false.
                    int rc = config.fileOpen("dmconfig.ini", _conn.dbname, "r+");

                    if (rc != 0)
                    {
                        System.out.println("error open dmconfig.ini for logical file ");
                    }
                    else
                    {
                        String value = (String) model.getValueAt(model.checkedRow, 2);
                        // A path that contains a space is wrapped in double quotes, so C:\My Index
                        // is stored as "C:\My Index".
                        if (value.indexOf(" ") > -1)
                        {
                            value = "\"" + value + "\"";
                        }
                        rc = config.insertPara(model.getValueAt(model.checkedRow, 1).toString(), value, 4096);

                        if (rc != 0)
                        {
                            System.out.println("error write to dmconfig.ini for logical file " + model.getValueAt(model.checkedRow, 1) + " phyname=" + model.getValueAt(model.checkedRow, 2));
                        }

                        config.fileClose();
                        writed = true;
                    }
                }
                else
                {
                    // The name is compared ignoring case and the path exactly, so changing Idx to
                    // IDX with the same path writes nothing.
                    if (!tmp_log.equalsIgnoreCase(model.getValueAt(model.checkedRow, 1).toString()) || !tmp_phy.equals(model.getValueAt(model.checkedRow, 2).toString()))
                    {
                        JdmConfig config = new JdmConfig();

                        int rc = config.fileOpen("dmconfig.ini", this._conn.dbname, "r+");
                        if (rc != 0)
                        {
                            System.out.println("error open dmconfig.ini for logical file ");
                        }
                        else
                        {
                            // The previous entry is removed under its old name before the new one
                            // is added, so this panel leaves at most one entry in dmconfig.ini.
                            rc = config.procDelete(tmp_log, 0);

                            String value = (String) model.getValueAt(model.checkedRow, 2);
                            if (value.indexOf(" ") > -1)
                            {
                                value = "\"" + value + "\"";
                            }
                            rc = config.insertPara(model.getValueAt(model.checkedRow, 1).toString(), value, 4096);

                            if (rc != 0)
                            {
                                System.out.println("error write to dmconfig.ini for logical file " + model.getValueAt(model.checkedRow, 1) + " phyname=" + model.getValueAt(model.checkedRow, 2));
                            }
                            // The remembered name and path are updated only after the file opened,
                            // so they always match the last entry actually written.
                            tmp_log = model.getValueAt(model.checkedRow, 1).toString();
                            tmp_phy = model.getValueAt(model.checkedRow, 2).toString();
                            writed = true;
                        }

                        config.fileClose();

                    }
                }
            }
        }

        // The next panel is built once. When the user returns here and presses Next again, the
        // same panel is reused and getOrderColumnNames is called on it again.
        if (next == null)
        {
            next = new IVFTidxWizardPanel5((IVFTidxWizardDlg) parentDlg, this);
        }
        else
        {
            ((IVFTidxWizardPanel5) next).getOrderColumnNames();
        }

        // In local mode checkedRow is a valid row here: the early return on checkTbl means
        // isChecked is true, and setValueAt sets checkedRow whenever it sets isChecked. In remote
        // mode only logName is set and phyName is left as it was.
        if (this.isLocalHost)
        {
            ((IVFTidxWizardDlg) parentDlg).logName = model.getValueAt(model.checkedRow, 1).toString();
            ((IVFTidxWizardDlg) parentDlg).phyName = model.getValueAt(model.checkedRow, 2).toString();
        }
        else
        {
            ((IVFTidxWizardDlg) parentDlg).logName = clientSiteLogicalPathCharField.getText().trim();
        }

        ((IVFTidxWizardDlg) parentDlg).Next(next);
    }

    /**
     * Removes the logical file written by this panel and closes the dialog
     */
    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        // tmp_log always names the last entry written, because each rewrite updates it. So Cancel
        // removes just that entry, the file open's rc is not checked, and the dialog is disposed
        // in every case.
        if (writed)
        {
            JdmConfig config = new JdmConfig();

            String logical_name = null;

            int rc = config.fileOpen("dmconfig.ini", this._conn.dbname, "r+");

            rc = config.procDelete(tmp_log, 0);

            config.fileClose();
        }

        ((IVFTidxWizardDlg) parentDlg).dispose();
    }

    /**
     * Moves back to the previous panel
     */
    public void Previous_Button_actionPerformed(ActionEvent e)
    {
        ((IVFTidxWizardDlg) parentDlg).Next(previous);
    }

    /**
     * One table row stored as a three-element array: index 0 the Boolean check, 1 the logical
     * name, 2 the physical path. New rows start unchecked.
     */
    public class RowInfo
    {
        Object[] data = new Object[3];

        public RowInfo(String logical_name, String physical_name)
        {
            data[0] = Boolean.FALSE;
            data[1] = logical_name;
            data[2] = physical_name;
        }

        public Object getValueAt(int index)
        {
            return data[index];
        }

        public void setValueAt(Object value, int index)
        {
            data[index] = value;
        }
    }

    /**
     * Table model over a Vector of RowInfo. It also tracks the one checked row and runs the
     * validation and path resolution for every edit.
     */
    public class TableCols extends AbstractTableModel
    {
        private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

        /**
         * Both values are read from _conn when the model is constructed, so _conn must already be
         * set by then.
         */
        private String db_name = _conn.dbname;

        private String db_dir = _conn.getDBDir();

        /**
         * At most one row is checked at a time, because isCellEditable locks the other check
         * boxes. checkedRow is -1 whenever isChecked is false.
         */
        public boolean isChecked = false;

        public int checkedRow = -1;

        public int preCheckedRow = -1;

        public boolean preIsChecked = false;

        final String[] columnNames = { "", res.getString("Logical_Name"), res.getString("Physical_Name") };

        private Vector data = new Vector();

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return data.size();
        }

        public void addValue(RowInfo newData)
        {
            data.addElement(newData);
        }

        public String getColumnName(int col)
        {
            return columnNames[col].toString();
        }

        public Object getValueAt(int row, int col)
        {
            RowInfo rowData = (RowInfo) data.elementAt(row);
            return rowData.getValueAt(col);
        }

        public void removeValue(int x)
        {
            data.remove(x);
        }

        /**
         * Types are taken from row 0 (Boolean for column 0, String for the others), so the model
         * needs at least one row when asked; jbInit always adds one.
         */
        public Class getColumnClass(int c)
        {
            RowInfo rowData = (RowInfo) data.elementAt(0);
            return rowData.getValueAt(c).getClass();
        }

        public boolean isCellEditable(int row, int col)
        {
            // A checked row has every cell editable. An unchecked row can have its box ticked only
            // while no row is checked, and its name and path are never editable. For example, with
            // row 2 checked, row 0 is fully read-only until row 2 is unchecked, so a row must be
            // checked before its name can be typed.
            boolean b = ((Boolean) getValueAt(row, 0)).booleanValue();

            if (col == 0)
            {
                if (b)
                {
                    return true;
                }
                else if (!b && !isChecked)
                {
                    return true;
                }
                return false;
            }
            else
            {
                if (b)
                {
                    return true;
                }
                return false;
            }
        }

        /**
         * Returns true if dmconfig.ini already has a non-empty value under the name. Otherwise it
         * compares the name, ignoring case, with the non-empty names in every row except index,
         * the row being edited. If the file cannot be opened it returns false without checking the
         * rows.
         */
        private boolean isLogicalFileExists(String filename, int index)
        {
            JdmConfig config = new JdmConfig();
            int rc = config.fileOpen("dmconfig.ini", db_name, "r");

            if (rc != 0)
            {
                return false;
            }

            boolean isFound = false;
            String s = (String) config.getPara(filename, 4096);

            if (s != null && s.length() > 0)
            {
                isFound = true;
            }

            config.fileClose();

            if (isFound)
            {
                return isFound;
            }

            int size = this.getRowCount();
            String temp = null;
            for (int i = 0; i < size; i++)
            {
                if (i != index)
                {
                    temp = (String) this.getValueAt(i, 1);

                    if (temp.length() > 0)
                    {
                        if (temp.equalsIgnoreCase(filename))
                        {
                            isFound = true;
                            return isFound;
                        }
                    }
                }
            }

            return isFound;
        }

        private boolean isLogicalNameIsKeyword(String filename, int index)
        {
            JdmConfig config = new JdmConfig();
            int rc = config.fileOpen("dmconfig.ini", db_name, "r");

            if (rc != 0)
            {
                return false;
            }

            boolean isKeyword = false;

            String s = (String) config.getPara(filename, 4096);

            if (s != null && s.length() > 0)
            {
                isKeyword = true;
            }

            config.fileClose();

            if (isKeyword)
            {
                return isKeyword;
            }

            IniKeyWordInfo ikwi = new IniKeyWordInfo();

            if (ikwi.valueNameVector.indexOf(filename.toLowerCase()) < 0)
            {
                isKeyword = false;
            }
            else
            {
                isKeyword = true;
            }

            return isKeyword;
        }

        private String getFullPath(String file, String path)
        {
            // Uses only the platform separator. For a name without a separator, "idx1" under
            // "/db/demo" or "/db/demo/" both become "/db/demo/idx1". Any name that contains a
            // separator is returned unchanged.
            String fileseparator = System.getProperty("file.separator");

            String filename = null;

            if (file.indexOf(fileseparator) < 0)
            {
                if (path.endsWith(fileseparator))
                {
                    filename = path + file;
                }
                else
                {
                    filename = path + fileseparator + file;
                }

            }
            else
            {
                filename = file;
            }

            return filename;

        }

        private boolean isFileExists(String file, String path, int index)
        {
            // A missing directory is created with mkdirs and accepted at once, returning false. An
            // existing one is rejected only if another row's path resolves to the same full path,
            // ignoring case.
            String filename = getFullPath(file, path);

            System.out.println("filename  = " + filename);

            File f = new File(filename);
            if (!f.exists())
            {
                f.mkdirs();
                
                return false;
            }

            int size = this.getRowCount();
            String temp = null;
            for (int i = 0; i < size; i++)
            {
                if (i != index)
                {
                    temp = (String) this.getValueAt(i, 2);

                    if (temp.length() > 0)
                    {
                        if (getFullPath(temp, path).equalsIgnoreCase(filename))
                        {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        public void setValueAt(Object value, int row, int col)
        {
            // Cleared on every edit, so error reflects only the most recent setValueAt; a null
            // value changes nothing.
            error = false;

            if (value == null)
            {
                return;
            }

            Object orig_value = this.getValueAt(row, col);

            // Only a changed, non-empty name is checked. On rejection the cell keeps its old value
            // and error is set for Next to see.
            if (col == 1 && !value.equals(orig_value) && value.toString().length() > 0)
            {
                // check the name is not already used in dmconfig.ini or another row
                if (isLogicalFileExists(((String) value).trim(), row))
                {
                    GuiUt.showErrorDlg(parentDlg, (value + " " + res.getString("IVF_Step4_logical_name_already")), null);
                    error = true;
                    return;
                }
            }

            if (col == 2)
            {
                if (!value.equals(orig_value) && value.toString().length() > 0)
                {
                    // check the path is not already used by another row (a missing directory is created)
                    if (isFileExists(((String) value).trim(), db_dir, row))
                    {
                        GuiUt.showErrorDlg(parentDlg, (value + " " + res.getString("IVF_Step4_physical_name_already")), null);
                        error = true;
                        return;
                    }
                }

                // Every stored path is resolved, validated or not, so a bare name typed as idx1 is
                // kept as the database directory plus idx1.
                value = getFullPath(((String) value).trim(), db_dir);
            }

            RowInfo rowData = (RowInfo) data.elementAt(row);

            rowData.setValueAt(value, col);

            // Ticking records the row and enables Next, and unticking clears both. Because only
            // the checked row's box is editable while one is checked, unticking always concerns
            // checkedRow.
            if (col == 0)
            {
                if (((Boolean) value).booleanValue() == true)
                {
                    this.isChecked = true;
                    this.checkedRow = row;
                    Next_Button.setEnabled(true);
                }
                else
                {
                    this.isChecked = false;
                    this.checkedRow = -1;
                    Next_Button.setEnabled(false);
                }
            }

            fireTableCellUpdated(row, col);

            int rowNumber = 0;
            rowNumber = serverSitePathTable.getRowCount();

            // Keeps a spare blank row at the end: a non-empty name adds a new blank row only when
            // the last row's name is non-empty. Typing idx2 into the last row of [idx1, ""]
            // appends a row, while renaming row 0 does not.
            if (col == 1 && (!value.toString().equalsIgnoreCase(""))
                    && ((rowNumber == 1) || !"".equals((String) serverSitePathTable.getValueAt(rowNumber - 1, 1)))) {
                RowInfo newRow = new RowInfo("", "");
                this.data.addElement(newRow);
                serverSitePathTable.revalidate();
                serverSitePathTable.repaint();
            }
        }
    }

    void TableSelectionChanged(ListSelectionEvent e)
    {
        // Both indices must be in range, since either is -1 when nothing is selected. Whether
        // editing actually starts is decided by isCellEditable.
        int row = serverSitePathTable.getSelectedRow();
        int col = serverSitePathTable.getSelectedColumn();

        if (row >= 0 && col >= 0)
        {
            if (row < serverSitePathTable.getRowCount() && col < serverSitePathTable.getColumnCount())
            {
                serverSitePathTable.editCellAt(row, col);
            }
        }
    }

    /**
     * Reads the login database's section of dmconfig.ini and keeps the entries whose lower-cased
     * names are not in valueNameVector. Of those, only the entries whose Logical_file record has
     * an empty page number and names an existing directory are kept, stored as paired logical and
     * physical vectors.
     */
    public class IniKeyWordInfo
    {
        /**
         * Names listed here are treated as ordinary settings and never shown as index rows;
         * lookups are made with lower-cased names.
         */
        public Vector valueNameVector = new Vector(95);

        public IniFile ini = null;

        Vector ivfPhyVector = new Vector();

        Vector ivfLogVector = new Vector();

        boolean hasIVFSetting = false;

        public IniKeyWordInfo()
        {
            // value name
            this.valueNameVector.addElement("db_atcmt");
            this.valueNameVector.addElement("db_forcs");
            this.valueNameVector.addElement("db_usrfo");
            this.valueNameVector.addElement("db_bkcmp");
            this.valueNameVector.addElement("db_bksvr");
            this.valueNameVector.addElement("db_netec");
            this.valueNameVector.addElement("dd_ddbmd");
            this.valueNameVector.addElement("dd_gtsvr");
            this.valueNameVector.addElement("db_turbo");
            this.valueNameVector.addElement("db_atrmd");
            this.valueNameVector.addElement("db_fotyp");
            this.valueNameVector.addElement("db_idcap");
            this.valueNameVector.addElement("db_svlog");
            this.valueNameVector.addElement("rp_clear");
            this.valueNameVector.addElement("db_difco");
            this.valueNameVector.addElement("db_iosvr");
            this.valueNameVector.addElement("db_rmpad");
            this.valueNameVector.addElement("db_strop");
            this.valueNameVector.addElement("db_daifm");
            this.valueNameVector.addElement("db_daofm");
            this.valueNameVector.addElement("db_tmifm");
            this.valueNameVector.addElement("db_tmofm");
            this.valueNameVector.addElement("db_rtime");
            this.valueNameVector.addElement("db_bktim");
            this.valueNameVector.addElement("rp_btime");
            this.valueNameVector.addElement("db_fbktm");
            this.valueNameVector.addElement("db_bbfil");
            this.valueNameVector.addElement("db_dbfil");
            this.valueNameVector.addElement("db_jnfil");
            this.valueNameVector.addElement("db_tpfil");
            this.valueNameVector.addElement("db_splog");
            this.valueNameVector.addElement("db_order");
            this.valueNameVector.addElement("db_bkdir");
            this.valueNameVector.addElement("db_dbdir");
            this.valueNameVector.addElement("db_fodir");
            this.valueNameVector.addElement("db_spdir");
            this.valueNameVector.addElement("rp_lgdir");
            this.valueNameVector.addElement("db_bkodr");
            this.valueNameVector.addElement("db_lbdir");
            this.valueNameVector.addElement("db_bkfrm");
            this.valueNameVector.addElement("db_svadr");
            this.valueNameVector.addElement("db_usrid");
            this.valueNameVector.addElement("db_paswd");
            this.valueNameVector.addElement("rp_primy");
            this.valueNameVector.addElement("rp_sladr");
            this.valueNameVector.addElement("db_spinc");
            this.valueNameVector.addElement("rp_iterv");
            this.valueNameVector.addElement("dd_gtitv");
            this.valueNameVector.addElement("db_bkitv");
            this.valueNameVector.addElement("db_fbktv");
            this.valueNameVector.addElement("db_usrbb");
            this.valueNameVector.addElement("db_usrdb");
            this.valueNameVector.addElement("db_bmode");
            this.valueNameVector.addElement("db_smode");
            this.valueNameVector.addElement("db_cbmod");
            this.valueNameVector.addElement("db_umode");
            this.valueNameVector.addElement("db_lcode");
            this.valueNameVector.addElement("db_brows");
            this.valueNameVector.addElement("db_sqlst");
            this.valueNameVector.addElement("db_forux");
            this.valueNameVector.addElement("db_bfrsz");
            this.valueNameVector.addElement("db_ptnum");
            this.valueNameVector.addElement("db_extnp");
            this.valueNameVector.addElement("db_scasz");
            this.valueNameVector.addElement("db_maxco");
            this.valueNameVector.addElement("db_njnlb");
            this.valueNameVector.addElement("db_ctimo");
            this.valueNameVector.addElement("db_nbufs");
            this.valueNameVector.addElement("db_bkful");
            this.valueNameVector.addElement("db_dtclt");
            this.valueNameVector.addElement("db_letpt");
            this.valueNameVector.addElement("db_letrp");
            this.valueNameVector.addElement("dd_ctimo");
            this.valueNameVector.addElement("dd_ltimo");
            this.valueNameVector.addElement("db_strsz");
            this.valueNameVector.addElement("db_jnlsz");
            this.valueNameVector.addElement("db_ltimo");
            this.valueNameVector.addElement("rp_ptnum");
            this.valueNameVector.addElement("rp_retry");
            this.valueNameVector.addElement("db_itimo");
            this.valueNameVector.addElement("db_etrpt");
            this.valueNameVector.addElement("rp_reset");
            this.valueNameVector.addElement("db_bkfom");
            this.valueNameVector.addElement("db_gcchk");
            this.valueNameVector.addElement("db_gcwtm");
            this.valueNameVector.addElement("db_gcmxw");
            this.valueNameVector.addElement("db_stsvr");
            this.valueNameVector.addElement("db_fosub");
            this.valueNameVector.addElement("db_ermrv");
            this.valueNameVector.addElement("db_ermsv");
            this.valueNameVector.addElement("db_ifmem");
            this.valueNameVector.addElement("db_stacl");
            this.valueNameVector.addElement("db_bkzip");
            this.valueNameVector.addElement("db_isolv");
            this.valueNameVector.addElement("db_stpwd");
            this.valueNameVector.addElement("db_bkrts");
            this.valueNameVector.addElement("db_ctblm");
            this.valueNameVector.addElement("db_pgsiz");
            this.valueNameVector.addElement("db_wsort");
            this.valueNameVector.addElement("db_netzc");
            this.valueNameVector.addElement("db_fltdb");
            this.valueNameVector.addElement("db_lgsvr");
            this.valueNameVector.addElement("db_lgerr");
            this.valueNameVector.addElement("db_lgstm");
            this.valueNameVector.addElement("db_lgsys");
            this.valueNameVector.addElement("db_lgfsz");
            this.valueNameVector.addElement("db_lgfno");
            this.valueNameVector.addElement("db_lgsql");
            this.valueNameVector.addElement("db_lgpln");
            this.valueNameVector.addElement("db_lgpar");
            this.valueNameVector.addElement("db_lglck");
            this.valueNameVector.addElement("db_lgdir");
            this.valueNameVector.addElement("db_ittdir");

            this.ini = getIni();

            // The variable names come from the section named after the login database.
            String[] existSectionArray = this.ini.getVariables(DbFrame.frame.px.getLoginDbName());
            this.ini.getValues(DbFrame.frame.px.getLoginDbName());

            Vector unknownKeys = new Vector();

            this.checkDefaultKeyIsExist(existSectionArray, unknownKeys);

            int size = unknownKeys.size();

            // hasIVFSetting turns true as soon as any unknown name exists, even if none of them
            // passes the directory test below.
            if (size > 0)
            {
                this.hasIVFSetting = true;
                JdmConfig config = new JdmConfig();

                String configFile = "dmconfig.ini";
                config.fileOpen(configFile, (DbFrame.frame.px.getLoginDbName()), "r");

                String filename = null;
                File file = null;
                Logical_file logicalFile = null;
                String pagenum = null;

                for (int i = 0; i < size; i++)
                {
                    // Each unknown name is read back as a Logical_file record, from which the
                    // filename and page number are taken.
                    logicalFile = (Logical_file) config.getPara(unknownKeys.elementAt(i).toString(), 53760);
                    filename = logicalFile.getFilename();
                    pagenum = logicalFile.getPagenum();

                    // Only entries with an empty page number whose filename is an existing
                    // directory are kept. The name stays lower-cased, so a stored MyIdx appears as
                    // myidx.
                    if (pagenum.length() <= 0)
                    {
                        file = new File(filename);
                        if (file.isDirectory())
                        {
                            this.ivfLogVector.add(unknownKeys.elementAt(i).toString());
                            this.ivfPhyVector.add(filename);
                        }
                    }
                }

                config.fileClose();

            }
        }

        public boolean isIVF()
        {
            return this.hasIVFSetting;
        }

        public Vector getLogIVF()
        {
            return this.ivfLogVector;
        }

        public Vector getPhyIVF()
        {
            return this.ivfPhyVector;
        }

        // collects the lower-cased names that are not known keywords
        private void checkDefaultKeyIsExist(String[] sections, Vector v)
        {
            // For sections [DB_DBDIR, MyIdx], DB_DBDIR lower-cases to a listed name and is
            // skipped, while myidx is added to v.
            int size = sections.length;
            String lowerName = null;
            for (int i = 0; i < size; i++)
            {
                lowerName = sections[i].toLowerCase();
                if (this.valueNameVector.indexOf(lowerName) < 0)
                {
                    v.add(lowerName);
                }
            }
        }

        private IniFile getIni()
        {
            // The ini file is opened at the dmconfig.ini path that JdmConfig.filePath reports.
            JdmConfig config = new JdmConfig();
            String s = config.filePath("dmconfig.ini");
            return (new IniFile(s, false));
        }

    }
}
