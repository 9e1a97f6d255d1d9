/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

/**
 * a value standing for another value.
 */
public interface FeatureValueReference extends FeatureValue {
	/**
	 * @return the value referred to
	 */
	FeatureValue resolve();
}
