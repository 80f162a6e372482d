/*
 * Checks the configurator window SEF_1_site_v2 against a board that answers on Stage.PORT. start
 * sets the route, savingroute and os fields, resets the doc data, and builds the window by calling
 * its private init_mainSite and init_logSite through reflection. stop closes the chosen port and
 * disposes the window. Board settings travel as letter-tagged frames, and boardLog shows what the
 * board received. One test starts socat and a board.py process of its own to present a second port
 * that runs other firmware.
 */
package GalriRen;

import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The configurator (SEF_1_site_v2), built as its main builds it minus the version check.
public class ConfiguratorTest {
	/**
	 * A Mac-style home path, matching the Mac os.name that Stage sets.
	 */
	private static final String HOME = "/Users/" + System.getProperty("user.name");

	@BeforeClass
	public static void loadingWindow() {
		SEF_3_firebase.httpLoadingAlert();
	}

	@Before
	public void start() {
		Stage.messages.clear();
		// The paths and os are set before the window is built, and again before each rebuild in
		// the upload test.
		SEF_1_site_v2.route = HOME + "/Makerlab/ESP8266/";
		SEF_1_site_v2.savingroute = HOME + "/Desktop/";
		SEF_1_site_v2.os = 1;
		SEF_2_docOperator.initData();
		Stage.call(SEF_1_site_v2.class, "init_mainSite");
		Stage.call(SEF_1_site_v2.class, "init_logSite");
	}

	@After
	public void stop() {
		// Closing the port here leaves the next test to open it afresh when it chooses a port.
		SEF_4_Serial.chosenPort.closePort();
		SEF_1_site_v2.system.dispose();
	}

	private static JTextField text(String name) {
		return Stage.get(SEF_1_site_v2.class, name);
	}

	/**
	 * Reads one row of a private field array; the tests use rows 0 to 4.
	 */
	private static JTextField text(String name, int i) {
		return Stage.<JTextField[]>get(SEF_1_site_v2.class, name)[i];
	}

	private static void choosePort() {
		// Index 1 is the board on PORT, as portListNamesTheBoard shows.
		Stage.onEdt(() -> SEF_1_site_v2.C_serialPort.setSelectedIndex(1));
	}

	@Test
	public void portListNamesTheBoard() {
		// Sending @Lab42% gives the board the name Lab42, which the refreshed list then shows in
		// parentheses after the port.
		Stage.askBoard("@Lab42%");
		Stage.click(SEF_1_site_v2.system.getContentPane(), "重整");
		assertEquals(Stage.PORT + " (Lab42)", SEF_1_site_v2.C_serialPort.getItemAt(1));
	}

	@Test
	public void choosingThePortVerifiesTheBoardAndLoadsItsSettings() {
		// Traced through the assertions: "Aq" fills row 0's name with q, "F12" its upload value
		// with 12 and "G34" its download value with 34. S…% gives the SSID HomeNet, P…% the
		// password Pass1, and @…% the board name Lab7.
		Stage.askBoard("Aq  E   F12  G34  SHomeNet%PPass1%@Lab7%");
		SEF_1_site_v2.B_renewPort.doClick();
		choosePort();
		// After the board passes verification, the port list and refresh are locked and upload is
		// unlocked.
		assertFalse(SEF_1_site_v2.C_serialPort.isEnabled());
		assertFalse(SEF_1_site_v2.B_renewPort.isEnabled());
		assertTrue(SEF_1_site_v2.B_upload.isEnabled());
		assertEquals("HomeNet", text("T_wifi_ssid").getText());
		assertEquals("Pass1", text("T_wifi_pswd").getText());
		assertEquals("Lab7", text("T_boardName").getText());
		assertEquals("q", text("T_FB_name", 0).getText());
		assertEquals("12", text("T_FB_upload", 0).getText());
		assertEquals("34", text("T_FB_download", 0).getText());
		// Row 4 stays empty because the settings name only row 0.
		assertEquals("", text("T_FB_name", 4).getText());
	}

	@Test
	public void boardWithOtherFirmwareIsRefused() throws Exception {
		// socat links a pty pair: one end is named cu.usbserial-1420 so that the program lists it,
		// and board.py listens on the other end in --other-firmware mode.
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/cu.usbserial-1420",
				"pty,raw,echo=0,link=stubs/run/other-pty").start();
		Process board = null;
		try {
			Stage.waitFor(() -> new File("stubs/run/other-pty").exists(), "other board's pty");
			board = new ProcessBuilder("python3", "stubs/board.py", "stubs/run/other-pty", "stubs/run/other-flash.bin",
					"--other-firmware").start();
			// Gives the script time to open its end before the port list is refreshed.
			Stage.sleep(500);
			SEF_1_site_v2.B_renewPort.doClick();
			JComboBox<?> ports = SEF_1_site_v2.C_serialPort;
			int other = 1;
			// Finds the list index of the second port, since its position among the ports is not
			// fixed.
			while (!ports.getItemAt(other).toString().startsWith("cu.usbserial-1420")) {
				other++;
			}
			int chosen = other;
			Stage.onEdt(() -> ports.setSelectedIndex(chosen));
			Stage.expectMessage("驗證碼錯誤，請再試一次或更新版子");
			// After a failed verification, the port is closed again and the list stays usable.
			assertFalse(SEF_4_Serial.chosenPort.isOpen());
			assertFalse(SEF_1_site_v2.B_upload.isEnabled());
			assertTrue(ports.isEnabled());
		} finally {
			// Both processes are destroyed even on failure, so the link does not outlive the test.
			if (board != null) {
				board.destroy();
			}
			socat.destroy();
		}
	}

	@Test
	public void uploadSendsTheFormAndTheBoardReportsItBackInTheSameFields() {
		choosePort();
		Stage.onEdt(() -> {
			text("T_wifi_ssid").setText("Lab");
			text("T_boardName").setText("Lab9");
			text("T_FB_name", 1).setText("t");
			Stage.<JCheckBox[]>get(SEF_1_site_v2.class, "C_FB_upload")[1].doClick();
			Stage.<JCheckBox[]>get(SEF_1_site_v2.class, "C_FB_download")[1].doClick();
			text("T_FB_upload", 1).setText("5");
			text("T_FB_download", 1).setText("7");
		});
		// After the upload, the window is rebuilt and the port chosen again. The form is then
		// refilled from the board, so matching values prove that the board stored them.
		Stage.onEdt(SEF_1_site_v2.B_upload::doClick);
		stop();
		start();
		choosePort();
		assertEquals("Lab", text("T_wifi_ssid").getText());
		assertEquals("Lab9", text("T_boardName").getText());
		assertEquals("t", text("T_FB_name", 1).getText());
		assertEquals("5", text("T_FB_upload", 1).getText());
		assertEquals("7", text("T_FB_download", 1).getText());
	}

	@Test
	public void uploadRefusesABadSsidAndRepeatedNames() {
		choosePort();
		// Snapshot of the board log; it is unchanged at the end, so none of the refused uploads
		// reached the board.
		String before = Stage.boardLog();
		Stage.leave(text("T_wifi_ssid"), "");
		Stage.onEdt(SEF_1_site_v2.B_upload::doClick);
		Stage.expectMessage("wifi_SSID不可空白或含有空白");
		Stage.onEdt(() -> text("T_wifi_ssid").setText("My Lab"));
		Stage.onEdt(SEF_1_site_v2.B_upload::doClick);
		// Both the blank SSID and the one with a space give the same message, so the count is two.
		assertEquals(2, Stage.messages.stream().filter(m -> m.equals("wifi_SSID不可空白或含有空白")).count());
		Stage.onEdt(() -> {
			text("T_wifi_ssid").setText("Lab");
			text("T_FB_name", 2).setText("w");
			text("T_FB_name", 4).setText("w");
		});
		Stage.onEdt(SEF_1_site_v2.B_upload::doClick);
		Stage.expectMessage("變數名稱不可重複");
		assertEquals(before, Stage.boardLog());
	}

	@Test
	public void fieldsAreCheckedWhenLeft() {
		// Twelve characters are cut to the first ten: abcdefghijkl becomes abcdefghij.
		Stage.leave(text("T_wifi_ssid"), "abcdefghijkl");
		Stage.expectMessage("WiFi名稱 僅能有 10 字元");
		assertEquals("abcdefghij", text("T_wifi_ssid").getText());
		Stage.leave(text("T_FB_key"), "key-1");
		Stage.expectMessage("只能輸入英文或數字（ascii）");
		// Disallowed content clears the field, whereas an over-long variable name below keeps its
		// first letter.
		assertEquals("", text("T_FB_key").getText());
		Stage.leave(text("T_FB_name", 0), "ab");
		Stage.expectMessage("變數名稱 只能輸入一個字母");
		assertEquals("a", text("T_FB_name", 0).getText());
		Stage.leave(text("T_line_name"), "1");
		Stage.expectMessage("只能輸入英文字母");
		assertEquals("", text("T_line_name").getText());
		Stage.leave(text("T_FB_download", 0), "x");
		Stage.expectMessage("請輸入數字");
		assertEquals("", text("T_FB_download", 0).getText());
	}

	@Test
	public void checkBoxesUnlockAndClearTheInitialValues() {
		// Row 3's upload checkbox controls whether row 3's upload value can be edited; unticking
		// it also clears the value.
		JCheckBox upload = Stage.<JCheckBox[]>get(SEF_1_site_v2.class, "C_FB_upload")[3];
		assertFalse(text("T_FB_upload", 3).isEditable());
		Stage.onEdt(upload::doClick);
		assertTrue(text("T_FB_upload", 3).isEditable());
		Stage.onEdt(() -> text("T_FB_upload", 3).setText("9"));
		Stage.onEdt(upload::doClick);
		assertFalse(text("T_FB_upload", 3).isEditable());
		assertEquals("", text("T_FB_upload", 3).getText());
	}

	@Test
	public void logShowsWhatWentOverThePort() {
		choosePort();
		Stage.onEdt(() -> text("T_wifi_ssid").setText("LogLab"));
		Stage.onEdt(SEF_1_site_v2.B_upload::doClick);
		Stage.click(SEF_1_site_v2.system.getContentPane(), "log");
		assertTrue(Stage.<JFrame>get(SEF_1_site_v2.class, "logSystem").isShowing());
		String log = Stage.<TextArea>get(SEF_1_site_v2.class, "T_log").getText();
		assertTrue(log, log.contains("Board Name : "));
		// The log shows the SSID frame as it went over the port: S, the name, %, newline.
		assertTrue(log, log.contains(" SLogLab%\n"));
	}

	@Test
	public void helpButtonsHandTheirAddressToOpen() throws Exception {
		Path opened = Path.of("stubs/run/open.log");
		// Deleted first, so its contents come only from these two clicks.
		Files.deleteIfExists(opened);
		Stage.click(SEF_1_site_v2.system.getContentPane(), "如何使用");
		Stage.click(SEF_1_site_v2.system.getContentPane(), "通訊原理");
		// Each line alone is under 100 bytes (56 and 52), and together they make 108, so this
		// waits for both.
		Stage.waitFor(() -> opened.toFile().exists() && opened.toFile().length() > 100, "open called twice");
		assertEquals("https://help.example/self-design-kit/esp8266/how-to-use\n"
				+ "https://help.example/self-design-kit/esp8266/theory\n", Files.readString(opened));
	}

	@Test
	public void boardTypeChangesThePinText() {
		// The board-type box is found by its first item and the pin label by its text prefix,
		// since neither is read through a field.
		JComboBox<?> type = Stage.all(SEF_1_site_v2.system.getContentPane(), JComboBox.class).stream()
				.filter(c -> "ESP-8266".equals(c.getItemAt(0))).findFirst().get();
		JLabel pins = Stage.all(SEF_1_site_v2.system.getContentPane(), JLabel.class).stream()
				.filter(l -> l.getText().startsWith("| RX:")).findFirst().get();
		Stage.onEdt(() -> type.setSelectedIndex(1));
		assertEquals("| RX: 01 | TX: 02 （P.S.01腳位於開機時需要為3.3V）", pins.getText());
		Stage.onEdt(() -> type.setSelectedIndex(0));
		assertEquals("| RX: 13(D7) | TX: 15(D8) ", pins.getText());
	}
}
