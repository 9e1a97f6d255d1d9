/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

/**
 * a sequence of values.
 */
public class FeatureSequence implements FeatureValue {
	private final FeatureValue[] values;

	public FeatureSequence() {
		this(new FeatureValue[0]);
	}

	public FeatureSequence(FeatureValue[] values) {
		this.values = values.clone();
	}

	public int size() {
		return values.length;
	}

	public void copyInto(FeatureValue[] a) {
		System.arraycopy(values, 0, a, 0, values.length);
	}

	public Enumeration<FeatureValue> elements() {
		return Collections.enumeration(Arrays.asList(values));
	}
}
