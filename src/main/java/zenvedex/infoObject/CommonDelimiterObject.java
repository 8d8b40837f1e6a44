package zenvedex.infoObject;

/**
 * One choice of a delimiter or qualifier combo box: the name shown to the user and the characters
 * it stands for (null for "none").
 */
public class CommonDelimiterObject {
    private String displayStr = null;
    public String trueStr = null;

    public CommonDelimiterObject(String displayStr, String trueStr) {
        this.displayStr = displayStr;
        this.trueStr = trueStr;
    }

    /**
     * Combo boxes show displayStr; code that needs the characters reads trueStr, which may be
     * null.
     */
    public String toString() {
        return displayStr;
    }
}
