package zallalix.backup.exception;

/**
 * Thrown when a differential file could not be made against its base file; the message tells which file or why.
 */
public class DiffFileErrorException extends Exception
{
    public DiffFileErrorException()
    {
        // With no message, getMessage returns null for whoever shows it.
        super();
    }

    public DiffFileErrorException(String message)
    {
        super(message);
    }
}
