/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

/**
 * a numeric value.
 */
public class NumericValue implements SimpleFeatureValue {
	private final Number value;

	public NumericValue(Number value) {
		this.value = value;
	}

	public Number toNumber() {
		return value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
