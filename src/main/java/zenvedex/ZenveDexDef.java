package zenvedex;

/**
 * Constants shared by the tools.
 */
public class ZenveDexDef {

	/** return code of a call that succeeded */
	public static final int RTN_OK = 0;

	/**
	 * Layout of a BLOB file, indexed by the page size index (4K, 8K, 16K, 32K pages give 0 to
	 * 3): the page extents that one block extent page lists, and the pages of one page extent
	 * besides its header page. Both grow with the page, which holds more entries.
	 */
	public static final int[] PE_PER_BE = { 255, 511, 1023, 2047 };
	/**
	 * The index must be 0 to 3. For 8K pages (index 1): 511 page extents per block extent, 63
	 * pages per extent.
	 */
	public static final int[] PG_PER_PE = { 31, 63, 127, 255 };
}
