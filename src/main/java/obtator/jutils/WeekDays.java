package obtator.jutils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class WeekDays {
	// short day names keyed by Calendar day number, and day numbers keyed by lower-case name
	private static final Hashtable<Integer, String> dayNamesByNumber = new Hashtable<Integer, String>();
	private static final Hashtable<String, Integer> numbersByDayName = new Hashtable<String, Integer>();
	static {
		dayNamesByNumber.put(java.util.Calendar.MONDAY, "Mon");
		dayNamesByNumber.put(java.util.Calendar.TUESDAY, "Tue");
		dayNamesByNumber.put(java.util.Calendar.WEDNESDAY, "Wed");
		dayNamesByNumber.put(java.util.Calendar.THURSDAY, "Thu");
		dayNamesByNumber.put(java.util.Calendar.FRIDAY, "Fri");
		dayNamesByNumber.put(java.util.Calendar.SATURDAY, "Sat");
		dayNamesByNumber.put(java.util.Calendar.SUNDAY, "Sun");

		numbersByDayName.put("mon", java.util.Calendar.MONDAY);
		numbersByDayName.put("tue", java.util.Calendar.TUESDAY);
		numbersByDayName.put("wed", java.util.Calendar.WEDNESDAY);
		numbersByDayName.put("thu", java.util.Calendar.THURSDAY);
		numbersByDayName.put("fri", java.util.Calendar.FRIDAY);
		numbersByDayName.put("sat", java.util.Calendar.SATURDAY);
		numbersByDayName.put("sun", java.util.Calendar.SUNDAY);
	}

	private WeekDays() {
	}

	// returns the short day name for a Calendar day number
	public static String getDayName(int dayNumber) {
		// Returns null for any number outside Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
		return dayNamesByNumber.get(new Integer(dayNumber));
	}

	// from day name, find day number; -1 if the name is unknown
	public static int getDayNumber(String dayName) {
		// Matching ignores case, and only three-letter names are recognised. A null name throws.
		Integer i = numbersByDayName.get(dayName.toLowerCase());
		return i == null ? -1 : i.intValue();
	}

	// previous weekday: Saturday, Sunday and Monday all map to Friday
	public static int nextDay(int day) {
		// Days 3 to 6 (Tuesday to Friday) map to day - 1; for example, Calendar.WEDNESDAY (4)
		// gives 3, Tuesday.
		return day == java.util.Calendar.SUNDAY || day == java.util.Calendar.SATURDAY ? java.util.Calendar.FRIDAY
				: day == java.util.Calendar.MONDAY ? java.util.Calendar.FRIDAY : day - 1;
	}

	// next weekday: Friday, Saturday and Sunday all map to Monday
	public static int previousDay(int day) {
		// Days 2 to 5 (Monday to Thursday) map to day + 1; for example, Calendar.MONDAY (2) gives
		// 3, Tuesday.
		return day == java.util.Calendar.SUNDAY || day == java.util.Calendar.SATURDAY ? java.util.Calendar.MONDAY : day == java.util.Calendar.FRIDAY ? java.util.Calendar.MONDAY
				: day + 1;
	}

	// default week order - starting with first day of week and wrapping
	// around to the day before it
	private static final int[] weekOrder = new int[7];
	static {
		// Assumes getFirstDayOfWeek returns a Calendar day number from 1 to 7; otherwise the two
		// loops do not fill exactly seven slots. With firstDay 2 the order is 2,3,4,5,6,7,1.
		int a = 0, firstDay = new ServerClock().getFirstDayOfWeek();
		for (int i = firstDay; i <= 7; i++)
			weekOrder[a++] = i;
		for (int i = 1; i < firstDay; i++)
			weekOrder[a++] = i;
	}

	/**
	 * The array is built once when the class loads, so a later change to the server's first day of
	 * week is not picked up.
	 */
	public static int[] getWeekOrder() {
		return weekOrder;
	}

	/**
	 * Return array of strings containing day names starting with dayNumber &
	 * progressing in reverse (back in time) until a week has been captured.
	 * 
	 * @param dayNumber
	 *            - java.util.Calendar.MONDAY,TUESDAY, etc.
	 */
	public static String[] getDayNamesBackward(int dayNumber) {
		List<String> result = new ArrayList<String>();
		int i = dayNumber;
		while (result.size() < 7) {
			result.add(getDayName(i));
			i--;
			// Wraps from Sunday (1) back to Saturday (7). For example, TUESDAY (3) gives Tue, Mon,
			// Sun, Sat, Fri, Thu, Wed.
			if (i < 1)
				i = 7;
		}
		return result.toArray(new String[result.size()]);
	}

	// get list of day names in localized week order
	public static String[] getDayNames() {
		String[] result = new String[7];
		for (int i = 0; i < weekOrder.length; i++) {
			result[i] = getDayName(weekOrder[i]);
		}
		return result;
	}
}
