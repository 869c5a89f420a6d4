/*
 * Serves a fixed page from a local HTTP server, writes ServerWebAddress.txt into a temp directory,
 * then runs the launcher in a child JVM from there. It checks that the exit code is 0 and that the
 * output has the "Opening" line and the page text.
 */
package com.syrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class PostInstallWelcomePageLauncherTest {

	@Test
	public void opensTheLocalAddressInTheBrowser() throws Exception {
		// Port 0 lets the OS choose a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] page = "Welcome page".getBytes();
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			File dir = Files.createTempDirectory("launcher").toFile();
			// The expected "Opening" address is the server root, not the listed welcome path.
			Files.writeString(new File(dir, "ServerWebAddress.txt").toPath(), "http://example.com/\n" + url + "welcome\n");
			ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					new File("target/classes").getAbsolutePath(), PostInstallWelcomePageLauncher.class.getName());
			// Merging stderr puts all child output into one stream for the assertions.
			builder.directory(dir).redirectErrorStream(true).environment().put("XDG_DATA_HOME", new File("stubs").getAbsolutePath());
			Process process = builder.start();
			String output = new String(process.getInputStream().readAllBytes());
			// Output is read fully before waitFor and serves as each failure message.
			assertEquals(output, 0, process.waitFor());
			assertTrue(output, output.contains("\nOpening " + url + "\n"));
			assertTrue(output, output.contains("Welcome page"));
		} finally {
			server.stop(0);
		}
	}

}
