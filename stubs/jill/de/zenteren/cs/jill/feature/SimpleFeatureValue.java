/*
 * Stand-in for a class of JILL's feature classes (de.zenteren.cs.jill.feature),
 * another product that no registry serves; it holds only what FSUtil calls.
 */
package de.zenteren.cs.jill.feature;

/**
 * common type of the atomic values ({@link StringValue}, {@link NumericValue}).
 */
public interface SimpleFeatureValue extends FeatureValue {
}
