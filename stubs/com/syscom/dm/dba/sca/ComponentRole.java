// Stands in for the administration tool's authority callback for panes that judge the selected object themselves.
package com.syscom.dm.dba.sca;

public interface ComponentRole
{
    boolean isAuthorised();
}
