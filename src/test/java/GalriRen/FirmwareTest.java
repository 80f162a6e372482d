/*
 * Checks the firmware window. start rebuilds the generator, deletes any firmware image under
 * route, logs in and clicks 韌體, so each test sees a fresh download. stop closes the port and
 * disposes both windows. Tests compare the downloaded image with the copy in stubs/files and with
 * the board's flash file in stubs/run.
 */
package GalriRen;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The firmware window (SEF_8_uploadFirmware), opened from the code generator's 韌體 button after a login.
public class FirmwareTest {
	/**
	 * The image is deleted before the login, so its presence afterwards shows that the firmware
	 * window fetched it.
	 */
	private File image;

	@Before
	public void start() {
		Stage.messages.clear();
		Stage.startGenerator();
		image = new File(SEF_1_site_v2.route + "firmware.ino.generic.bin");
		image.delete();
		Stage.login("s1A-bob", "bob12");
		Stage.expectMessage("登入成功");
		Stage.click(SEF_1_site_v1.system.getContentPane(), "韌體");
	}

	@After
	public void stop() {
		SEF_4_Serial.chosenPort.closePort();
		window().dispose();
		SEF_1_site_v1.system.dispose();
	}

	private static JFrame window() {
		return Stage.get(SEF_8_uploadFirmware.class, "systemU");
	}

	private static void choosePort() {
		JComboBox<?> ports = Stage.get(SEF_8_uploadFirmware.class, "CB_serial");
		// The board's port must be listed with its name in parentheses before it is selected.
		assertTrue(ports.getItemAt(1).toString().startsWith(Stage.PORT + " ("));
		Stage.onEdt(() -> ports.setSelectedIndex(1));
	}

	@Test
	public void windowFetchesTheImageAndAPortUnlocksUpload() throws Exception {
		assertTrue(window().isShowing());
		assertFalse(SEF_1_site_v1.system.isEnabled());
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/files/firmware.ino.generic.bin")), Files.readAllBytes(image.toPath()));
		// Upload stays disabled until a port is chosen.
		assertFalse(Stage.<JButton>get(SEF_8_uploadFirmware.class, "B_upload").isEnabled());
		choosePort();
		assertTrue(Stage.<JButton>get(SEF_8_uploadFirmware.class, "B_upload").isEnabled());
	}

	@Test
	public void uploadFlashesTheBoardAndRestartsIt() throws Exception {
		choosePort();
		// Only the log written after this length is compared, so earlier board traffic does not
		// matter.
		int logged = Stage.boardLog().length();
		Stage.click(window().getContentPane(), "上傳韌體");
		Stage.expectMessage("韌體上傳成功");
		// The progress bar ends at 100 once the upload succeeds.
		assertEquals(100, Stage.<JProgressBar>get(SEF_8_uploadFirmware.class, "PB_precent").getValue());
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(Path.of("stubs/run/flash.bin")));
		// The board must receive #, then Q, then restart, and nothing else after the upload.
		Stage.waitFor(() -> Stage.boardLog().substring(logged).equals("taken #\ntaken Q\nrestart\n"), "#, Q, R at the board");
	}

	@Test
	public void resourceCheckShowsWhatExists() {
		Stage.click(window().getContentPane(), "電腦資源檢測");
		JFrame check = Stage.get(SEF_8_uploadFirmware.class, "systemC");
		assertTrue(check.isShowing());
		assertFalse(window().isEnabled());
		// Three checkboxes report, in order, whether the uploader, the uploader file and the
		// firmware file exist.
		assertEquals("[Uploader true, Uploader File true, Firmware File true]", Stage.all(check.getContentPane(), JCheckBox.class)
				.stream().map(c -> c.getText() + " " + c.isSelected()).toList().toString());
		Stage.onEdt(() -> check.dispatchEvent(new WindowEvent(check, WindowEvent.WINDOW_CLOSING)));
		assertTrue(window().isEnabled());
		// With the image removed, the reopened check leaves its third box, Firmware File,
		// unticked.
		image.delete();
		Stage.click(window().getContentPane(), "電腦資源檢測");
		JFrame again = Stage.get(SEF_8_uploadFirmware.class, "systemC");
		assertFalse(Stage.all(again.getContentPane(), JCheckBox.class).get(2).isSelected());
		again.dispose();
	}

	@Test
	public void closingDeletesTheImageAndUnlocksTheGenerator() {
		assertTrue(image.exists());
		Stage.onEdt(() -> window().dispatchEvent(new WindowEvent(window(), WindowEvent.WINDOW_CLOSING)));
		// Closing the firmware window deletes the downloaded image and re-enables the generator.
		assertFalse(image.exists());
		assertTrue(SEF_1_site_v1.system.isEnabled());
	}
}
