// Stands in for the server manager's authority, read from the system catalog of the connected database.
package com.syscom.dm.svrmgr.sca;

import com.syscom.dm.sca.UserAuthority;

import ElreMex.DatabaseConnection;
import zenvedex.SyscomCommonDatabaseConnection;

public class DefaultSvrmgrAuthority extends UserAuthority implements SvrmgrAuthority
{
    public DefaultSvrmgrAuthority(DatabaseConnection connection)
    {
        super(connection == null ? null : connection.dbconn);
    }

    public DefaultSvrmgrAuthority(SyscomCommonDatabaseConnection connection)
    {
        super(connection == null ? null : connection.getDbConnection());
    }
}
