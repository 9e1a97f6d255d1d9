/*
 * Stores string options under string keys and offers prefixed views of them. Base keeps the
 * entries in its own HashMap, and Proxy reads and writes that same map by putting its prefix in
 * front of each key. Base.subset keeps one Proxy per prefix, and Proxy.subset joins its own prefix
 * to the new one and asks its Base, so nested views all share one map. clone copies the current
 * entries into a new, unconnected Base.
 */
package de.zenteren.cs8.mnscholz.util.options;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class Options implements Cloneable
{
	public abstract boolean exists(String key);

	public abstract String get(String key);

	public abstract String get(String key, String defaultValue);

	public abstract void set(String key, String value);

	public abstract String[] getKeys();
	
	public abstract Options subset(String key);
	
	@Override
	public Object clone()
	{
		String[] ks = getKeys();
		Map<String, String> m = new HashMap<String, String>(ks.length + 10);
		for(String k : ks)
			m.put(k, get(k));
		
		// The copy is always a Base; when cloning a Proxy, the copied keys have the prefix
		// removed.
		return create(m);
	}

	
	@Override
	public String toString()
	{
		String s = "";
		for(String k : getKeys())
			s += ", " + k + " => " + get(k);
		
		// substring(2) drops the leading ", ", so keys a=1 and b=2 print as "{a => 1, b => 2}".
		return "{" + (s.isEmpty() ? "" : s.substring(2)) + "}";
	}
	
	public static Options create(Map<String, String> o)
	{
		// Non-empty input is copied, so later changes to the caller's map do not reach this
		// Options.
		if(o == null || o.isEmpty())
			return new Base(new HashMap<String, String>());
		return new Base(new HashMap<String, String>(o));
	}
	
	public static Options create()
	{
		return create(null);
	}

	private static class Proxy extends Options
	{
		Base b;
		String prefix;
		
		
		Proxy(Options.Base b, String prefix)
		{
			this.prefix = prefix;
			this.b = b;
		}

		@Override
		public boolean exists(String k)
		{
			return b.o.containsKey(prefix + k);
		}

		@Override
		public String get(String k)
		{
			return b.o.get(prefix + k);
		}

		@Override
		public String get(String k, String d)
		{
			// containsKey is checked so that a key stored with a null value returns null instead
			// of the default.
			return b.o.containsKey(prefix + k) ? b.o.get(prefix + k) : d;
		}

		@Override
		public String[] getKeys()
		{
			// With prefix "db.", the keys "db.host" and "dbx" give only "host", sorted by the
			// TreeSet.
			SortedSet<String> s = new TreeSet<String>();
			for(String k : b.o.keySet())
				if(k.startsWith(prefix))
					s.add(k.substring(prefix.length()));
			
			return s.toArray(new String[s.size()]);
		}

		@Override
		public void set(String k, String v)
		{
			b.o.put(prefix + k, v);
		}
		
		@Override
		public Options subset(String key)
		{
			// Prefixes are joined with no separator, so subset("a.").subset("b.") reads keys that
			// start with "a.b.".
			return b.subset(this.prefix + key);
		}
		
	}
	
	private static class Base extends Options
	{
		private Map<String, String> o;
		private Map<String, Proxy> p = new HashMap<String, Proxy>();
		
		Base(Map<String, String> o)
		{
			this.o = o;
		}
		
		@Override
		public boolean exists(String k)
		{
			return o.containsKey(k);
		}

		@Override
		public String get(String k)
		{
			return o.get(k);
		}

		@Override
		public String get(String k, String d)
		{
			return o.containsKey(k) ? o.get(k) : d;
		}

		@Override
		public String[] getKeys()
		{
			String[] keys = o.keySet().toArray(new String[0]);
			Arrays.sort(keys);
			return keys;
		}

		@Override
		public void set(String k, String v)
		{
			o.put(k, v);
		}
		
		@Override
		public Options subset(String prefix)
		{
			// Repeated calls with the same prefix return the same cached Proxy.
			if(!p.containsKey(prefix))
				p.put(prefix, new Proxy(this, prefix));
			
			return p.get(prefix);
		}
	}

}
