/*
 * Checks that SchemaGraph, built from pairs of a document and one of its dependencies, gathers
 * transitive dependencies and still ends on cycles and self-references.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.xsd.graph.SchemaGraph;

/** 013_jaxws: the dependency graph of WSDL and XSD documents. */
class SchemaGraphTest {
	@Test
	void allDependenciesAreGatheredThroughTheGraphAndCyclesEnd() {
		// From a.wsdl the walk reaches b.xsd, then c.xsd, then e.xsd. The pairs c to b and c to c
		// lead back to documents already gathered, so the walk stops with three keys, and a.wsdl
		// itself is not added. e.xsd has no outgoing pair, so its set stays empty.
		SchemaGraph graph = new SchemaGraph(new String[][] { { "a.wsdl", "b.xsd" }, { "b.xsd", "c.xsd" }, { "c.xsd", "b.xsd" },
				{ "c.xsd", "c.xsd" }, { "c.xsd", "e.xsd" } });
		Hashtable<String, Boolean> deps = new Hashtable<String, Boolean>();
		graph.gatherAllDependencies("a.wsdl", deps);
		assertEquals(Set.of("b.xsd", "c.xsd", "e.xsd"), deps.keySet());
		deps.clear();
		graph.gatherAllDependencies("e.xsd", deps);
		assertEquals(0, deps.size());
	}
}
