package wizard.async;

import wizard.sync.SyncTableCols;

/**
 * The destinations of the new asynchronous replication, in the same columns as a synchronous one.
 */
public class ASyncTableCols extends SyncTableCols {
}
