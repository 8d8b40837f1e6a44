package zallalix.diagnoseDB;

/**
 * A page of the diagnose wizard that does its work when it is shown: the dialog runs procStart
 * on a thread of its own, and the page posts its results to the event thread.
 */
public interface ProcessPanel {

    /**
     * Runs off the event thread; update Swing only through it.
     */
    public void procStart();
}
