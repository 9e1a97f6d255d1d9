/*
 * Shows the entries of a backing bundle whose keys start with a dot-ended prefix, with the prefix
 * removed from each key.
 */
package de.zenteren.cs8.mnscholz.util.resourceBundle;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class PrefixedResourceBundle extends ResourceBundle
{
	public final String prefix;
	public final ResourceBundle backingBundle;
	
	public PrefixedResourceBundle(ResourceBundle backingBundle, String prefix)
	{
		// Both "app" and "app." become "app.".
		this.prefix = prefix.endsWith(".") ? prefix : prefix + "." ;
		this.backingBundle = backingBundle;
	}
	
	@Override
	public Enumeration<String> getKeys() {
		Enumeration<String> e = backingBundle.getKeys();
		Vector<String> v = new Vector<String>();
		while(e.hasMoreElements()){
			String s = e.nextElement();
			if(s.startsWith(prefix))
				v.add(s.substring(prefix.length()));
		}
		return v.elements();
	}

	@Override
	protected Object handleGetObject(String key) {
		// ResourceBundle.getObject on the backing bundle throws MissingResourceException when the
		// prefixed key is absent.
		return backingBundle.getObject(prefix + key);
	}
}
