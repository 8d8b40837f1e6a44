package ui;

/**
 * A front end of jsql2 as its preferences see it: the "set" options, slots 1 to 11 (env, ienc,
 * printto, oenc, show_time, work_dir, login_timeout, line_width, blob_show, blob_pref,
 * blob_width).
 */
public interface JsqlUI {
	/**
	 * index 1 to 11, as listed above.
	 */
	public String getIsqlStatus(int index);

	public void setIsqlStatus(int index, String value);
}
