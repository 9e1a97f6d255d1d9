/*
 * Checks Interval containment, overlap, equality and ordering when each end may be open or closed.
 */
package de.zenteren.cs8.mnscholz.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class IntervalTest {
	@Test
	void comparesIntervalsAtOpenAndClosedEnds() {
		Interval closed = new Interval(2, 5, true, true);
		Interval leftOpen = new Interval(2, 3, false, true);
		// Span(2, 5) acts as [2, 5): start included, end excluded, as the equality check below
		// confirms.
		Span span = new Span(2, 5), next = new Span(5, 7);
		assertTrue(closed.contains(5) && span.contains(2));
		assertFalse(span.contains(5) || leftOpen.contains(2));
		assertTrue(closed.contains(span));
		assertFalse(span.contains(closed));
		assertTrue(span.totallyLeftOf(next) && next.totallyRightOf(span));
		assertFalse(span.overlapsWith(next));
		// closed includes 5 and next starts at 5, so they overlap, whereas span excludes 5 and
		// does not.
		assertTrue(closed.overlapsWith(next));
		assertEquals(new Interval(2, 5, true, false), span);
		assertNotEquals(closed, span);
		List<Interval> l = new ArrayList<Interval>(List.of(next, leftOpen, closed));
		// At the shared start 2, the closed-start interval sorts before the open-start one.
		l.sort(Interval.firstStartComparator);
		assertEquals(List.of(closed, leftOpen, next), l);
	}
}
