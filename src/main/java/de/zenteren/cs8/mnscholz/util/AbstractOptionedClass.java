/*
 * Base for classes that keep an Options object, given at construction, for subclasses to read.
 */
package de.zenteren.cs8.mnscholz.util;

import de.zenteren.cs8.mnscholz.util.options.Options;

public abstract class AbstractOptionedClass {
	protected Options options;
	
	protected AbstractOptionedClass(Options options) {
		this.options = options;
	}
}
