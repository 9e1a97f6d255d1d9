/*
 * A one-method predicate plus helpers that build new filters by negating one filter or by
 * combining several that must all pass.
 */
package de.zenteren.cs8.mnscholz.util;

public interface Filter<T> {
	
	public boolean passes(T t);
	
	public final static class Util {
		
		private Util() {}
		
		public static <T> Filter<T> inverseFilter(final Filter<T> f) {
			return new Filter<T>() {
			
				@Override
				public boolean passes(T t) {
					return ! f.passes(t);
				}
			};
		}
		
		@SuppressWarnings("unchecked")
		public static <T> Filter<T> join(final Filter<? super T>... fs) {
			return new Filter<T>() {
			
				@Override
				public boolean passes(T t) {
					// Stops at the first rejecting filter; a ClassCastException from any filter
					// also counts as rejection.
					try {
						for (Filter<? super T> f: fs)
							if (! f.passes(t))
								return false;
					} catch (ClassCastException e) {
						return false;
					}
					return true;
				}
			};
		}
	}
}
