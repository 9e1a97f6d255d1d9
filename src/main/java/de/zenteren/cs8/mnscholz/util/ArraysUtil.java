package de.zenteren.cs8.mnscholz.util;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Class <code>ArraysUtil</code> is a collection of Utility methods dealing with
 * object arrays.
 * 
 */
public class ArraysUtil {
	/**
	 * Array handling Utils are not supposed to be instanced...
	 */
	private ArraysUtil() {
	}

	/**
	 * Searches an array of objects for a certain key Object.
	 * 
	 * @param <T>
	 *            Type of the keys
	 * 
	 * @param key
	 *            key to search for
	 * @param array
	 *            array to search in
	 * @param start
	 *            starting index
	 * @return index of the key Object or <code>-1</code> if not found
	 */
	public static <T> int indexOf(final T[] array, final T key, final int start) {
		// A null array is rejected here, even when start would skip the search.
		if (array == null)
			throw new NullPointerException();

		// A negative start is not checked and makes the loop throw ArrayIndexOutOfBoundsException.
		if (start >= array.length)
			return -1;

		// A null key matches null elements. Otherwise the key's own equals decides, never the
		// element's.
		for (int i = start; i < array.length; i++)
			if (key == null ? array[i] == null : key.equals(array[i]))
				return i;

		return -1;
	}

	/**
	 * Searches an array of objects for a certain key Object.
	 * 
	 * @param <T>
	 *            Type of the keys
	 * @param key
	 *            key to search for
	 * @param array
	 *            array to search in
	 * @return index of the key Object or <code>-1</code> if not found
	 */
	public static <T> int indexOf(final T[] array, final T key) {
		return indexOf(array, key, 0);
	}

	/**
	 * copies a given array into a new array, omitting all <code>null</code>
	 * values.
	 * 
	 * @param array
	 *            array to be copied
	 * @return copied array
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] copyOmitNull(final T[] array) {
		if (array == null)
			return null;
		int cnt = 0;
		for (T t : array)
			if (t != null)
				cnt++;
		// The runtime component type keeps the result the same array type as the input, so a
		// String[] stays a String[].
		final T[] a = (T[]) Array.newInstance(array.getClass()
				.getComponentType(), cnt);
		// Filling from the end with a pre-decremented counter keeps the original order. For {a,
		// null, b}, cnt is 2, so b goes to index 1 and a to 0.
		for (int i = array.length - 1; i >= 0; i--) {
			if (array[i] != null) {
				a[--cnt] = array[i];
			}
		}
		return a;
	}

	/**
	 * concatenates some arrays to one and returns their contents as one.
	 * <code>null</code> arrays are skipped.
	 * 
	 * @param <T>
	 *            type of the result.
	 * 
	 * @param arrays
	 *            the arrays
	 * @return resulting array
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] concat(final T[]... arrays) {
		if (arrays == null)
			return null;
		// This drops null arrays. Because args is T[][], two getComponentType calls give the
		// element class.
		final T[][] args = copyOmitNull(arrays);
		// Even with no arrays left, the empty result has the element type rather than Object.
		if (args.length == 0)
			return (T[]) Array.newInstance(args.getClass().getComponentType()
					.getComponentType(), 0);
		int l = 0;
		for (final Object[] t : args)
			l += t.length;
		final T[] a = (T[]) Array.newInstance(args.getClass()
				.getComponentType().getComponentType(), l);
		// Each array is copied backwards so that it ends where the next one starts. For lengths 2
		// and 3, l is 5, so the second goes to 2..4 and the first to 0..1.
		for (int i = args.length - 1; i >= 0; i--) {
			System.arraycopy(args[i], 0, a, l - args[i].length, args[i].length);
			l -= args[i].length;
		}
		return a;
	}

	/**
	 * copies some arrays to one array, omitting <code>null</code> values. The
	 * result is independent of the arrays passed as parameters.
	 * 
	 * @param <T> Type of the Arrays
	 * @param arrays
	 *            the arrays
	 * @return the concatenation of the non-<code>null</code> elements of
	 *         <code>arrays</code>
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] concatOmitNull(final T[]... arrays) {
		if (arrays == null)
			return null;
		final T[][] args = copyOmitNull(arrays);
		if (args.length == 0)
			return (T[]) Array.newInstance(args.getClass().getComponentType()
					.getComponentType(), 0);
		int l = 0;
		for (int i = 0; i < args.length; i++) {
			// This replaces a slot of args, which is already a copy, so the caller's arrays are
			// left unchanged.
			args[i] = copyOmitNull(args[i]);
			l += args[i].length;
		}
		final T[] a = (T[]) Array.newInstance(args.getClass()
				.getComponentType().getComponentType(), l);
		for (int i = args.length - 1; i >= 0; i--) {
			System.arraycopy(args[i], 0, a, l - args[i].length, args[i].length);
			l -= args[i].length;
		}
		return a;
	}

	/**
	 * shifts an array a certain times.
	 * 
	 * @param <T> Type of the returned array
	 * 
	 * @param array
	 *            array to shift
	 * @param n
	 *            times to shift
	 * @return the shifted array
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] shift(final T[] array, final int n) {
		if (array == null)
			return null;
		// An empty input is returned itself, not copied.
		if (array.length == 0)
			return array;
		// n must not be negative, or arraycopy throws.
		if (array.length <= n)
			return (T[]) Array.newInstance(array.getClass().getComponentType(), 0);
		final T[] a = (T[]) Array.newInstance(array.getClass()
				.getComponentType(), array.length - n);
		// Length 5 with n 2 copies elements 2..4 into a new array of length 3.
		System.arraycopy(array, n, a, 0, array.length - n);
		return a;
	}

	/**
	 * shifts an array one.
	 * 
	 * @param <T> Type of the returned array
	 * 
	 * @param array
	 *            array to shift.
	 * @return shifted array.
	 */
	public static <T> T[] shift(final T[] array) {
		return shift(array, 1);
	}

	/**
	 * copy an array into a new array with a changed length.
	 * 
	 * @param <T>
	 *            Type of the simple array
	 * @param array
	 *            array to enlarge
	 * @param l
	 *            length to add
	 * @return a new array
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] addLength(final T[] array, final int l) {
		final T[] a = (T[]) Array.newInstance(array.getClass()
				.getComponentType(), array.length + l);
		// Math.min lets a negative l truncate: length 5 with l -2 keeps the first 3 elements. An l
		// below minus the length throws NegativeArraySizeException.
		System.arraycopy(array, 0, a, 0, Math.min(a.length, array.length));
		return a;
	}

	/**
	 * copy an array and fill it up to a certain length with a certain object.
	 * 
	 * @param <T>
	 *            Type of the simple array
	 * @param array
	 *            array to be copied
	 * @param l
	 *            number of the elements to be added
	 * @param fill
	 *            item to fill up the array
	 * @return a new array
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] addLength(final T[] array, final int l,
			final T fill) {
		final T[] a = (T[]) Array.newInstance(array.getClass()
				.getComponentType(), array.length + l);
		System.arraycopy(array, 0, a, 0, Math.min(a.length, array.length));
		// Filling happens only when the array grew, so a shrunk copy is never touched.
		if (a.length > array.length)
			Arrays.fill(a, array.length, a.length, fill);
		return a;
	}

	/**
	 * converts a array to a string
	 * @param a array to stringify
	 * @param open opening letter
	 * @param quot quoting letters
	 * @param separator separating String
	 * @param close closing letter
	 * @return stringified array
	 */
	public static String toString(final Object[] a, final String open,
			final String quot, final String separator, final String close) {
		// A null array gives "null" without the open and close strings.
		if (a == null)
			return "null";
		final StringBuilder b = new StringBuilder(open);
		for (final Object o : a) {
			String s = String.valueOf(o);
			// Backslashes are escaped before quotes so that the added escapes are not doubled.
			// With quot ' the text a'b\ becomes 'a\'b\\'.
			if (quot.length() > 0)
				s = s.replace("\\", "\\\\").replace(quot, "\\" + quot);
			b.append(quot).append(s).append(quot).append(separator);
		}
		// This drops the trailing separator. An empty array gives just open followed by close.
		if (a.length > 0)
			b.setLength(b.length() - separator.length());
		b.append(close);
		return b.toString();
	}
}
