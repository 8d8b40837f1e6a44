package dalravia.tableModel;

import java.math.BigDecimal;

/**
 * A count of pages or frames shown with its size in bytes, e.g. "100 (800 KB)". Sorting compares
 * the count.
 */
public class FileSize implements Comparable<FileSize> {
	private static final String[] UNITS = { "KB", "MB", "GB", "TB" };
	private long count;
	private long bytes;

	public FileSize(long count, long bytes) {
		this.count = count;
		this.bytes = bytes;
	}

	/**
	 * Bytes below 1 KB are shown as they are; larger sizes in the largest unit that keeps the
	 * value at 1 or more, with one decimal, e.g. 1536 gives "1.5 KB".
	 */
	public static String sizeToStr(long bytes) {
		return sizeToStrScale2(bytes, 1);
	}

	/**
	 * As sizeToStr with the given number of decimals, rounded half up.
	 */
	public static String sizeToStrScale2(long bytes, int scale) {
		// Negative sizes mirror positive ones.
		if (bytes < 1024 && bytes > -1024)
			return bytes + " B";
		double value = bytes;
		int unit = -1;
		// Stops at TB: 2^52 bytes give "4096.0 TB".
		while ((value >= 1024 || value <= -1024) && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		// new BigDecimal(double) takes the exact binary value; 1500 bytes at scale 2 give
		// 1.46484375, shown as "1.46 KB".
		BigDecimal d = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
		return d.toPlainString() + " " + UNITS[unit];
	}

	public int compareTo(FileSize other) {
		// Only the count: equal counts with different byte sizes compare as equal.
		return Long.compare(count, other.count);
	}

	public String toString() {
		return count + " (" + sizeToStr(bytes) + ")";
	}
}
