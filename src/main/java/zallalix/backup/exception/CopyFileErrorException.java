package zallalix.backup.exception;

/**
 * Thrown when a file could not be copied to the backup; the message tells which file or why.
 */
public class CopyFileErrorException extends Exception
{
    public CopyFileErrorException()
    {
        // With no message, getMessage returns null for whoever shows it.
        super();
    }

    public CopyFileErrorException(String message)
    {
        super(message);
    }
}
