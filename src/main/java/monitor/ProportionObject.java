package monitor;

/**
 * The scale at which an item's values are shown: d multiplies the value, s is its label
 * (" 1 : 10 ", or the localized "auto" text for a scale chosen from the values).
 */
public class ProportionObject {
    /**
     * For example, at " 1 : 10 " (d = 10) a sample of 7 is drawn as 70.
     */
    public double d;
    public String s;

    public ProportionObject(String s, double d) {
        this.s = s;
        this.d = d;
    }

    /**
     * The scales offered in the dialogs, the automatic one first
     */
    static ProportionObject[] getProportions(String auto) {
        // Entry 0 is auto. It shares factor 1 with " 1 : 1 ", so entries are told apart by their
        // label s.
        return new ProportionObject[] {
            new ProportionObject(auto, 1),
            new ProportionObject(" 1 : 10000 ", 10000),
            new ProportionObject(" 1 : 1000 ", 1000),
            new ProportionObject(" 1 : 100 ", 100),
            new ProportionObject(" 1 : 10 ", 10),
            new ProportionObject(" 1 : 1 ", 1),
            new ProportionObject(" 1 : 0.1 ", 0.1),
            new ProportionObject(" 1 : 0.01 ", 0.01),
            new ProportionObject(" 1 : 0.001 ", 0.001),
            new ProportionObject(" 1 : 0.0001 ", 0.0001)
        };
    }

    public String toString() {
        return s;
    }
}
