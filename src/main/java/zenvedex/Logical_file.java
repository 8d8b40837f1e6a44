package zenvedex;

/**
 * The value of a logical file keyword in dmconfig.ini: the physical file, its size in pages and,
 * for a raw device, the offset where the file starts. A keyword whose value names only a folder
 * has an empty page number.
 */
public class Logical_file {

	private String filename;
	private String pagenum;
	private String offset;

	public Logical_file(String filename, String pagenum) {
		this(null, filename, pagenum, null);
	}

	public Logical_file(String filename, long pagenum) {
		this(null, filename, Long.toString(pagenum), null);
	}

	public Logical_file(String filename, long pagenum, int offset) {
		this(null, filename, Long.toString(pagenum), Integer.toString(offset));
	}

	/**
	 * @param logicalName  not kept: the keyword names the logical file
	 */
	public Logical_file(String logicalName, String filename, String pagenum, String offset) {
		// Null parts become empty strings, so the getters never return null; an empty page number
		// marks a value that names only a folder.
		this.filename = (filename == null) ? "" : filename;
		// The page number and offset are trimmed, but the file name is kept as given, spaces
		// included.
		this.pagenum = (pagenum == null) ? "" : pagenum.trim();
		this.offset = (offset == null) ? "" : offset.trim();
	}

	public String getFilename() {
		return filename;
	}

	public String getPagenum() {
		return pagenum;
	}

	public String getOffset() {
		return offset;
	}
}
