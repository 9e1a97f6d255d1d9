/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

import java.util.HashMap;
import java.util.Map;

/**
 * name of a branch; one instance a name.
 */
public final class FeatureName {
	private static final Map<String, FeatureName> names = new HashMap<String, FeatureName>();

	private final String name;

	private FeatureName(String name) {
		this.name = name;
	}

	public static synchronized FeatureName forName(String name) {
		return names.computeIfAbsent(name, FeatureName::new);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
