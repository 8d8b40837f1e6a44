package zallalix.backup.exception;

/**
 * Thrown when the user cancels a backup while it runs.
 */
public class UserCancelException extends Exception
{
    public UserCancelException()
    {
        // Carries no message; catching the type alone tells a cancel.
        super();
    }
}
