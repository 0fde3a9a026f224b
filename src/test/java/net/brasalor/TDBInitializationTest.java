/*
 * Checks that TDBInitialization fills a named TDB2 store with the ontology, and that
 * Notation.tdbInitialization prepares the stores the server answers on.
 */
package net.brasalor;

import static org.junit.Assert.assertTrue;

import org.apache.jena.query.Dataset;
import org.apache.jena.query.ReadWrite;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.tdb2.TDB2Factory;
import org.apache.jena.vocabulary.OWL;
import org.apache.jena.vocabulary.RDF;
import org.junit.BeforeClass;
import org.junit.Test;

import net.melroro.FusekiConnection;
import net.melroro.TestServer;

public class TDBInitializationTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void loadsTheOntologyIntoTheNamedStore() {
		new TDBInitialization("initcheck");
		// The store is opened by name under ./TDB2 and read inside a READ transaction, which
		// finally always ends.
		Dataset dataset = TDB2Factory.connectDataset("./TDB2/initcheck");
		dataset.begin(ReadWrite.READ);
		try {
			Model model = dataset.getNamedModel("initcheck");
			assertTrue(model.contains(Notation.creRes(Notation.prefixBase, "Device"), RDF.type, OWL.Class));
			assertTrue(model.contains(Notation.creRes(Notation.prefixBase, "detectFault"), RDF.type, OWL.ObjectProperty));
		} finally {
			dataset.end();
		}
	}

	@Test
	public void preparesTheStoresThatTheServerServes() {
		Notation.tdbInitialization();
		FusekiConnection connection = new FusekiConnection("localhost", "3030");
		// The same ASK for an ontology class goes to both the resource and the observation models.
		String ask = Notation.PREFIX + "ASK {fiesta-iot:Thermometer rdf:type owl:Class}";
		assertTrue(connection.resModel.Select1(ask).execAsk());
		assertTrue(connection.obsModel.Select1(ask).execAsk());
	}
}
