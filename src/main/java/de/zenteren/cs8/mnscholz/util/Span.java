package de.zenteren.cs8.mnscholz.util;

/**
 * a Span is a class representing a certain range of integers including its
 * start number but not its end number.
 * 
 */
public class Span extends Interval {
	/**
	 * 
	 * @param start
	 *            starting integer
	 * @param end
	 *            end integer (exclusive)
	 */
	public Span(int start, int end) {
		super(start, end, true, false);
	}
}
