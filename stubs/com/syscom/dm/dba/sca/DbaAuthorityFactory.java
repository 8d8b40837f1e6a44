// Stands in for the administration tool's authority factory: the authority of the user connected to the database in use.
package com.syscom.dm.dba.sca;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.syscom.dm.sca.UserAuthority;

import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

public class DbaAuthorityFactory
{
    /** Component types whose objects only a DBA creates or changes: tablespaces, users, ACLs, replications. */
    private static final java.util.List<Integer> DBA_ONLY = java.util.Arrays.asList(0, 100, 108, 23, 20);

    /** The authority for the database selected in the frame's tree (or the one being connected), told to component (may be null). */
    public static DbaAuthority create(ComponentPrivilege component)
    {
        Connection conn = null;
        if (DbFrame.frame != null && DbFrame.frame.treePanel != null) {
            RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
            if (root != null && root.getConnection() != null)
                conn = root.getConnection().getDbConnection();
            else if (DbFrame.frame.connecting != null)
                conn = DbFrame.frame.connecting.getDbConnection();
        }
        return new Authority(conn, component);
    }

    private static class Authority extends UserAuthority implements DbaAuthority
    {
        private final Connection conn;
        private final ComponentPrivilege component;

        Authority(Connection conn, ComponentPrivilege component)
        {
            super(conn);
            this.conn = conn;
            this.component = component;
        }

        public void authoriseOnce()
        {
            if (component == null)
                return;
            boolean dbaOnly = DBA_ONLY.contains(component.getComponentType());
            component.grantOnce(isAboveDba() || (!dbaOnly && isResource()));
        }

        public void authoriseOnce(String owner)
        {
            if (component != null)
                component.grantOnce(isAboveDba() || isOwner(owner));
        }

        public void authoriseOnce(String owner, String table)
        {
            if (component != null)
                component.grantOnce(isAboveDba() || isOwner(owner) || hasTableRight(owner, table));
        }

        public void authorise()
        {
            if (component == null)
                return;
            boolean role = !(component instanceof ComponentRole) || ((ComponentRole) component).isAuthorised();
            component.grant(isAboveDba() && role);
        }

        public void authorise(String owner)
        {
            if (component != null)
                component.grant(isAboveDba() || isOwner(owner));
        }

        public void authorise(String owner, String table)
        {
            if (component != null)
                component.grant(isAboveDba() || isOwner(owner) || hasTableRight(owner, table));
        }

        /** Whether the user (or PUBLIC) was granted a right to change the table. */
        private boolean hasTableRight(String owner, String table)
        {
            if (conn == null)
                return false;
            try {
                PreparedStatement ps = conn.prepareStatement("select 1 from SYSTEM.SYSAUTHTABLE where TABLE_OWNER = ? and TABLE_NAME = ?"
                    + " and GRANTEE in (?, 'PUBLIC') and (INS_ALL <> 0 or UPD_ALL <> 0 or DEL_ALL <> 0 or ALT_ALL <> 0)");
                try {
                    ps.setString(1, owner == null ? null : owner.trim());
                    ps.setString(2, table == null ? null : table.trim());
                    ps.setString(3, user);
                    ResultSet rs = ps.executeQuery();
                    return rs.next();
                } finally {
                    ps.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
