package dalravia;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the progress of a running UPDATE STATISTICS from the command text that a session shows:
 * the groups TOTAL(...), TABLE(...) and INDEX(...), each of up to five comma separated values.
 * A group the text lacks gives five empty values, so each list always holds five.
 */
public class StatisticsParser
{
    private static final int SIZE = 5;

    private ArrayList<String> totalList = new ArrayList<String>();
    private ArrayList<String> tableList = new ArrayList<String>();
    private ArrayList<String> indexList = new ArrayList<String>();

    private StatisticsParser()
    {
    }

    public static StatisticsParser getParser()
    {
        return new StatisticsParser();
    }

    public void parse(String sql_cmd)
    {
        totalList = group(sql_cmd, "TOTAL");
        tableList = group(sql_cmd, "TABLE");
        indexList = group(sql_cmd, "INDEX");
    }

    private static ArrayList<String> group(String sql_cmd, String name)
    {
        ArrayList<String> list = new ArrayList<String>(SIZE);
        // The word boundary keeps e.g. "SUBTOTAL(" from matching TOTAL. Only the first group
        // counts, and its values end at the first ")".
        Matcher m = Pattern.compile("\\b" + name + "\\s*\\(([^)]*)\\)", Pattern.CASE_INSENSITIVE)
                .matcher(sql_cmd == null ? "" : sql_cmd);
        if (m.find()) {
            // "TOTAL(3, 10)" gives "3", "10" and three empty values; values past the fifth are
            // dropped.
            String[] values = m.group(1).split(",");
            for (int i = 0; i < values.length && i < SIZE; i++)
                list.add(values[i].trim());
        }
        while (list.size() < SIZE)
            list.add("");
        return list;
    }

    public ArrayList<String> getTotalList()
    {
        return totalList;
    }

    public ArrayList<String> getTableList()
    {
        return tableList;
    }

    public ArrayList<String> getIndexList()
    {
        return indexList;
    }
}
