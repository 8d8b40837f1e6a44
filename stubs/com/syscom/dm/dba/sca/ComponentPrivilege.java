// Stands in for the administration tool's authority callback: a pane whose buttons follow the user's privilege.
package com.syscom.dm.dba.sca;

public interface ComponentPrivilege
{
    /** Which kind of pane this is. */
    int getComponentType();

    /** Enables what the user may do once, when the pane opens (e.g. create). */
    void grantOnce(boolean flag);

    /** Enables what the user may do with the selected object (e.g. drop). */
    void grant(boolean flag);
}
