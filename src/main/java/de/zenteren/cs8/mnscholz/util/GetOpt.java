/*
 * Parses command-line arguments getopt(1)-style against an options string in which a letter
 * followed by ':' takes a value. The constructor does all the parsing, filling the option map and
 * the leftover arguments that the getters then read.
 */
package de.zenteren.cs8.mnscholz.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Class <code>GetOpt</code> implements a simple but powerful GetOpt(1)
 * equivalent.
 * 
 * 
 */
public class GetOpt {
	public class GetOptException extends RuntimeException {
		public static final long serialVersionUID = 48654367389L;

		public GetOptException() {
			super();
		}

		public GetOptException(final String message, final Throwable cause) {
			super(message, cause);
		}

		public GetOptException(final String message) {
			super(message);
		}

		public GetOptException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Maps each seen option to its values; flags map to null, so isSet reports them while get
	 * returns an empty array.
	 */
	Map<Character, ArrayList<String>> optsmap = new HashMap<Character, ArrayList<String>>();
	String[] rest = null;

	public GetOpt(String options, String[] args) {
		if (args == null || args.length == 0) {
			rest = new String[0];
			return;
		}
		if (options == null || options.length() == 0) {
			rest = args;
			return;
		}
		Map<Character, Boolean> hasvaluemap = new HashMap<Character, Boolean>();
		for (int i = 0; i < options.length(); i++) {
			// A ':' where a letter is expected, such as a leading or doubled colon, rejects the
			// whole options string.
			if (options.charAt(i) == ':')
				throw new GetOptException("illegal options string");
			if (options.length() > i + 1 && options.charAt(i + 1) == ':') { // has
																			// argument
				hasvaluemap.put(options.charAt(i), true);
				i++;
			} else
				hasvaluemap.put(options.charAt(i), false);
		}
		int i; /* look for options */
		LinkedList<Character> param = new LinkedList<Character>();
		for (i = 0; i < args.length; i++) {
			String a = args[i];
			if (a.equals("--")) {
				i++;
				break;
			}
			// A lone "-" counts as a plain argument, and a value starting with '-' is parsed as
			// options rather than as a value.
			if (a.startsWith("-") && a.length() > 1) {
				/* following is an option */
				a = a.substring(1);
				for (char c : a.toCharArray()) {
					if (!hasvaluemap.containsKey(c))
						throw new GetOptException("unknown option " + c);
					if (hasvaluemap.get(c) == true) {
						param.addLast(c);
					} else {
						optsmap.put(c, null);
					}
				}
			} else {
				// Value-taking letters receive plain arguments first in, first out; with options
				// "ab:" and {"-ab","x","f"}, a is set, b gets "x", and "f" stops parsing with rest
				// {"f"}.
				if (param.isEmpty())
					break;
				char c = param.removeFirst();
				if (!optsmap.containsKey(c)) {
					optsmap.put(c, new ArrayList<String>());
				}
				optsmap.get(c).add(a);
			}
		}
		if (!param.isEmpty())
			throw new GetOptException("no args for options " + param);
		// At this point i is just past "--", at the first unconsumed argument, or equal to
		// args.length when everything was parsed.
		rest = new String[args.length - i];
		System.arraycopy(args, i, rest, 0, args.length - i);
	}

	public String[] getRest() {
		return rest.clone();
	}

	public String[] get(char opt) {
		ArrayList<String> s = optsmap.get(opt);
		return s == null ? new String[0] : s.toArray(new String[0]);
	}

	public String getAvailableOptions() {
		StringBuffer b = new StringBuffer();
		for (char c : optsmap.keySet()) {
			b.append(c);
		}
		return b.toString();
	}

	public boolean isSet(char opt) {
		return optsmap.containsKey(opt);
	}

}
