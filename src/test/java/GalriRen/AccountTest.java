/*
 * Checks the account features of the code generator window. Each test starts that window with
 * nobody logged in, then drives the login, user-info and change-password windows through Stage. It
 * reads back what the program stored through SEF_2_docOperator, and takes the dialog texts
 * collected by Stage's watcher thread as its main evidence. Every test logs in as s1A-bob with
 * bob12, so the one test that changes the remote password writes bob12 back in a finally block.
 */
package GalriRen;

import java.awt.event.WindowEvent;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The login, user page and change of password, opened from the code generator's 使用者 button.
public class AccountTest {
	@Before
	public void start() {
		// Cleared before the window starts, so a message left over from an earlier test can
		// neither satisfy expectMessage nor throw off the message counts below.
		Stage.messages.clear();
		Stage.startGenerator();
	}

	@After
	public void stop() {
		// Disposing the generator lets the next start build a fresh window.
		SEF_1_site_v1.system.dispose();
	}

	/**
	 * Reads the stored record and passes it through deHyperAll. As the assertions below show,
	 * entry 0 is the account, 1 the password, 2 the login time, 3 the database base address and 4
	 * the auth suffix.
	 */
	private static String[] docs() {
		return SEF_2_docOperator.deHyperAll(SEF_2_docOperator.readData());
	}

	@Test
	public void loginStoresTheAccountEncrypted() {
		Stage.login("s1A-bob", "bob12");
		Stage.expectMessage("登入成功");
		assertFalse(SEF_5_login.system.isShowing());
		assertTrue(SEF_1_site_v1.system.isEnabled());
		String[] docs = docs();
		assertEquals("s1A-bob", docs[0]);
		assertEquals("bob12", docs[1]);
		assertEquals("https://sample-app-A-default-rtdb.example/bob", docs[3]);
		assertEquals(".json?auth=s1A-class-secret", docs[4]);
		// The stored time must parse as a LocalDateTime and lie within 60 seconds of the current
		// Taipei time, so it is expected to be written in that zone.
		Duration age = Duration.between(LocalDateTime.parse(docs[2]), LocalDateTime.now(ZoneId.of("Asia/Taipei")));
		assertTrue(age.toString(), age.abs().getSeconds() < 60);
	}

	@Test
	public void loginRefusesAWrongFormAndAWrongPassword() {
		Stage.login("s1A-bo", "bob12");
		Stage.expectMessage("登入失敗(帳號密碼有誤)");
		Stage.login("s1A-bob", "");
		// The text of the empty-password answer is not checked here; the test only waits for a
		// second message to arrive.
		Stage.waitFor(() -> Stage.messages.size() == 2, "second message");
		Stage.login("s1A-bob", "bob13");
		// List.contains compares whole strings, so this waits for a third message that is exactly
		// 登入失敗, not merely one that contains it.
		Stage.waitFor(() -> Stage.messages.contains("登入失敗"), "登入失敗");
		assertEquals("登入失敗(帳號密碼有誤)", Stage.messages.get(1));
		assertTrue(SEF_5_login.system.isShowing());
		assertFalse(SEF_1_site_v1.system.isEnabled());
		// All five entries are still blank, so no failed attempt stored anything.
		assertArrayEquals(new String[] {"", "", "", "", ""}, SEF_2_docOperator.readData());
	}

	@Test
	public void userPageShowsVersionAndAccount() {
		Stage.login("s1A-bob", "bob12");
		Stage.click(SEF_1_site_v1.system.getContentPane(), "使用者");
		assertTrue(SEF_7_userinfo.system.isShowing());
		assertFalse(SEF_1_site_v1.system.isEnabled());
		assertEquals("[目前版本：3.0.1.20230703, 登入帳號：s1A-bob]", Stage.all(SEF_7_userinfo.system.getContentPane(), JLabel.class)
				.stream().map(JLabel::getText).toList().toString());
		// Dispatching WINDOW_CLOSING on the event thread runs the window's close handling as a
		// user's close would, and that handling re-enables the generator.
		Stage.onEdt(() -> SEF_7_userinfo.system.dispatchEvent(new WindowEvent(SEF_7_userinfo.system, WindowEvent.WINDOW_CLOSING)));
		assertTrue(SEF_1_site_v1.system.isEnabled());
	}

	/**
	 * Sets the old, new and repeated password fields in one event-thread task, so all three are
	 * filled before 更改 is clicked.
	 */
	private static void change(String old, String password, String again) {
		Stage.onEdt(() -> {
			Stage.<JPasswordField>get(SEF_6_changePSWD.class, "T_oldpswd").setText(old);
			Stage.<JPasswordField>get(SEF_6_changePSWD.class, "T_pswd").setText(password);
			Stage.<JPasswordField>get(SEF_6_changePSWD.class, "T_newpswd").setText(again);
		});
		Stage.click(SEF_6_changePSWD.system.getContentPane(), "更改");
	}

	@Test
	public void changedPasswordGoesToTheClassDatabaseAndIsKept() {
		Stage.login("s1A-bob", "bob12");
		Stage.click(SEF_1_site_v1.system.getContentPane(), "使用者");
		Stage.click(SEF_7_userinfo.system.getContentPane(), "變更密碼");
		assertTrue(SEF_6_changePSWD.system.isShowing());
		// Captured before the change so that the finally block can rebuild the remote password
		// address even if an assertion fails part-way.
		String[] docs = docs();
		try {
			change("bob12", "bob34", "bob34");
			Stage.expectMessage("密碼更改成功");
			assertFalse(SEF_6_changePSWD.system.isShowing());
			assertEquals("bob34", docs()[1]);
			Stage.onEdt(() -> SEF_7_userinfo.system.dispatchEvent(new WindowEvent(SEF_7_userinfo.system, WindowEvent.WINDOW_CLOSING)));
			// Blanking the stored account makes 使用者 open the login window again, which Stage.login
			// relies on.
			SEF_2_docOperator.adddata(0, "");
			Stage.login("s1A-bob", "bob34");
			// Two successes are expected: the first login and this one with bob34.
			Stage.waitFor(() -> Stage.messages.stream().filter(m -> m.equals("登入成功")).count() == 2, "login with the new password");
		} finally {
			// Builds the address as base plus "/pswd" plus the auth suffix, entries 3 and 4 of the
			// record, and writes bob12 back.
			SEF_3_firebase.firebase_PUT(docs[3] + "/pswd" + docs[4], "bob12", false);
		}
	}

	@Test
	public void passwordChangeChecksItsFields() {
		Stage.login("s1A-bob", "bob12");
		Stage.click(SEF_1_site_v1.system.getContentPane(), "使用者");
		Stage.click(SEF_7_userinfo.system.getContentPane(), "變更密碼");
		// Each row holds old password, new password, repeated password and the expected message.
		// Each row breaks one rule: blank, contains a space, mismatch, a length of 4, wrong old
		// password.
		String[][] tries = {{"bob12", "", "bob34", "密碼皆不可為空白"}, {"bob12", "bo b3", "bo b3", "密碼須為英文(ascii code)，且不可含有空格或'~'"},
				{"bob12", "bob34", "bob35", "新密碼需一樣"}, {"bob12", "bob3", "bob3", "密碼長度需介於5~10字元"},
{"bob99", "bob34", "bob34", "舊密碼不正確"}};
		for (String[] attempt : tries) {
			change(attempt[0], attempt[1], attempt[2]);
			Stage.expectMessage(attempt[3]);
		}
		// The login message plus exactly one per attempt, so no attempt raised an extra dialog.
		assertEquals(1 + tries.length, Stage.messages.size());
		assertEquals("bob12", docs()[1]);
		// The remote copy, read at base + "/pswd" + suffix, is also unchanged.
		assertEquals("bob12", SEF_3_firebase.firsebaseGet(docs()[3] + "/pswd" + docs()[4]));
	}

	@Test
	public void logoutClearsTheAccount() {
		Stage.login("s1A-bob", "bob12");
		Stage.click(SEF_1_site_v1.system.getContentPane(), "使用者");
		Stage.click(SEF_7_userinfo.system.getContentPane(), "登出");
		Stage.expectMessage("登出成功");
		// Logging out blanks all five stored entries.
		assertArrayEquals(new String[] {"", "", "", "", ""}, SEF_2_docOperator.readData());
		assertFalse(SEF_7_userinfo.system.isShowing());
		assertTrue(SEF_1_site_v1.system.isEnabled());
		// With nobody logged in, 韌體 asks for a login again.
		Stage.click(SEF_1_site_v1.system.getContentPane(), "韌體");
		Stage.expectMessage("請先登入");
	}
}
