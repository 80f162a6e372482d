/*
 * Checks the code generator window SEF_1_site_v1, whose static fields are imported so that names
 * such as system, route, clipboard and the T_ fields refer to that class. Each test starts the
 * window with Stage.startGenerator, with nobody logged in and fresh doc data. Tests fill the form
 * on the event thread and click buttons by their text. They then check the generated sketch, the
 * board's answers or the saved .ptc file.
 */
package GalriRen;

import java.awt.TextArea;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static GalriRen.SEF_1_site_v1.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The code generator (SEF_1_site_v1), built as its main builds it minus the version check.
public class GeneratorTest {
	@Before
	public void start() {
		Stage.messages.clear();
		Stage.startGenerator();
	}

	@After
	public void stop() {
		SEF_4_Serial.chosenPort.closePort();
		system.dispose();
	}

	private static JCheckBox box(String text, int i) {
		// Collects the checkboxes with this text in container order; i picks the row, so i = 0
		// pairs with the field ending in _1.
		return Stage.all(system.getContentPane(), JCheckBox.class).stream().filter(c -> c.getText().equals(text)).toList().get(i);
	}

	/**
	 * Fills the fields that generation requires. It also ticks row 1's upload checkbox and gives
	 * that row the value 5.
	 */
	private static void fillForm(String ssid) {
		Stage.onEdt(() -> {
			T_wifi_SSID.setText(ssid);
			T_wifi_PSWD.setText("pw123");
			T_firebase_host.setText("lab.example");
			T_firebase_auth.setText("key1");
			T_var_1.setText("u");
			box("上傳資料 初始值 :", 0).doClick();
			T_UploadIniValue_1.setText("5");
		});
	}

	@Test
	public void generatedSketchGoesToThePaneAndTheClipboard() throws Exception {
		fillForm("Lab");
		Stage.click(system.getContentPane(), "產生程式碼");
		Stage.expectMessage("程式已複製到剪貼簿");
		String code = Stage.find(system.getContentPane(), TextArea.class, null).getText();
		// The generated sketch separates its lines with \r\n.
		assertTrue(code, code.contains("#define WIFI_SSID \"Lab\"\r\n#define WIFI_PASSWORD \"pw123\""));
		assertTrue(code, code.contains("#define FIREBASE_HOST \"lab.example\"\r\n#define FIREBASE_AUTH \"key1\""));
		assertTrue(code, code.contains("int Au = 5;"));
		// Variable u with upload value 5 becomes both a declaration and a switch case that parses
		// into Au.
		assertTrue(code, code.contains("      case 'u': \r\n        Au=Uno.parseInt();"));
		assertEquals(code, clipboard.getData(DataFlavor.stringFlavor));
	}

	@Test
	public void sketchNeedsWifiFirebaseAndDistinctNames() {
		// Each click reports the first problem still present; filling that field moves the next
		// click on to the next message. Variables 2 and 5 both hold x, so the last check fails on
		// the repeated name.
		String[] expected = {"wifi_SSID不可空白", "wifi_PSWD不可空白", "firebase_host不可空白", "firebase_auth不可空白", "變數名稱不可重複"};
		JTextField[] fill = {T_wifi_SSID, T_wifi_PSWD, T_firebase_host, T_firebase_auth, T_var_1};
		Stage.onEdt(() -> {
			T_var_2.setText("x");
			T_var_5.setText("x");
		});
		for (int i = 0; i < expected.length; i++) {
			Stage.click(system.getContentPane(), "產生程式碼");
			Stage.expectMessage(expected[i]);
			JTextField field = fill[i];
			Stage.onEdt(() -> field.setText("x"));
		}
		// No refused click put any code in the pane.
		assertEquals("", Stage.find(system.getContentPane(), TextArea.class, null).getText());
	}

	@Test
	public void choosingTheNamedBoardVerifiesItAndUnlocksUpload() {
		assertTrue(C_serialPort.getItemAt(1).startsWith(Stage.PORT + " ("));
		Stage.click(system.getContentPane(), "重整");
		assertTrue(C_serialPort.getItemAt(1).startsWith(Stage.PORT + " ("));
		Stage.onEdt(() -> C_serialPort.setSelectedIndex(1));
		// Choosing the port opens it and locks the list and refresh until the upload finishes.
		assertTrue(SEF_4_Serial.chosenPort.isOpen());
		assertTrue(B_upload_code.isEnabled());
		assertFalse(C_serialPort.isEnabled());
		assertFalse(B_renewPort.isEnabled());
	}

	@Test
	public void uploadReachesTheBoardThenUnlocksTheControls() {
		Stage.onEdt(() -> C_serialPort.setSelectedIndex(1));
		fillForm("Lab4");
		Stage.click(system.getContentPane(), "上傳程式碼");
		// After the upload, the controls unlock and the upload button is disabled again until a
		// port is chosen.
		Stage.waitFor(() -> !B_upload_code.isEnabled() && C_serialPort.isEnabled() && B_renewPort.isEnabled(), "unlocked");
		assertFalse(SEF_4_Serial.chosenPort.isOpen());
		// Sending Z makes the board report the settings it now holds.
		String settings = Stage.askBoard("Z");
		assertTrue(settings, settings.contains("SSID : Lab4\r\nPSWD : pw123\r\nFIREBASE_HOST : lab.example\r\nFIREBASE_AUTH : key1"));
		assertTrue(settings, settings.contains("An : u\tAu : 5\tAd : 32767"));
	}

	@Test
	public void saveWritesThePtcFile() throws Exception {
		File folder = Files.createTempDirectory("saves").toFile();
		fillForm("Lab6");
		Stage.fileToChoose = folder;
		Stage.click(system.getContentPane(), "存檔");
		// The saved path is the chosen file plus ".ptc".
		assertEquals(folder + ".ptc", route);
		String[] saved = SEF_2_docOperator.open(route);
		// Entries 1–4 hold the SSID, password, host and auth; 7, 8 and 9 hold u, 5 and an empty
		// string, which gives the trailing space.
		assertEquals("Lab6 pw123 lab.example key1 u 5 ", saved[1] + " " + saved[2] + " " + saved[3] + " " + saved[4] + " " + saved[7] + " " + saved[8] + " " + saved[9]);
		Stage.onEdt(() -> T_wifi_SSID.setText("Lab7"));
		Stage.click(system.getContentPane(), "存檔");
		assertEquals("Lab7", SEF_2_docOperator.open(route)[1]);
		Stage.fileToChoose = Files.createTempDirectory("other").toFile();
		Stage.click(system.getContentPane(), "另存新檔");
		// 另存新檔 takes the newly chosen folder, and the file written there holds the current SSID.
		assertEquals(Stage.fileToChoose + ".ptc", route);
		assertEquals("Lab7", SEF_2_docOperator.open(route)[1]);
	}

	@Test
	public void openFillsTheFormFromASavedFileAfterARestart() throws Exception {
		fillForm("Lab5");
		Stage.onEdt(() -> {
			T_var_3.setText("w");
			box("下載資料 初始值 :", 2).doClick();
			T_DownloadIniValue_3.setText("-3");
		});
		Stage.fileToChoose = Files.createTempDirectory("saves").toFile();
		Stage.click(system.getContentPane(), "另存新檔");
		File saved = new File(route);
		// Restarting clears the form, so every value checked below must come from the opened file.
		stop();
		start();
		Stage.fileToChoose = saved;
		Stage.click(system.getContentPane(), "開啟舊檔");
		assertEquals("Lab5 pw123 lab.example key1", T_wifi_SSID.getText() + " " + T_wifi_PSWD.getText() + " "
				+ T_firebase_host.getText() + " " + T_firebase_auth.getText());
		assertEquals("u 5 w -3", T_var_1.getText() + " " + T_UploadIniValue_1.getText() + " " + T_var_3.getText() + " " + T_DownloadIniValue_3.getText());
		assertTrue(box("上傳資料 初始值 :", 0).isSelected() && T_UploadIniValue_1.isEditable());
		assertTrue(box("下載資料 初始值 :", 2).isSelected() && T_DownloadIniValue_3.isEditable());
		// Row 1's download box was never ticked, so it stays unticked and its value field stays
		// read-only.
		assertFalse(box("下載資料 初始值 :", 0).isSelected() || T_DownloadIniValue_1.isEditable());
	}

	@Test
	public void fieldsAreCheckedWhenLeft() {
		Stage.leave(T_var_1, "ab");
		Stage.expectMessage("只能輸入一個字母");
		// An over-long name keeps only its first letter; a digit clears the field.
		assertEquals("a", T_var_1.getText());
		Stage.leave(T_var_2, "1");
		Stage.expectMessage("只能輸入英文字母");
		assertEquals("", T_var_2.getText());
		Stage.onEdt(box("下載資料 初始值 :", 3)::doClick);
		assertTrue(T_DownloadIniValue_4.isEditable());
		Stage.leave(T_DownloadIniValue_4, "x");
		Stage.expectMessage("請輸入數字");
		assertEquals("", T_DownloadIniValue_4.getText());
		Stage.leave(T_DownloadIniValue_4, "007");
		// Leading zeros are dropped: 007 becomes 7.
		assertEquals("7", T_DownloadIniValue_4.getText());
		Stage.onEdt(box("下載資料 初始值 :", 3)::doClick);
		assertFalse(T_DownloadIniValue_4.isEditable());
		// Unticking the box locks the value field again and clears it.
		assertEquals("", T_DownloadIniValue_4.getText());
	}

	@Test
	public void firmwareAsksForALoginFirst() {
		Stage.click(system.getContentPane(), "韌體");
		Stage.expectMessage("請先登入");
		assertTrue(SEF_5_login.system.isShowing());
		assertFalse(system.isEnabled());
		Stage.onEdt(() -> SEF_5_login.system.dispatchEvent(new WindowEvent(SEF_5_login.system, WindowEvent.WINDOW_CLOSING)));
		assertTrue(system.isEnabled());
	}

	@Test
	public void userOpensTheLoginWhenNobodyIsLoggedIn() {
		Stage.click(system.getContentPane(), "使用者");
		assertTrue(SEF_5_login.system.isShowing());
		assertFalse(system.isEnabled());
		// Opening the login window this way raises no dialog.
		assertTrue(Stage.messages.isEmpty());
	}
}
