/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * a packed feature structure: never changed after packing; its branches keep
 * the order in which they were added.
 */
public class FeatureStructure implements FeatureValue, Cloneable {
	private final Map<FeatureName, FeatureValue> branches;

	FeatureStructure(Map<FeatureName, FeatureValue> branches) {
		this.branches = new LinkedHashMap<FeatureName, FeatureValue>(branches);
	}

	/**
	 * @return the value of the branch, <code>null</code> when absent
	 */
	public FeatureValue get(FeatureName name) {
		return branches.get(name);
	}

	/**
	 * @return a new structure without the branch
	 */
	public FeatureStructure remove(FeatureName name) {
		UnpackedFeatureStructure u = unpack();
		u.branches.remove(name);
		return u.pack();
	}

	public Enumeration<FeatureName> branches() {
		return Collections.enumeration(branches.keySet());
	}

	public UnpackedFeatureStructure unpack() {
		UnpackedFeatureStructure u = new UnpackedFeatureStructure();
		u.branches.putAll(branches);
		return u;
	}

	@Override
	public Object clone() {
		return new FeatureStructure(branches);
	}
}
