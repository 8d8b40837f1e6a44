package monitor;

import java.util.Vector;

import javax.swing.Timer;

/**
 * The monitored items, sampled again on every tick of a timer. Values scaled by an item's
 * proportion are meant to lie between rangelow and rangehi.
 */
public class DataSet {
    public long rangehi = 100;
    public long rangelow = 0;
    Vector<DataObject> items = new Vector<DataObject>();
    /**
     * One tick a second: every item reads a new sample, then the frame shows them.
     */
    Timer timer = new Timer(1000, e -> {
        // Every item is sampled before the frame refreshes, so the table and the graph show the
        // same tick.
        for (DataObject obj : items)
            obj.update();
        MonitorFrame.frame.refreshData();
    });

    public void addItem(DataObject obj) {
        items.add(obj);
    }

    /**
     * The index must be a valid row; Vector throws on an index out of range.
     */
    public void removeItem(int index) {
        items.remove(index);
    }

    /**
     * (Re)starts the timer, so the next sample comes one interval from now
     */
    public void setTimer() {
        timer.restart();
    }
}
