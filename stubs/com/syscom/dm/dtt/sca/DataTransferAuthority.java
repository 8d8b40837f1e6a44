// Stands in for the data transfer tool's authority: the privilege of the user connected for the transfer.
package com.syscom.dm.dtt.sca;

public interface DataTransferAuthority
{
    boolean isAboveDba();

    boolean isResource();

    boolean isConnect();
}
