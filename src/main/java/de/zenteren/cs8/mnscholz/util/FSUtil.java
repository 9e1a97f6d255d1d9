package de.zenteren.cs8.mnscholz.util;

import de.zenteren.cs.jill.feature.FeatureName;
import de.zenteren.cs.jill.feature.FeatureSequence;
import de.zenteren.cs.jill.feature.FeatureStructure;
import de.zenteren.cs.jill.feature.FeatureValue;
import de.zenteren.cs.jill.feature.FeatureValueReference;
import de.zenteren.cs.jill.feature.NumericValue;
import de.zenteren.cs.jill.feature.SimpleFeatureValue;
import de.zenteren.cs.jill.feature.StringValue;
import de.zenteren.cs.jill.feature.UnpackedFeatureStructure;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * a Utility class to help handling FSs.
 * 
 */
public final class FSUtil {
	/** not supposed to be instanced. */
	private FSUtil() {
	}

	/**
	 * Cache for emptyFS, so every caller gets the same instance.
	 */
	private static FeatureStructure empty = null;

	/**
	 * Creates an empty (packed) feature structure.
	 * 
	 * @return empty feature structure
	 */
	public static FeatureStructure emptyFS() {
		if (empty == null)
			empty = new UnpackedFeatureStructure().pack();
		return empty;
	}

	/**
	 * Tests if an fs has a specific top level branch.
	 * 
	 * @param fs
	 *            the fs
	 * @param name
	 *            name of the test branch
	 * @return <code>true</code>, iff the branch is present.
	 */
	public static boolean has(final FeatureStructure fs, final String name) {
		final FeatureValue v = fs.get(FeatureName.forName(name));
		if (v != null)
			return true;
		return false;
	}

	/**
	 * Returns the string value of a top level branch of an fs.
	 * 
	 * @param fs
	 *            the fs in which to search
	 * @param name
	 *            the branch's name
	 * @return the value, iff any.
	 */
	public static String getString(final FeatureStructure fs, final String name) {
		final FeatureValue v = fs.get(FeatureName.forName(name));
		if (v == null)
			return null;
		// A value that is not a string yields null, the same as an absent branch.
		return v instanceof StringValue ? v.toString() : null;
	}

	/**
	 * Returns the value of a top level branch of an fs.
	 * 
	 * @param fs
	 *            the fs in which to search
	 * @param name
	 *            the branch's name
	 * @return the value, iff any.
	 */
	public static FeatureValue get(final FeatureStructure fs, final String name) {
		return fs.get(FeatureName.forName(name));
	}

	/**
	 * Returns the long value of a top level branch of an fs.
	 * 
	 * @param fs
	 *            the fs in which to search
	 * @param name
	 *            the branch's name
	 * @return the value iff any or <code>0</code> if the branch is absent
	 */
	public static long getLong(final FeatureStructure fs, final String name) {
		final FeatureValue v = fs.get(FeatureName.forName(name));
		if (v == null)
			return 0;
		// Absent and non-numeric branches both give 0, which cannot be told apart from a stored
		// zero. Fractions are truncated.
		return v instanceof NumericValue ? ((NumericValue) v).toNumber()
				.longValue() : 0;
	}

	/**
	 * Returns the double value of a top level branch of an fs.
	 * 
	 * @param fs
	 *            the fs in which to search
	 * @param name
	 *            the branch's name
	 * @return the value iff any or <code>0.0</code> if the branch is absent
	 */
	public static double getDouble(final FeatureStructure fs, final String name) {
		final FeatureValue v = fs.get(FeatureName.forName(name));
		if (v == null)
			return 0.0;
		return v instanceof NumericValue ? ((NumericValue) v).toNumber()
				.doubleValue() : 0.0;
	}

	/**
	 * Returns the number value of a top level branch of an fs.
	 * 
	 * @param fs
	 *            the fs in which to search
	 * @param name
	 *            the branch's name
	 * @return the value iff any or <code>null</code>
	 */
	public static Number getNumber(final FeatureStructure fs, final String name) {
		final FeatureValue v = fs.get(FeatureName.forName(name));
		if (v == null)
			return null;
		return v instanceof NumericValue ? ((NumericValue) v).toNumber() : null;
	}

	/**
	 * Assigns one, two or more key-value-pairs in one atomic operation.
	 * 
	 * @param fs
	 *            the fs to alter
	 * @param data
	 *            Alternating sequence of key names and values for assignment.
	 * @return a new fs, "fs" itself remains unchanged
	 */
	public static FeatureStructure alter(final FeatureStructure fs,
			final Object... data) {
		// With a null fs, no data gives the shared empty FS. With data, the build starts from a
		// fresh structure.
		if (fs == null && (data == null || data.length == 0))
			return emptyFS();
		// The clone ensures the result is never fs itself.
		if (data == null || data.length == 0)
			return (FeatureStructure) fs.clone();
		// Keys and values must pair up, so the length must be even.
		if (data.length % 2 == 1)
			throw new IllegalArgumentException(
					"impair amount of elements in 2nd argument");
		UnpackedFeatureStructure ufs;

		final Set<String> keys = new HashSet<String>();
		FeatureStructure newfs = fs;
		/*
		 * First check if all data pairs are valid and remove overwritten
		 * keys if they exist.
		 */
		for (int i = 0; i < data.length; i += 2) {
			// Every key is checked before anything is built, so a bad pair leaves no partial
			// result. The index in the message is its position in data, always even.
			if (data[i] == null)
				throw new NullPointerException(i + "th element");
			if (!(data[i] instanceof String))
				throw new IllegalArgumentException(i
						+ "th element not a String");
			else if (keys.contains(data[i]))
				throw new IllegalArgumentException("duplicate key: "
						+ data[i]);
			else
				keys.add((String) data[i]);
			// Existing keys are removed before unpacking, so ufs.add never meets a branch that is
			// already present.
			if (newfs != null && has(newfs, (String) data[i]))
				newfs = remove(newfs, (String) data[i]);
		}
		/* Copy old FS into a UnpackedFeatureStructure */
		ufs = newfs == null ? new UnpackedFeatureStructure() : newfs.unpack();

		/* Add pairs */
		for (int i = 0; i < data.length; i += 2)
			ufs.add(FeatureName.forName((String) data[i]),
					convertToFeatureValue(data[i + 1]));

		return ufs.pack();
	}

	/**
	 * Removes a top level branch.
	 * 
	 * @param fs
	 *            the fs
	 * @param name
	 *            the branch's name
	 * @return fs without the branch
	 */
	public static FeatureStructure remove(final FeatureStructure fs,
			final String name) {
		return fs.remove(FeatureName.forName(name));
	}

	/**
	 * Lists all keys of a fs.
	 * 
	 * @param fs
	 *            the fs
	 * @return a set of the keys
	 */
	public static Set<String> getKeys(final FeatureStructure fs) {
		final Enumeration<?> e = fs.branches();
		final Set<String> s = new HashSet<String>();
		while (e.hasMoreElements())
			s.add(((FeatureName) e.nextElement()).toString());
		return s;
	}

	/**
	 * Adds the contents of one fs to another fs.
	 * 
	 * @param fs1
	 *            the basis fs
	 * @param fs2
	 *            the fs to be added
	 * @return a new fs containing the key value pairs from both source fss. If
	 *         a key is available in both source fss, then the value in the new
	 *         fs is taken from fs2.
	 */
	public static FeatureStructure addAll(final FeatureStructure fs1,
			final FeatureStructure fs2) {
		final Set<String> ka = getKeys(fs2);
		// Alternating key/value pairs for alter. Since alter drops those keys from fs1 first,
		// fs2's values win.
		final Object[] oa = new Object[ka.size() * 2];
		int i = 0;
		for (final String k : ka) {
			oa[i++] = k;
			oa[i++] = get(fs2, k);
		}
		return alter(fs1, oa);
	}

	/**
	 * Builds a new Feature Sequence from some items.
	 * 
	 * @param objs
	 *            any number of items
	 * @return sequence containing the items.
	 */
	public static FeatureSequence createSequence(final Object... objs) {
		if (objs == null || objs.length == 0)
			return new FeatureSequence();
		final FeatureValue[] fva = new FeatureValue[objs.length];
		for (int i = 0; i < fva.length; i++)
			fva[i] = convertToFeatureValue(objs[i]);
		return new FeatureSequence(fva);
	}

	/**
	 * A null value stays null. Types other than String, Number and FeatureValue are rejected.
	 */
	private static FeatureValue convertToFeatureValue(final Object o) {
		if (o == null)
			return null;
		if (o instanceof FeatureValue)
			return (FeatureValue) o;
		if (o instanceof String)
			return new StringValue((String) o);
		if (o instanceof Number)
			return new NumericValue((Number) o);
		throw new IllegalArgumentException(o
				+ " neither String nor Number nor FeatureValue");
	}

	/**
	 * Appends one or more values to a key in a fs.
	 * 
	 * @param fs
	 *            the fs
	 * @param key
	 *            the key to which to append the value
	 * @param values
	 *            any number of values
	 * @return a new fs containing the new key value pair(s)
	 */
	public static FeatureStructure append(final FeatureStructure fs,
			final String key, final Object... values) {
		// With no values, fs itself is returned, not a copy as alter would give.
		if (values == null || values.length == 0)
			return fs;
		final FeatureSequence seq;
		// An existing value that is not a sequence becomes the first element. If x is 'a',
		// appending "b" gives ['a', 'b'].
		if (has(fs, key)) {
			final FeatureValue fv = get(fs, key);
			if (fv instanceof FeatureSequence)
				seq = (FeatureSequence) fv;
			else
				seq = new FeatureSequence(new FeatureValue[] { get(fs, key) });
		} else
			seq = new FeatureSequence();
		final int s = seq.size();
		final FeatureValue[] fva = new FeatureValue[s + values.length];
		// copyInto fills the first s slots, and the new values follow from index s.
		seq.copyInto(fva);
		for (int i = 0; i < values.length; i++)
			fva[i + s] = convertToFeatureValue(values[i]);
		return alter(fs, key, new FeatureSequence(fva));
	}

	/**
	 * write a fs into a {@link Writer}, using gulp notation.
	 * 
	 * @param fs
	 *            the feature structure to write
	 * @param out
	 *            the writer to write to
	 * @throws IOException
	 *             when the gulp String can not be writen into out
	 * 
	 */
	public static void toGulp(final FeatureValue fs, final Writer out)
			throws IOException {
		toGulp(fs, out, false);
	}

	private static void toGulp(final FeatureValue fs, final Writer out,
			final boolean parantheses) throws IOException {
		// A null value writes nothing.
		if (fs == null)
			return;
		// Numbers are written unquoted. Other simple values are quoted below.
		if (fs instanceof NumericValue)
			out.write(fs.toString());
		else if (fs instanceof SimpleFeatureValue) {
			out.write('\'');
			// Backslashes are escaped first, then single quotes, so it's becomes 'it\'s'.
			out.write(fs.toString().replace("\\", "\\\\").replace("'", "\\\'"));
			out.write('\'');
		} else if (fs instanceof FeatureValueReference)
			toGulp(((FeatureValueReference) fs).resolve(), out, parantheses);
		else if (fs instanceof FeatureStructure) {
			// Only nested structures get parentheses. Branches are joined by "..", as in
			// a:1..b:'x'.
			if (parantheses)
				out.write('(');
			final Enumeration<?> e = ((FeatureStructure) fs).branches();
			if (e.hasMoreElements()) {
				final FeatureName f = (FeatureName) e.nextElement();
				out.write(f.getName());
				out.write(':');
				toGulp(((FeatureStructure) fs).get(f), out, true);
			}
			while (e.hasMoreElements()) {
				final FeatureName f = (FeatureName) e.nextElement();
				out.write("..");
				out.write(f.getName());
				out.write(':');
				toGulp(((FeatureStructure) fs).get(f), out, true);
			}
			if (parantheses)
				out.write(')');
		} else if (fs instanceof FeatureSequence) {
			// Elements are written with parantheses false, so a structure inside a sequence is not
			// wrapped in parentheses.
			final Enumeration<?> e = ((FeatureSequence) fs).elements();
			out.write('[');
			if (e.hasMoreElements())
				toGulp((FeatureValue) e.nextElement(), out, false);
			while (e.hasMoreElements()) {
				out.write(", ");
				toGulp((FeatureValue) e.nextElement(), out, false);
			}
			out.write(']');
		}
	}

	@Deprecated
	public static void insertIntoDOM(final FeatureStructure fs,
			final Node parent) {
		if (fs == null)
			return;
		final Enumeration<?> e = fs.branches();
		while (e.hasMoreElements()) {
			e.nextElement();
		}
	}
}
