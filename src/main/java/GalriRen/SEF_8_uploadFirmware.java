/*
 * Flashes a firmware image onto a serial-connected board by running an external Python upload
 * script, through a small Swing window. uploadSite fetches the image if uploaderCheck finds it
 * missing, then builds the window. Picking a port opens it to confirm it is free. The upload
 * button starts an Uploader thread, which re-checks the files and calls uploadCode, which builds
 * the command line. upload closes the shared SEF_4_Serial.chosenPort, runs the script, streams its
 * progress into the bar, and reopens the port after the reset. The static widgets and the three
 * file flags are shared by all of these methods.
 */
package GalriRen;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class SEF_8_uploadFirmware {

	/**
	 * systemU is the upload window and systemC is the resource-check window; both are rebuilt each
	 * time their site method runs.
	 */
	private static JFrame systemU, systemC;

	private static JTextField T_name;
	private static JButton B_upload, B_check;
	private static JComboBox CB_serial;
	private static JLabel L_precent;
	private static JProgressBar PB_precent;

	/**
	 * Written only by uploaderCheck, and read by the check window's checkboxes and by uploadSite
	 * to decide whether to download.
	 */
	private static boolean uploaderB = false, uploaderFileB = false, firmwareFileB = false;

	public static void main(String[] args) {
	}

	/**
	 * Returns true only when the Python interpreter, the upload script and the firmware image all
	 * exist. It also records each result in its own flag. hasUploader is set true only by the
	 * interpreter check, and either later miss clears it, so a missing interpreter alone is enough
	 * to return false. Only os values 1 and 2 get tool paths.
	 */
	static boolean uploaderCheck() {
		boolean hasUploader = false;
		SEF_2_docOperator.initData();
		String uploaderLocation = "", uploaderFileLocation = "", firmwarefile = SEF_1_site_v2.route + "firmware.ino.generic.bin";
		if (SEF_1_site_v2.os == 1) {
			uploaderLocation = "/Users/" + System.getProperty("user.name") + "/Library/Arduino15/packages/esp8266/tools/python3/3.7.2-post1/python3";

			uploaderFileLocation = "/Users/" + System.getProperty("user.name") + "/Library/Arduino15/packages/esp8266/hardware/esp8266/3.0.2/tools/upload.py";
		} else if (SEF_1_site_v2.os == 2) {
			uploaderLocation = "C:\\Users\\" + System.getProperty("user.name") + "\\Library\\Arduino15\\packages\\esp8266\\tools\\python3\\3.7.2-post1\\python3";

			uploaderFileLocation = "C:\\Users\\" + System.getProperty("user.name") + "\\Library\\Arduino15\\packages\\esp8266\\hardware\\esp8266\\3.0.2\\tools\\upload.py";
		}

		try {
			File uploader = new File(uploaderLocation), uploaderFile = new File(uploaderFileLocation), firmwareFile = new File(firmwarefile);
			if (uploader.exists()) {
				System.out.println("Uploader found");
				uploaderB = true;
				hasUploader = true;
			} else {
				uploaderB = false;
				System.out.println("Uploader NOT found");
				hasUploader = false;
			}
			if (uploaderFile.exists()) {
				System.out.println("UploaderFile File found");
				uploaderFileB = true;
			} else {
				uploaderFileB = false;
				System.out.println("UploaderFile NOT found");
				hasUploader = false;

			}
			if (firmwareFile.exists()) {
				firmwareFileB = true;
				System.out.println("firmwareFile File found");
			} else {
				firmwareFileB = false;
				hasUploader = false;
				System.out.println("firmwareFile NOT found");
			}
			System.out.println(firmwarefile);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Didn't find file");
			uploaderB = false;
			uploaderFileB = false;
		}
		return hasUploader;
	}

	/**
	 * Asks the remote database for a download URL, then copies that URL's body into fileName in
	 * 1024-byte chunks. While it runs, SEF_3_firebase.loading is true, and it is reset at the end
	 * even if the lookup or the copy fails, because both are caught.
	 */
	static void downloadFile(String fileName) {
		SEF_3_firebase.loading = true;
		String urlS = "";

		try {
			urlS = SEF_3_firebase.firsebaseGet("https://project-db.example/firmware1.json?auth=YOUR_AUTH_TOKEN");

			BufferedInputStream inputStream = new BufferedInputStream(new URL(urlS).openStream());
			try (inputStream; FileOutputStream fileOS = new FileOutputStream(fileName)) {
				byte data[] = new byte[1024];
				int byteContent;
				while ((byteContent = inputStream.read(data, 0, 1024)) != -1) {
					fileOS.write(data, 0, byteContent);
				}
			} catch (Exception e) {
				// A failed copy removes the partial file, so a later uploaderCheck sees it as
				// missing rather than as a usable image.
				new File(fileName).delete();
			}
		} catch (Exception ee) {
		}
		SEF_3_firebase.loading = false;

	}

	/**
	 * Turns a bare port name into the upload command and returns upload's result, or false if
	 * upload throws. On os 1 the name is prefixed with /dev/, so "cu.usbserial" becomes
	 * "/dev/cu.usbserial"; on any other os the port argument is left empty.
	 */
	static boolean uploadCode(String port) {

		String actual_port = "";
		if (SEF_1_site_v2.os == 1) {
			actual_port = "/dev/" + port;
		}

		String file = SEF_1_site_v2.route + "firmware.ino.generic.bin";

		String uploaderLocation = "", uploaderFileLocation = "";
		if (SEF_1_site_v2.os == 1) {
			uploaderLocation = "/Users/" + System.getProperty("user.name") + "/Library/Arduino15/packages/esp8266/tools/python3/3.7.2-post1/python3";

			uploaderFileLocation = "/Users/" + System.getProperty("user.name") + "/Library/Arduino15/packages/esp8266/hardware/esp8266/3.0.2/tools/upload.py";
		} else if (SEF_1_site_v2.os == 2) {
			uploaderLocation = "C:\\Users\\" + System.getProperty("user.name") + "\\Library\\Arduino15\\packages\\esp8266\\tools\\python3\\3.7.2-post1\\python3";

			uploaderFileLocation = "C:\\Users\\" + System.getProperty("user.name") + "\\Library\\Arduino15\\packages\\esp8266\\hardware\\esp8266\\3.0.2\\tools\\upload.py";
		}
		System.out.println("Uploader Checked");
		// Flashes the image at offset 0x0 at 115200 baud, resetting the chip before the write and
		// hard-resetting it afterwards; that final reset prints the line upload treats as success.
		String[] command = {uploaderLocation, uploaderFileLocation, "--chip", "esp8266", "--port", actual_port, "--baud", "115200", "--before", "default_reset", "--after", "hard_reset", "write_flash", "0x0", file};

		try {
			return upload(command);
		} catch (Exception ee) {
			return false;
		}
	}

	/**
	 * Runs the command synchronously and blocks until the process exits, so it is only called from
	 * the Uploader thread.
	 */
	static boolean upload(String[] command) {
		// The port opened by the combo box must be released first, or the upload script cannot
		// open the same device.
		SEF_4_Serial.chosenPort.closePort();
		boolean uploadSuccess = false;
		System.out.println(String.join(" ", command));
		PB_precent.setVisible(true);
		L_precent.setVisible(true);
		// The progress bar and percent label appear in the area the check button normally fills,
		// so the button is hidden while an upload runs.
		B_check.setVisible(false);

		// upload
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(command);

			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = "";

			while ((line = reader.readLine()) != null) {

				System.out.print(line + "\n");

				int index_precent, uploadprecent;

				if (line.contains("%")) {
					// A progress line is parsed as the text between the first "(" and "%", with
					// spaces removed. For example, "Writing at 0x00008000... (12 %)" gives "12 "
					// and then 12. A line with "%" that breaks this pattern makes parseInt throw,
					// which ends the loop through the catch below.
					index_precent = line.indexOf("(");
					uploadprecent = Integer.parseInt(line.substring(index_precent + 1, line.indexOf("%")).replace(" ", ""));
					PB_precent.setValue(uploadprecent);
					L_precent.setText(uploadprecent + "%");
				} else if (line.contains("Hard resetting")) {
					System.out.println("UPLOAD SUCCESSFUL");
					Thread.sleep(100);
					// After the hard reset the port is reopened from the combo text before " (",
					// and the three characters #, Q and R are sent with a 200 ms pause before R.
					SEF_4_Serial.chosenPort = SerialPort.getCommPort(CB_serial.getSelectedItem().toString().split(" \\(")[0]);
					SEF_4_Serial.chosenPort.setComPortTimeouts(SerialPort.TIMEOUT_SCANNER, 0, 0);
					if (SEF_4_Serial.chosenPort.openPort()) {
						SEF_4_Serial.printA("#");
						SEF_4_Serial.printA("Q");
						Thread.sleep(200);
						SEF_4_Serial.printA("R");
						JOptionPane.showConfirmDialog(systemU, "韌體上傳成功", "SUCCESS", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
						SEF_4_Serial.chosenPort.closePort();
					} else {
						JOptionPane.showConfirmDialog(systemU, "版子已斷線 (Port busy)" + "\n" + "請重新上傳", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						SEF_4_Serial.chosenPort.closePort();
						B_upload.setEnabled(false);
						CB_serial.setSelectedIndex(0);
					}

					// Success is recorded once the reset line is seen, even if the port could not
					// be reopened afterwards.
					uploadSuccess = true;
				}
			}
			proc.waitFor();
		} catch (Exception e1) {
			e1.printStackTrace();
			// On any failure while reading, the child process is killed so it does not keep
			// holding the serial port.
			if (proc != null) proc.destroy();
		}
		// The error dialog appears whenever no "Hard resetting" line was seen, whether the script
		// exited normally or an exception occurred.
		if (!uploadSuccess) {
			System.out.println("UPLOAD ERROR");
			JOptionPane.showConfirmDialog(systemU, "版子錯誤 (Port error)" + "\n" + "請重新上傳，或更換序列埠", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
		}

		PB_precent.setVisible(false);
		L_precent.setVisible(false);
		B_check.setVisible(true);
		return uploadSuccess;
	}

	/**
	 * Shows a read-only report of the three checks. The caller disables the upload window first,
	 * and closing this window re-enables it.
	 */
	static void uploaderCheckSite() {

		systemC = new JFrame();
		systemC.setTitle("電腦資源檢測");
		systemC.setFont(new Font("Dialog", Font.PLAIN, 20));
		systemC.getContentPane().setBackground(Color.WHITE);
		systemC.getContentPane().setLayout(null);
		systemC.setBounds(5, 0, 240, 211);
		systemC.setResizable(false);
		systemC.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		systemC.setExtendedState(systemC.getExtendedState() | JFrame.MAXIMIZED_VERT);
		systemC.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent) {
				systemU.setEnabled(true);
			}
		});

		// The flags are refreshed here so the checkboxes below reflect the file system at the
		// moment the window opens.
		uploaderCheck();
		JCheckBox C_uploader = new JCheckBox("Uploader");
		C_uploader.setSelected(uploaderB);
		C_uploader.setBounds(57, 41, 143, 32);
		C_uploader.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A click has already toggled the box, so flipping it back keeps the box showing
				// the detected state rather than the user's input.
				if (C_uploader.isSelected()) {
					C_uploader.setSelected(false);
				} else {
					C_uploader.setSelected(true);
				}
			}
		});
		systemC.getContentPane().add(C_uploader);

		JCheckBox C_uploaderFile = new JCheckBox("Uploader File");
		C_uploaderFile.setSelected(uploaderFileB);
		C_uploaderFile.setBounds(57, 73, 143, 32);
		C_uploaderFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (C_uploaderFile.isSelected()) {
					C_uploaderFile.setSelected(false);
				} else {
					C_uploaderFile.setSelected(true);
				}
			}
		});

		systemC.getContentPane().add(C_uploaderFile);

		JLabel L_result = new JLabel("檢測結果：");
		L_result.setFont(new Font("Lucida Grande", Font.PLAIN, 20));
		L_result.setBounds(6, 6, 127, 23);
		systemC.getContentPane().add(L_result);

		JButton B_edit = new JButton("手動調整");
		B_edit.setEnabled(false);
		B_edit.setBounds(67, 138, 117, 29);
		B_edit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		systemC.getContentPane().add(B_edit);

		JCheckBox C_firmwareFile = new JCheckBox("Firmware File");
		C_firmwareFile.setSelected(firmwareFileB);
		C_firmwareFile.setBounds(57, 106, 143, 32);
		C_firmwareFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				if (C_firmwareFile.isSelected()) {
					C_firmwareFile.setSelected(false);
				} else {
					C_firmwareFile.setSelected(true);
				}
			}
		});

		systemC.getContentPane().add(C_firmwareFile);

		systemC.setVisible(true);

	}

	/**
	 * Makes sure the firmware image exists, downloading it if uploaderCheck reports it missing,
	 * and then builds the upload window. The upload button stays disabled until a port opens
	 * successfully.
	 */
	static void uploadSite() {
		// download file from firebase
		String file = SEF_1_site_v2.route + "firmware.ino.generic.bin";

		uploaderCheck();
		if (!firmwareFileB) {
			downloadFile(file);
		}

		// Another popup
		systemU = new JFrame();
		systemU.setFont(new Font("Dialog", Font.PLAIN, 20));
		systemU.setTitle("韌體載入");
		systemU.getContentPane().setBackground(Color.WHITE);
		systemU.getContentPane().setLayout(null);

		CB_serial = new JComboBox();
		CB_serial.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		CB_serial.setBounds(116, 6, 157, 27);
		CB_serial.removeAllItems();
		// Index 0 of the port list is treated as a "no port" entry; the listener ignores it, and
		// the main window's selection is copied only when it is not 0.
		String tempPortsName[] = SEF_4_Serial.renewPortOption();
		for (int i = 0; i < tempPortsName.length; i++) {
			CB_serial.addItem(tempPortsName[i]);
		}
		CB_serial.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Selecting a real port closes the previously chosen one and opens the new one,
				// purely to prove it is free. On failure the selection is reset to 0, which fires
				// this listener again but is skipped by the index check.
				if (CB_serial.getSelectedIndex() != 0) {
					// check the port
					SEF_4_Serial.chosenPort.closePort();
					SEF_4_Serial.chosenPort = SerialPort.getCommPort(CB_serial.getSelectedItem().toString().split(" \\(")[0]);
					SEF_4_Serial.chosenPort.setComPortTimeouts(SerialPort.TIMEOUT_SCANNER, 0, 0);
					if (SEF_4_Serial.chosenPort.openPort()) {
						B_upload.setEnabled(true);
					} else {
						JOptionPane.showConfirmDialog(systemU, "版子未連接 (Port busy)" + "\n" + "請關閉其他有關該板子之頁面", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						SEF_4_Serial.chosenPort.closePort();
						B_upload.setEnabled(false);
						CB_serial.setSelectedIndex(0);
					}
				}
			}
		});
		// This index is copied from the main window's port list, which assumes both lists have the
		// same order. Because the listener is already attached, this preselection also opens the
		// port.
		if (SEF_1_site_v2.C_serialPort.getSelectedIndex() != 0) {
			CB_serial.setSelectedIndex(SEF_1_site_v2.C_serialPort.getSelectedIndex());
		}
		systemU.getContentPane().add(CB_serial);

		JLabel L_serial = new JLabel("序列埠：");
		L_serial.setFont(new Font("Lucida Grande", Font.PLAIN, 20));
		L_serial.setBounds(16, 6, 101, 27);
		systemU.getContentPane().add(L_serial);

		JLabel L_name = new JLabel("板子名稱：");
		L_name.setFont(new Font("Lucida Grande", Font.PLAIN, 20));
		L_name.setBounds(16, 46, 101, 27);
		systemU.getContentPane().add(L_name);

		T_name = new JTextField();
		T_name.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
		T_name.setBounds(126, 45, 148, 26);
		systemU.getContentPane().add(T_name);
		T_name.setColumns(10);

		B_upload = new JButton("上傳韌體");
		B_upload.setBounds(83, 85, 117, 39);
		B_upload.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
		B_upload.setEnabled(false);
		B_upload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The upload runs on its own thread so the blocking process read in upload does
				// not freeze the window.
				Uploader u1 = new Uploader();
				u1.start();
			}
		});
		systemU.getContentPane().add(B_upload);

		B_check = new JButton("電腦資源檢測");
		B_check.setBounds(66, 127, 157, 40);
		B_check.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
		B_check.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The upload window stays disabled until the check window's close handler enables
				// it again.
				systemU.setEnabled(false);
				uploaderCheckSite();

			}
		});
		systemU.getContentPane().add(B_check);

		PB_precent = new JProgressBar();
		PB_precent.setBounds(28, 136, 209, 20);
		PB_precent.setVisible(false);
		systemU.getContentPane().add(PB_precent);

		L_precent = new JLabel("0%");
		L_precent.setBounds(246, 140, 43, 16);
		L_precent.setVisible(false);
		systemU.getContentPane().add(L_precent);

		systemU.setBounds(5, 0, 295, 201);
		systemU.setResizable(false);
		systemU.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		systemU.setExtendedState(systemU.getExtendedState() | JFrame.MAXIMIZED_VERT);
		systemU.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent) {
				// Closing re-enables the main window and deletes the firmware image, even one that
				// was already present, so the next session downloads a fresh copy.
				SEF_1_site_v2.system.setEnabled(true);
				try {
					new File(file).delete();
				} catch (Exception e) {
				}
			}
		});

		systemU.setVisible(true);
	}

	/**
	 * Worker started by the upload button. It requires all three files and an open chosenPort,
	 * which the combo box selection provides, and otherwise shows an error dialog.
	 */
	static class Uploader extends Thread {
		public void run() {

			if (uploaderCheck()) {
				if (SEF_4_Serial.chosenPort.isOpen()) {
					// Only the device name before " (" is passed on, matching the parsing used
					// when the port was opened.
					uploadCode(CB_serial.getSelectedItem().toString().split(" \\(")[0]);
				} else {
					JOptionPane.showConfirmDialog(systemU, "版子未連接" + "\n" + "請重新選擇序列埠", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
				}
			} else {
				JOptionPane.showConfirmDialog(systemU, "缺少上傳所需檔案" + "\n" + "請按「電腦資源檢測」查看", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
			}

		}
	}

}
