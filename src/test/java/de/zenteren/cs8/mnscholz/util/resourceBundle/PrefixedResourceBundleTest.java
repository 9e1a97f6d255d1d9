/*
 * Checks that PrefixedResourceBundle shows only the base keys under a prefix, with the prefix
 * stripped.
 */
package de.zenteren.cs8.mnscholz.util.resourceBundle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PrefixedResourceBundleTest
{
	@Test
	void showsThePrefixedKeys()
	{
		ResourceBundle base = new ListResourceBundle()
		{
			@Override
			protected Object[][] getContents()
			{
				return new Object[][] { { "app.title", "T" }, { "app.size", "3" }, { "other", "o" } };
			}
		};
		// The prefix given without its dot still maps "title" to "app.title", and "other" stays
		// out of the keys; "app." works as well.
		PrefixedResourceBundle p = new PrefixedResourceBundle(base, "app");
		assertEquals("T", p.getString("title"));
		assertEquals(Set.of("title", "size"), Set.copyOf(Collections.list(p.getKeys())));
		assertEquals("3", new PrefixedResourceBundle(base, "app.").getString("size"));
	}
}
