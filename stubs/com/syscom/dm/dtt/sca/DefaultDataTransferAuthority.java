// Stands in for the data transfer tool's authority, read from the system catalog of the connected database.
package com.syscom.dm.dtt.sca;

import com.syscom.dm.sca.UserAuthority;

import zenvedex.SyscomCommonDatabaseConnection;

public class DefaultDataTransferAuthority extends UserAuthority implements DataTransferAuthority
{
    public DefaultDataTransferAuthority(SyscomCommonDatabaseConnection connection)
    {
        super(connection == null ? null : connection.getDbConnection());
    }
}
