package zallalix.startDB;

import zallalix.createDB.JournalTableModel;

/**
 * Editable list of names (journal files, temporary folders, slave addresses) of the start
 * wizard's pages: the create wizard's list.
 */
public class NewJournalTableModel extends JournalTableModel
{
    private static final long serialVersionUID = 6003722066429377315L;

    /**
     * The header gives the column names; this class adds nothing else to JournalTableModel.
     */
    public NewJournalTableModel(String[] header)
    {
        super(header);
    }
}
