/*
 * Checks that parseLocale splits at hyphens or underscores into language, country and variant,
 * everything after the country, underscores included, becoming the variant.
 */
package de.zenteren.cs8.mnscholz.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleUtilTest {
	@Test
	void parsesLanguageCountryAndVariant() {
		assertEquals(Locale.GERMAN, LocaleUtil.parseLocale("de"));
		assertEquals(Locale.GERMANY, LocaleUtil.parseLocale("de-DE"));
		assertEquals(Locale.GERMANY, LocaleUtil.parseLocale("de_DE"));
		assertEquals(new Locale("es", "ES", "Traditional_WIN"), LocaleUtil.parseLocale("es_ES_Traditional_WIN"));
	}
}
