// Stands in for the administration tool's authority: what the connected user may do, told to the pane that asks.
package com.syscom.dm.dba.sca;

public interface DbaAuthority
{
    boolean isSysadm();

    boolean isSysdba();

    boolean isAboveDba();

    boolean isResource();

    boolean isConnect();

    boolean isOwner(String owner);

    /** Calls grantOnce on the pane: may the user create what the pane lists. */
    void authoriseOnce();

    /** Calls grantOnce on the pane: may the user change objects of this owner. */
    void authoriseOnce(String owner);

    /** Calls grantOnce on the pane: may the user change this table or its rows. */
    void authoriseOnce(String owner, String table);

    /** Calls grant on the pane: may the user change what the pane holds. */
    void authorise();

    /** Calls grant on the pane: may the user change an object of this owner. */
    void authorise(String owner);

    /** Calls grant on the pane: may the user change this table or its rows. */
    void authorise(String owner, String table);
}
