/*
 * Holds, as given and with no parsing or checking, the six strings that give a date-time keyword's
 * range and default.
 */
package zenvedex.boundaryValue;

/**
 * The range and default of a date-time keyword, each as a date "yyyy/mm/dd" and a time
 * "hh:mm:ss".
 */
public class BoundaryDate {

	private String maxDate;
	private String minDate;
	private String defaultDate;
	private String maxTime;
	private String minTime;
	private String defaultTime;

	/**
	 * The arguments come in the order maximum, minimum, default, first for the date and then for
	 * the time, as BoundaryManager passes them for BKRTIM. Null values are kept as null.
	 */
	public BoundaryDate(String maxDate, String minDate, String defaultDate, String maxTime, String minTime,
			String defaultTime) {
		this.maxDate = maxDate;
		this.minDate = minDate;
		this.defaultDate = defaultDate;
		this.maxTime = maxTime;
		this.minTime = minTime;
		this.defaultTime = defaultTime;
	}

	public String getMaxDate() {
		return maxDate;
	}

	public String getMinDate() {
		return minDate;
	}

	public String getDefaultDate() {
		return defaultDate;
	}

	public String getMaxTime() {
		return maxTime;
	}

	public String getMinTime() {
		return minTime;
	}

	public String getDefaultTime() {
		return defaultTime;
	}
}
