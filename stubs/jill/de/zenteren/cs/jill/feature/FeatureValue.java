/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

/**
 * common type of all values in a feature structure.
 */
public interface FeatureValue {
}
