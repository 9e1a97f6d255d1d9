/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * a feature structure under construction.
 */
public class UnpackedFeatureStructure {
	final Map<FeatureName, FeatureValue> branches = new LinkedHashMap<FeatureName, FeatureValue>();

	public void add(FeatureName name, FeatureValue value) {
		branches.put(name, value);
	}

	public FeatureStructure pack() {
		return new FeatureStructure(branches);
	}
}
