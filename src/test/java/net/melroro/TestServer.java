package net.melroro;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.jena.fuseki.embedded.FusekiServer;

/**
 * Starts the embedded Fuseki server from the shipped fuseki.ttl once per test run, on the port
 * that the default constructors use, with empty stores under the working directory (target/).
 */
public class TestServer {
	private static FusekiServer server;

	public static synchronized void start() throws IOException {
		// Only the first call starts the server; synchronized keeps concurrent test classes from
		// starting two.
		if (server != null)
			return;
		// Set before any adapter is built, so the no-argument constructors reach this server.
		System.setProperty("fuseki.host", "localhost");
		Path stores = new File("TDB2").toPath();
		// Deletes the deepest paths first, so each directory is empty before it is removed and
		// every run starts with empty stores.
		if (Files.exists(stores)) {
			try (Stream<Path> paths = Files.walk(stores)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		server = FusekiServer.create().setPort(3030).parseConfigFile("../fuseki.ttl").build();
		server.start();
		// Stops the server when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
	}
}
