/*
 * Tests MemLeakCheck by running its main with standard output captured and checking the exact
 * printed lines plus the ten pages and images it writes beside the template. The capture helper is
 * also used by ChartCheckTest.
 */
package com.melnenia;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Runs in the working directory surefire gives, where the hard-coded paths are file names. */
class MemLeakCheckTest {
	private static final String DIR = "C:\\work\\zingchart_rhino\\memleak\\";
	private static final Path TEMPLATE = Paths.get(DIR + "index.cfm");

	/** What the program prints to standard output. */
	static String printed(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush sends each println straight into the buffer.
		System.setOut(new PrintStream(captured, true));
		try {
			program.run();
		} finally {
			// Restoring in finally keeps a throwing program from leaving standard output
			// redirected for later tests.
			System.setOut(out);
		}
		// Decodes with the platform default charset.
		return captured.toString();
	}

	@Test
	void rendersTenChartsIntoPages() throws Exception {
		Files.copy(Paths.get(System.getProperty("basedir"), "zingchart_rhino/memleak/index.cfm"), TEMPLATE, REPLACE_EXISTING);

		String output = printed(() -> MemLeakCheck.main(new String[0]));

		StringBuilder expected = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Builds "ITEM:0" through "ITEM:9" each with the platform line separator, then DONE;
			// exact equality rejects any extra output.
			expected.append("ITEM:").append(i).append(System.lineSeparator());
		}
		assertEquals(expected + "DONE" + System.lineSeparator(), output);
		for (int i = 0; i < 10; i++) {
			String html = Files.readString(Paths.get(DIR + "index" + i + ".html"));
			assertFalse(html.contains("<cfchart/>"));
			// Matches a name such as zcABCDEFGH3.png for page 3; group 1 is the file name and
			// group 2 the id reused in the map and node ids.
			Matcher src = Pattern.compile("src=\"((zc[A-Z]{8}" + i + ")\\.png)\"").matcher(html);
			assertTrue(src.find(), html);
			BufferedImage png = ImageIO.read(new File(DIR + src.group(1)));
			assertEquals(500, png.getWidth());
			assertEquals(500, png.getHeight());
			assertTrue(html.contains("<map id=\"" + src.group(2) + "-map\" name=\"" + src.group(2) + "-map\">\n<area "), html);
			assertTrue(html.contains("id=\"" + src.group(2) + "-plot0-node0\""), html);
		}
	}

	@Test
	void withoutTemplateReportsTheFailure() throws Exception {
		// With no template, main must throw after printing its failure message and before DONE.
		Files.deleteIfExists(TEMPLATE);

		String output = printed(() -> assertThrows(RuntimeException.class, () -> MemLeakCheck.main(new String[0])));

		assertTrue(output.contains("Oops.. some exception.. "), output);
		assertFalse(output.contains("DONE"), output);
	}
}
