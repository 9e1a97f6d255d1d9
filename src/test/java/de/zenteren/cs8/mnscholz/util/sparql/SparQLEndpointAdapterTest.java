/*
 * Starts an in-memory Fuseki server on a free port over a small Jena model and runs SELECT queries
 * through SparQLEndpointAdapter, checking how each binding reports value, kind, language and
 * datatype.
 */
package de.zenteren.cs8.mnscholz.util.sparql;

import static org.junit.jupiter.api.Assertions.*;

import de.zenteren.cs8.mnscholz.util.options.Options;
import de.zenteren.cs8.mnscholz.util.sparql.SparQLEndpointAdapter.Result;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.jena.fuseki.main.FusekiServer;
import org.apache.jena.query.DatasetFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.junit.jupiter.api.Test;

class SparQLEndpointAdapterTest
{
	@Test
	void selectsFromAFusekiEndpoint()
	{
		// Holds double quotes, an apostrophe, a backslash and a newline, so the query only matches
		// if quoteRDFLiteral escapes each of them.
		String odd = "say \"hi\", it's a \\ and\na line";
		Model m = ModelFactory.createDefaultModel();
		Property p = m.createProperty("urn:x:p");
		Resource a = m.createResource("urn:x:a");
		a.addProperty(p, "Hallo", "de");
		a.addProperty(p, m.createResource("urn:x:b"));
		a.addLiteral(p, m.createTypedLiteral(42));
		m.createResource("urn:x:c").addProperty(p, odd);
		FusekiServer f = FusekiServer.create().port(0).add("/ds", DatasetFactory.create(m)).build().start();
		try
		{
			// url points at the dataset's sparql service on the port Fuseki chose.
			SparQLEndpointAdapter s = new SparQLEndpointAdapter(Options.create(Map.of(
					"url", "http://localhost:" + f.getPort() + "/ds/sparql",
					"args.query", "${query}", "args.output", "xml")));
			Result[] r = s.selectQuery("SELECT ?o WHERE { <urn:x:a> <urn:x:p> ?o }");
			// Compared as a set since SPARQL leaves row order open without ORDER BY; "null" marks
			// a missing language or datatype, and 42 comes back typed xsd:int.
			assertEquals(Set.of("VarBinding(\"o\", \"urn:x:b\", \"uri\", \"null\", \"null\")",
					"VarBinding(\"o\", \"Hallo\", \"literal\", \"de\", \"null\")",
					"VarBinding(\"o\", \"42\", \"literal\", \"null\", \"http://www.w3.org/2001/XMLSchema#int\")"),
					Stream.of(r).map(b -> b.get("o").toString()).collect(Collectors.toSet()));

			r = s.selectQuery("SELECT ?s WHERE { ?s <urn:x:p> " + SparQLUtil.quoteRDFLiteral(odd) + " }");
			assertEquals(1, r.length);
			assertEquals("urn:x:c", r[0].get("s").value);
			assertThrows(NullPointerException.class, () -> s.selectQuery(null));
			assertThrows(RuntimeException.class, () -> s.selectQuery("SELECT ?s WHERE {"));
		}
		finally
		{
			// Stopping in finally frees the port even when an assertion fails.
			f.stop();
		}
	}
}
