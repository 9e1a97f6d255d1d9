package de.zenteren.cs8.mnscholz.util;

import java.util.Comparator;

/**
 * An Interval is a range of integers.
 * 
 */
public class Interval {
	public final int start;
	public final int end;
	public final boolean startIncl;
	public final boolean endIncl;

	public final static Comparator<Interval> firstStartComparator = new Comparator<Interval>() {
		public int compare(Interval arg0, Interval arg1) {
			if (arg0.start == arg1.start && arg0.startIncl == arg1.startIncl)
				return 0;
			return arg0.leftOf(arg1) ? -1 : 1;
		}
	};

	public final static Comparator<Interval> containComparator = new Comparator<Interval>() {
		public int compare(Interval arg0, Interval arg1) {
			if (arg0.contains(arg1)) {
				return 0;
			}
			if (arg1.contains(arg0)) {
				return 0;
			}
			return arg0.leftOf(arg1) ? -1 : 1;
		}
	};

	public Interval(int start, int end, boolean startincl, boolean endincl) {
		this.start = start;
		this.end = end;
		this.startIncl = startincl;
		this.endIncl = endincl;
	}

	/**
	 * tests if an integer is in the interval.
	 * 
	 * @param i
	 *            integer to test
	 * @return <code>true</code> iff i is in the interval
	 */
	public boolean contains(int i) {
		if ((startIncl ? start <= i : start < i)
				&& (endIncl ? end >= i : end > i)) {
			return true;
		}
		return false;
	}

	/**
	 * tests if an interval is inside the interval.
	 * 
	 * @param i
	 *            the Interval
	 * @return <code>true</code> iff i is inside the interval.
	 */
	public boolean contains(Interval i) {
		if (contains(i.startIncl ? i.start : i.start + 1)
				&& contains(i.endIncl ? i.end : i.end - 1)) {
			return true;
		}
		return false;
	}

	public String toString() {
		return (startIncl ? "[" : "]") + start + ", " + end
				+ (endIncl ? "]" : "[");
	}

	/**
	 * tests if this interval overlaps the other one.
	 * 
	 * @param i
	 *            the other interval
	 * @return <code>true</code> if this interval overlaps i
	 */
	public boolean overlapsWith(Interval i) {
		if (totallyLeftOf(i) || totallyRightOf(i))
			return false;
		return true;
	}

	/**
	 * tests if this interval is properly smaller than an integer.
	 * 
	 * @param i
	 *            the integer
	 * @return <code>true</code> if this interval is properly smaller than i.
	 */
	public boolean leftOf(int i) {
		if (end < i || (end == i && !endIncl)) {
			return true;
		} else
			return false;
	}

	/**
	 * tests if this interval is left of another one, without overlapping.
	 * 
	 * @param i
	 *            the other interval
	 * @return <code>true</code> if this interval is properly smaller than i
	 */
	public boolean totallyLeftOf(Interval i) {
		if (end < i.start || (end == i.start && (!endIncl || !i.startIncl))) {
			return true;
		} else
			return false;
	}

	/**
	 * tests if this intervals start is left from the start of the other
	 * interval.
	 * 
	 * @param i
	 *            the other interval
	 * @return <code>true</code> if this interval is left of i
	 */
	public boolean leftOf(Interval i) {
		if (start < i.start || (start == i.start && startIncl && !i.startIncl)) {
			return true;
		} else
			return false;
	}

	/**
	 * tests if this interval is properly greater than an integer.
	 * 
	 * @param i
	 *            the integer
	 * @return <code>true</code> if this interval is properly greater than i.
	 */
	public boolean rightOf(int i) {
		if (start > i || (start == i && !startIncl)) {
			return true;
		} else
			return false;
	}

	/**
	 * tests if this interval is right of another one, without overlapping.
	 * 
	 * @param i
	 *            the other interval
	 * @return <code>true</code> if this interval is properly greater than i
	 */
	public boolean totallyRightOf(Interval i) {
		if (start > i.end || (start == i.end && (!i.endIncl || !startIncl))) {
			return true;
		} else
			return false;
	}

	/**
	 * tests if this intervals end is right of the end of the other interval.
	 * 
	 * @param i
	 *            the other interval
	 * @return <code>true</code> if this interval is right of i
	 */
	public boolean rightOf(Interval i) {
		if (end > i.end || (end == i.end && !i.endIncl && endIncl)) {
			return true;
		} else
			return false;
	}

	public boolean equals(Object o) {
		if (o instanceof Interval) {
			Interval i = (Interval) o;
			if (start == i.start && end == i.end && startIncl == i.startIncl
					&& endIncl == i.endIncl) {
				return true;
			}
		}
		return false;
	}

	public int hashcode() {
		return start + end + (startIncl ? 1 : 0) + (endIncl ? -1 : 0);
	}

	@Override
	public int hashCode() {
		return hashcode();
	}
}
