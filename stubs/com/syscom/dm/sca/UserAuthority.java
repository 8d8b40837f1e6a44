// Stands in for the tools' shared authority check: the connected user's privilege as the system catalog holds it.
package com.syscom.dm.sca;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Reads SYSTEM.SYSAUTHUSER for the user of a connection: DBA 2 is SYSDBA, 1 is DBA; RESOURCE 1
 * lets the user create objects. A user missing from it (or a failed read) has no privilege.
 */
public class UserAuthority
{
    protected final String user;
    private boolean connect, sysdba, dba, resource;

    public UserAuthority(Connection conn)
    {
        String name = null;
        if (conn != null) {
            try {
                name = conn.getMetaData().getUserName();
                PreparedStatement ps = conn.prepareStatement("select DBA, RESOURCE from SYSTEM.SYSAUTHUSER where USER_NAME = ?");
                try {
                    ps.setString(1, name);
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        connect = true;
                        sysdba = rs.getInt(1) == 2;
                        dba = rs.getInt(1) >= 1;
                        resource = rs.getInt(2) >= 1;
                    }
                } finally {
                    ps.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        user = name == null ? "" : name;
    }

    public boolean isSysadm()
    {
        return connect && user.equalsIgnoreCase("SYSADM");
    }

    public boolean isSysdba()
    {
        return sysdba;
    }

    public boolean isAboveDba()
    {
        return isSysadm() || dba;
    }

    public boolean isResource()
    {
        return resource;
    }

    public boolean isConnect()
    {
        return connect;
    }

    public boolean isOwner(String owner)
    {
        return owner != null && owner.trim().equalsIgnoreCase(user);
    }

    public void errorIsNotDBA(Component parent)
    {
        JOptionPane.showMessageDialog(parent, "The user " + user + " has no DBA privilege.", "Error", JOptionPane.ERROR_MESSAGE);
    }
}
