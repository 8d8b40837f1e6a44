// Stands in for the server manager's authority: whether the connected user may manage the database.
package com.syscom.dm.svrmgr.sca;

import java.awt.Component;

public interface SvrmgrAuthority
{
    boolean isAboveDba();

    /** Tells the user, in a dialog over parent, that the task needs a DBA. */
    void errorIsNotDBA(Component parent);
}
