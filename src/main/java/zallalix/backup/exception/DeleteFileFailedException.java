package zallalix.backup.exception;

/**
 * Thrown when a file of an unfinished backup could not be deleted; the message tells which file or why.
 */
public class DeleteFileFailedException extends Exception
{
    public DeleteFileFailedException()
    {
        // With no message, getMessage returns null for whoever shows it.
        super();
    }

    public DeleteFileFailedException(String message)
    {
        super(message);
    }
}
