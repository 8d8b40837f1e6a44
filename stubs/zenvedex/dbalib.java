// Stands in for the native helper library of the administration tools: conversions of times, intervals, bytes and names.
package zenvedex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each method returns 0 when it succeeds and writes its result into the array it is given, as
 * the native calls did; a string result is written as bytes, padded with what the buffer held.
 */
public class dbalib
{
    private static final String TIME = "yyyy/MM/dd HH:mm:ss";

    private static int put(String s, byte[] buffer)
    {
        byte[] b = s.getBytes();
        if (b.length > buffer.length)
            return 1;
        System.arraycopy(b, 0, buffer, 0, b.length);
        return 0;
    }

    /** The first four bytes, low byte first, as an int. */
    public int ByteArrayToInt(int[] result, byte[] bytes)
    {
        if (bytes == null || bytes.length < 4)
            return 1;
        result[0] = (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        return 0;
    }

    /** Seconds since 1970 as yyyy/MM/dd HH:mm:ss in local time. */
    public int utTimeToStr(int second, byte[] buffer)
    {
        return put(new SimpleDateFormat(TIME).format(new Date(second * 1000L)), buffer);
    }

    public int IntToTimeStr(int second, byte[] buffer)
    {
        return utTimeToStr(second, buffer);
    }

    /** yyyy/MM/dd HH:mm:ss in local time as seconds since 1970. */
    public int TimeStrToInt(int[] result, byte[] str)
    {
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            f.setLenient(false);
            result[0] = (int) (f.parse(new String(str).trim()).getTime() / 1000L);
            return 0;
        } catch (ParseException e) {
            return 1;
        }
    }

    /** Seconds as days-hh:mm:ss, e.g. 90061 is 1-01:01:01. */
    public int IntervalToTimeStr(int second, byte[] buffer)
    {
        if (second < 0)
            return 1;
        return put(String.format("%d-%02d:%02d:%02d", second / 86400, second / 3600 % 24, second / 60 % 60, second % 60), buffer);
    }

    /** days-hh:mm:ss (or hh:mm:ss) as seconds. */
    public int TimeStrToInterval(int[] result, byte[] str)
    {
        String s = new String(str).trim();
        try {
            int days = 0;
            int dash = s.indexOf('-');
            if (dash >= 0) {
                days = Integer.parseInt(s.substring(0, dash).trim());
                s = s.substring(dash + 1).trim();
            }
            String[] hms = s.split(":");
            if (hms.length != 3 || days < 0)
                return 1;
            int h = Integer.parseInt(hms[0].trim()), m = Integer.parseInt(hms[1].trim()), sec = Integer.parseInt(hms[2].trim());
            if (h < 0 || h > 23 || m < 0 || m > 59 || sec < 0 || sec > 59)
                return 1;
            result[0] = ((days * 24 + h) * 60 + m) * 60 + sec;
            return 0;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * 0 when the first len bytes of id are a valid name (a letter, then letters, digits or
     * underscores, at most 128), else 1.
     */
    public int utchkid(byte[] id, int len)
    {
        String s = new String(id, 0, Math.min(len, id.length));
        return s.matches("[A-Za-z][A-Za-z0-9_]{0,127}") ? 0 : 1;
    }

    /** The tools' folder (the current folder), with a separator at its end. */
    public int utInstDir(byte[] buffer)
    {
        return put(new java.io.File(System.getProperty("user.dir")).getAbsolutePath() + java.io.File.separator, buffer);
    }

    /**
     * The language code of the installation. The stand-in has no licence to read it from: it is
     * the code of the platform's character set, in the order of the tools' codes (0 ASCII to 10
     * UTF-8), and UTF-8 (10) for a set that has none.
     */
    public int getLicLCode()
    {
        int code = java.util.Arrays.asList("US-ASCII", "Big5", "Shift_JIS", "GB2312", "ISO-8859-1", "ISO-8859-2", "ISO-8859-5",
            "ISO-8859-7", "EUC-JP", "GB18030", "UTF-8").indexOf(java.nio.charset.Charset.defaultCharset().name());
        return code < 0 ? 10 : code;
    }

    /**
     * A transaction id in the server's layout: format id, global id length and branch length
     * (four bytes each, low byte first), then the id data.
     */
    public int getXID(byte[] buffer, int formatID, int gtridLength, int bqualLength, byte[] data)
    {
        int[] head = { formatID, gtridLength, bqualLength };
        for (int i = 0; i < 3; i++)
            for (int b = 0; b < 4; b++)
                buffer[i * 4 + b] = (byte) (head[i] >> (8 * b));
        System.arraycopy(data, 0, buffer, 12, Math.min(data.length, buffer.length - 12));
        return 0;
    }
}
