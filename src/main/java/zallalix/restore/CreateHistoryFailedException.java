package zallalix.restore;

/**
 * Thrown when the backup history of a backup folder cannot be read or made.
 */
public class CreateHistoryFailedException extends Exception
{
    /**
     * Carries no message; the type alone tells the failure.
     */
    public CreateHistoryFailedException()
    {
        super();
    }
}
