/*
 * Helper shared by the test classes. Its static block prepares the runtime once and starts a
 * daemon thread that, every 100 ms on the event thread, answers any showing JDialog. Those answers
 * record JOptionPane messages in messages and approve file choosers with fileToChoose. The other
 * helpers run actions on the event thread with invokeAndWait and find components by type and
 * button text. They also read private static fields, call private static no-argument methods by
 * reflection, poll with waitFor and exchange bytes with the board on PORT.
 */
package GalriRen;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.SocketChannel;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

// Test helper: runs the program here as on a Mac (as stubs/MacLauncher.java does), answers the dialogs
// that it shows and keeps their messages, chooses files for its file choosers, and talks to the board.
class Stage {
	static final String PORT = "cu.usbserial-1410";
	/**
	 * Synchronized because the watcher thread adds messages while test threads read them.
	 */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Volatile because the watcher thread reads it. While it is null, file choosers are left open.
	 */
	static volatile File fileToChoose;

	static {
		try {
			SocketChannel.open().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The toolkit and the serial library are loaded before os.name is changed below.
		Toolkit.getDefaultToolkit();
		SerialPort.getCommPorts();
		System.setProperty("os.name", "Mac OS X");
		Thread watcher = new Thread(() -> {
			while (true) {
				sleep(100);
				onEdt(() -> {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							answer((JDialog) window);
						}
					}
				});
			}
		});
		// A daemon thread does not keep the JVM alive after the tests end.
		watcher.setDaemon(true);
		watcher.start();
	}

	private static void answer(JDialog dialog) {
		JOptionPane pane = find(dialog, JOptionPane.class, null);
		if (pane != null) {
			messages.add(String.valueOf(pane.getMessage()));
			// Answers with the first custom option when there is one, otherwise with OK; setting a
			// value lets the waiting dialog return.
			pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : JOptionPane.OK_OPTION);
		}
		JFileChooser chooser = find(dialog, JFileChooser.class, null);
		if (chooser != null && fileToChoose != null) {
			chooser.setSelectedFile(fileToChoose);
			chooser.approveSelection();
		}
	}

	// the code generator, built as SEF_1_site_v1.main builds it, minus the version check; nobody logged in
	static void startGenerator() {
		// The generator and configurator are given the same route and os. The deleted
		// docs_info.json and initData make sure no earlier login remains.
		SEF_1_site_v1.route = "/Users/" + System.getProperty("user.name") + "/CorvidLab/SEF/";
		SEF_1_site_v1.os = 1;
		SEF_1_site_v2.route = SEF_1_site_v1.route;
		SEF_1_site_v2.os = SEF_1_site_v1.os;
		new File(SEF_1_site_v1.route + "docs_info.json").delete();
		SEF_2_docOperator.initData();
		SEF_1_site_v1.sites();
	}

	// 使用者 opens the login window while nobody is logged in; there the user logs in
	static void login(String user, String password) {
		// If the login window is already showing, for example after a failed attempt, it is reused
		// instead of clicking 使用者 again.
		if (SEF_5_login.system == null || !SEF_5_login.system.isShowing()) {
			click(SEF_1_site_v1.system.getContentPane(), "使用者");
		}
		onEdt(() -> {
			Stage.<javax.swing.JTextField>get(SEF_5_login.class, "T_user").setText(user);
			Stage.<javax.swing.JTextField>get(SEF_5_login.class, "T_pswd").setText(password);
		});
		click(SEF_5_login.system.getContentPane(), "登入");
	}

	static void expectMessage(String text) {
		// Matches any message that contains the text, so a longer message with extra detail also
		// counts.
		waitFor(() -> messages.stream().anyMatch(m -> m.contains(text)), "message " + text + " in " + messages);
	}

	static void waitFor(BooleanSupplier done, String what) {
		// Polls up to 400 times at 100 ms, about 40 seconds, then checks once more so the failure
		// carries the description.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			sleep(100);
		}
		assertTrue(what, done.getAsBoolean());
	}

	static int exitStatus(Runnable start) {
		int[] status = {-1};
		// The manager allows everything except exit, which it records before throwing to stop the
		// main. The status stays -1 if no exit happens.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			start.run();
		} catch (SecurityException ignored) {
		} finally {
			// Removed in finally so later tests run without the manager.
			System.setSecurityManager(null);
		}
		return status[0];
	}

	// sends to the board stand-in and returns what it answered within a second
	static String askBoard(String send) {
		SerialPort port = SerialPort.getCommPort(PORT);
		// Opens PORT from the test side, so it must not be held open by the program at the same
		// time.
		assertTrue("board port opens", port.openPort());
		try {
			port.getOutputStream().write(send.getBytes());
			sleep(1200);
			// bytesAvailable can be negative, and Math.max turns that into an empty read.
			byte[] got = new byte[Math.max(port.bytesAvailable(), 0)];
			port.readBytes(got, got.length);
			return new String(got);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			port.closePort();
		}
	}

	static String boardLog() {
		try {
			return new String(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("stubs/run/board.log")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// types into a field and leaves it
	static void leave(javax.swing.JTextField field, String value) {
		onEdt(() -> {
			field.setText(value);
			for (java.awt.event.FocusListener listener : field.getFocusListeners()) {
				listener.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
			}
		});
	}

	static void click(Container in, String text) {
		AbstractButton button = find(in, AbstractButton.class, text);
		onEdt(button::doClick);
	}

	static void onEdt(Runnable action) {
		try {
			SwingUtilities.invokeAndWait(action);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static <T extends Component> T find(Container in, Class<T> type, String text) {
		for (T c : all(in, type)) {
			// With text null, the first component of the type is returned. Otherwise only a button
			// whose text is equal matches. Null comes back when nothing matches.
			if (text == null || c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text)) {
				return c;
			}
		}
		return null;
	}

	static <T extends Component> List<T> all(Container in, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth-first, parents before their children, so results follow the order in which the
		// window is laid out.
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	static Window window(String title) {
		for (Window window : Window.getWindows()) {
			// Only showing frames are searched, so a closed window with the same title is skipped.
			if (window.isShowing() && window instanceof java.awt.Frame && ((java.awt.Frame) window).getTitle().equals(title)) {
				return window;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Class<?> in, String name) {
		try {
			Field field = in.getDeclaredField(name);
			field.setAccessible(true);
			// Passing null to get means only static fields can be read.
			return (T) field.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void call(Class<?> in, String name) {
		try {
			Method method = in.getDeclaredMethod(name);
			method.setAccessible(true);
			method.invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
