/*
 * Checks the program's entry points. The two window mains are expected to show the expired-version
 * message and call exit with status 1, which Stage.exitStatus intercepts. The remaining mains are
 * checked by capturing what they print or by waiting for the window they show.
 */
package GalriRen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Both main windows stop at the version check (its stand-in refuses); the small mains.
public class StartTest {
	private static final String HOME = "/Users/" + System.getProperty("user.name");

	@Test
	public void configuratorStartStopsAtTheExpiredVersion() {
		// Deleted first, so its existence afterwards shows that main wrote it before stopping.
		new File(HOME + "/Makerlab/ESP8266/docs_info.json").delete();
		assertEquals(1, Stage.exitStatus(() -> SEF_1_site_v2.main(null)));
		Stage.expectMessage("程式已過期，請聯絡老師 [EXPIRED]");
		assertTrue(new File(HOME + "/Makerlab/ESP8266/docs_info.json").exists());
	}

	@Test
	public void generatorStartStopsAtTheExpiredVersion() {
		Stage.messages.clear();
		assertEquals(1, Stage.exitStatus(() -> SEF_1_site_v1.main(null)));
		Stage.expectMessage("程式已過期，請聯絡老師 [EXPIRED]");
		assertTrue(new File(HOME + "/CorvidLab/SEF/docs_info.json").exists());
	}

	@Test
	public void serialMainPrintsTheBoardPort() {
		// The serial main lists the available ports, which must include a pseudo-terminal.
		assertTrue(printed(() -> SEF_4_Serial.main(null)).contains("Pseudo-Terminal Device"));
	}

	@Test
	public void firebaseMainShowsTheLoadingWindow() {
		SEF_3_firebase.main(null);
		Stage.waitFor(() -> Stage.window("載入中") != null, "loading window");
		// Waits until the animation reaches three dots.
		Stage.waitFor(() -> SEF_3_firebase.L_Loading_dot.getText().equals("● ● ●"), "loading dots");
		assertEquals("載入中", Stage.find(SEF_3_firebase.systemA.getContentPane(), JLabel.class, null).getText());
	}

	@Test
	public void docOperatorMainRoundTripsItsFile() {
		String out = printed(() -> SEF_2_docOperator.main(null));
		// The doc main writes 25 values, ABC0 to ABC24, and prints what it reads back.
		assertTrue(out, out.contains("[ABC0, ABC1, ABC2, ABC3, ABC4, ABC5, ABC6, ABC7, ABC8, ABC9, ABC10, ABC11, ABC12, "
				+ "ABC13, ABC14, ABC15, ABC16, ABC17, ABC18, ABC19, ABC20, ABC21, ABC22, ABC23, ABC24]"));
	}

	@Test
	public void testMainPrintsThePartsOfABoardLine() {
		// The output is three lines: a, 12323 and 2309.
		assertEquals("a\n12323\n2309\n", printed(() -> SEF_0_test.main(null)));
	}

	private static String printed(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush with UTF-8, so all output is in the buffer and decodes the same way below.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			// Restored even when main throws, so later tests print normally.
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}
}
