/*
 * Runs ChartCheck end to end against a local HTTP server that answers its chart data requests,
 * reached by pointing the JVM-wide proxy properties at that server before all tests and clearing
 * them after. Each test prepares the template in the fixed folder, runs main with standard output
 * captured, then checks the printed lines, the written page and the image. All tests share the one
 * server and the proxy properties, so the failure test swaps the port and restores it in finally.
 */
package com.melnenia;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import example.charts.ChartDataServer;

/** Serves stubs/charts as the chart data host, reached through the JVM's proxy settings. */
class ChartCheckTest {
	private static final String DIR = "C:\\work\\zingchart_rhino\\zingchart\\";
	private static final Path TEMPLATE = Paths.get(DIR + "index.cfm");
	private static final Path PAGE = Paths.get(DIR + "index.html");
	private static HttpServer server;

	@BeforeAll
	static void serveCharts() throws Exception {
		// Port 0 lets the system pick a free port, read back from the server address below; if
		// "basedir" is unset, Paths.get receives null and setup fails.
		server = ChartDataServer.start(0, Paths.get(System.getProperty("basedir"), "stubs/charts"));
		// These properties route plain-HTTP URL connections through the local server, which
		// answers by request path, so the data URL's own host is never contacted.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterAll
	static void stopServing() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static String run() {
		return MemLeakCheckTest.printed(() -> ChartCheck.main(new String[0]));
	}

	@Test
	void rendersTheServedChartIntoThePage() throws Exception {
		Files.copy(Paths.get(System.getProperty("basedir"), "zingchart_rhino/zingchart/index.cfm"), TEMPLATE, REPLACE_EXISTING);

		String output = run();

		// Requires exactly five lines labelled A, B, C, D and Z in that order, each with digits
		// and a line break, e.g. "A:12\nB:3\nC:40\nD:7\nZ:62\n".
		assertTrue(output.matches("(?s)A:\\d+\\RB:\\d+\\RC:\\d+\\RD:\\d+\\RZ:\\d+\\R"), output);
		String html = Files.readString(PAGE);
		assertFalse(html.contains("<cfchart/>"));
		assertTrue(html.contains("src=\"zc.png\" usemap=\"#zc-map\""), html);
		assertTrue(html.contains("<map id=\"zc-map\" name=\"zc-map\">\n<area "), html);
		assertTrue(html.contains("id=\"zc-plot0-node0\" title=\"North 35\""), html);
		assertTrue(html.contains("<script type=\"application/json\" id=\"zc-nodeinfo\">"), html);
		BufferedImage png = ImageIO.read(new File(DIR + "zc.png"));
		assertEquals(1000, png.getWidth());
		assertEquals(500, png.getHeight());
	}

	@Test
	void pageWithoutChartTagIsWrittenUnchanged() throws Exception {
		String page = "<html><body>No chart here</body></html>\n";
		Files.writeString(TEMPLATE, page);

		run();

		assertEquals(page, Files.readString(PAGE));
	}

	@Test
	void chartMissingOnTheHostReportsTheFailure(@TempDir Path empty) throws Exception {
		HttpServer emptyHost = ChartDataServer.start(0, empty);
		System.setProperty("http.proxyPort", String.valueOf(emptyHost.getAddress().getPort()));
		// Deleting the page first makes its absence afterwards prove the failing run wrote
		// nothing.
		Files.deleteIfExists(PAGE);
		try {
			// assertThrows runs inside printed so the message printed before the exception is
			// still captured.
			String output = MemLeakCheckTest.printed(() -> assertThrows(RuntimeException.class, () -> ChartCheck.main(new String[0])));

			assertTrue(output.contains("Oops.. some exception.. "), output);
			// No Z line shows the program stopped before its last step.
			assertFalse(output.contains("Z:"), output);
			assertFalse(Files.exists(PAGE));
		} finally {
			emptyHost.stop(0);
			// Restoring the shared server's port keeps tests that run after this one reaching the
			// chart data.
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}
}
