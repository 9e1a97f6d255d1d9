package de.zenteren.cs8.mnscholz.util;

import java.util.Locale;

/**
 * utility to help with {@link Locale}s.
 * 
 */
public class LocaleUtil {

	private LocaleUtil() {
	}
	
	/**
	 * parses a locale String (e.g., user input) from "&lt;language&gt;" over "&lt;language&gt;-&lt;country&gt;" to "&lt;language&gt;-&lt;country&gt;-&lt;variant&gt;".
	 * @param l String to parse
	 * @return parsed Locale
	 */
	public static Locale parseLocale(final String l) {
		if (l == null)
			return null;
		Locale loc = null;
		final String[] a = l.split("\\-|\\_", 3);
		if (a.length == 3)
			loc = new Locale(a[0], a[1], a[2]);
		if (a.length == 2)
			loc = new Locale(a[0], a[1]);
		if (a.length == 1)
			loc = new Locale(a[0]);
		return loc;
	}

}
