/*
 * Builds a Swing desktop tool that collects Wi-Fi, Firebase and LINE notify settings, plus five
 * single-letter variable rows, and writes them over a serial port to a board. main picks per-OS
 * folder paths from the system properties, runs helper start-up calls, then builds the main window
 * and a separate log window. Choosing a port in the combo box opens it, checks the board through
 * SEF_4_Serial and reads the board's current settings back into the fields. The upload button
 * validates the fields, packs them into a lettered text payload and sends it. The open and save
 * buttons move the same fields to and from .ptc files through SEF_2_docOperator, sharing the
 * savingroute path; every listener works on the same static widgets.
 */
package GalriRen;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SEF_1_site_v2 {
	/**
	 * Main window. The log window's close handler calls back into it, and the help and save code
	 * read the os and savingroute statics that sit beside it.
	 */
	static JFrame system;
	static Clipboard clipboard;
	private static JTextField T_wifi_ssid;
	private static JTextField T_wifi_pswd;
	
	private static JTextField T_FB_url;
	private static JTextField T_FB_key;
	/**
	 * Five parallel row arrays. Index i is the row drawn with letter 'A'+i, and the same index
	 * selects that row's name, upload and download slots in both the serial payload and the saved
	 * file layout.
	 */
	private static JTextField[] T_FB_name = new JTextField[5];
	private static JTextField[] T_FB_upload = new JTextField[5];
	private static JTextField[] T_FB_download = new JTextField[5];
	private static JCheckBox[] C_FB_upload = new JCheckBox[5];
	private static JCheckBox[] C_FB_download = new JCheckBox[5];
	
	private static JTextField T_Line_token;
	private static JTextField T_line_name;
	private static JTextField T_boardName;
	/**
	 * Port list. Its listener never opens the entry at index 0, so selecting index 0 is the
	 * neutral "no port" state.
	 */
	static JComboBox C_serialPort;
	
	static JButton B_upload;
	static JButton B_renewPort;
	
	
	
	/**
	 * Per-OS folder under the user's home directory; it stays empty when the OS is neither Mac OS
	 * X nor Windows.
	 */
	static String route="";
	/**
	 * Starting folder for the file dialogs, replaced by a full .ptc path after an open or a save.
	 * The save button checks this string for ".ptc" to decide whether to overwrite or ask for a
	 * folder.
	 */
	static String savingroute="";
	/**
	 * 1 for Mac OS X, 2 for Windows, 0 otherwise; window sizes and the commands that open help
	 * pages branch on this value.
	 */
	static int os=0;
	
	
	/**
	 * Start-up runs in a fixed order: the helper alert, OS detection, the helper data and version
	 * calls, the main window, then the log window.
	 */
	public static void main(String args[]) {
		SEF_3_firebase.httpLoadingAlert();
		// Mac is matched by the exact name, while Windows is matched by substring, so any name
		// containing "Windows" takes the second branch.
		if (System.getProperty("os.name").equals("Mac OS X")) {
			route="/Users/"+System.getProperty("user.name")+"/Makerlab/ESP8266/";
			savingroute="/Users/"+System.getProperty("user.name")+"/Desktop/";
			os=1;
		}else if (System.getProperty("os.name").contains("Windows")){
			route="C:\\Users\\"+System.getProperty("user.name")+"\\Makerlab\\ESP8266\\";
			savingroute="C:\\Users\\"+System.getProperty("user.name")+"\\Desktop\\";
			os=2;
		}else {
			// On any other system only the name is printed and os stays 0. With os at 0, the
			// setBounds branches below are skipped and the help buttons do nothing.
			System.out.println(System.getProperty("os.name"));
		}
		
		System.out.print("System type is : "); System.out.println(os);
		
		SEF_2_docOperator.initData();
		SEF_3_firebase.checkVersion();
		
		// The main window is built first, and its closing doClick on the refresh button fills the
		// port list before the window is shown.
		init_mainSite();
		init_logSite();
	}
	
	//build Log site
	private static JFrame logSystem = new JFrame();
	private static TextArea T_log;
	/**
	 * Builds the log window that upload and loadInfo append to through T_log. It stays hidden
	 * until the log button shows it.
	 */
	private static void init_logSite() {
		// The window is centred on the screen width minus 10. Example: on a 1920-pixel screen,
		// width is 1910, so x = (1910-333)/2 = 788.
		int width = (int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth()-10);
		logSystem.setTitle("Log");
		logSystem.getContentPane().setBackground(new Color(255, 255, 255));
		logSystem.getContentPane().setLayout(null);
		// Both branches set the same bounds; when os is 0, no bounds are set at all.
		if (os==1) {
			logSystem.setBounds((width-333)/2, 10, 333, 200);
		}else if (os==2) {
			logSystem.setBounds((width-333)/2, 10, 333, 200);
		}
		logSystem.setResizable(false);
		logSystem.setAlwaysOnTop(true);
		// A JFrame's default close operation only hides the window, so the log keeps its text and
		// can be shown again by the log button. Closing it also enables the main frame.
		logSystem.addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowClosing(WindowEvent windowEvent) {
		    	system.setEnabled(true);
		    }
		});
		
		// An AWT TextArea placed with absolute bounds, because the content pane uses a null
		// layout.
		T_log = new TextArea();
		T_log.setEditable(false);
		T_log.setBounds(5, 0, 333, 180);
		T_log.setEditable(false);
		T_log.setFont(new Font("微軟正黑體", Font.PLAIN, 20));
		logSystem.getContentPane().add(T_log);
		
	}
	
	//build main site
	private static void init_mainSite() {
		// The main frame exits the whole program on close, unlike the log window, which only
		// hides.
		system = new JFrame();
		system.setTitle("ESP8266 -> Arduino 設定器  "+SEF_3_firebase.version);
		system.getContentPane().setBackground(new Color(255, 255, 255));
		
		if (os==1) {
			system.setBounds(5, 0, 1270, 700);
		}else if (os==2) {
			system.setBounds(5, 0, 1300, 750);
		}
		system.setResizable(false);
		system.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		clipboard = system.getToolkit().getSystemClipboard();
		
		system.getContentPane().setLayout(null);
		
		JButton B_firmware = new JButton("韌體");
		B_firmware.setEnabled(false);
		B_firmware.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_firmware.setBackground(Color.LIGHT_GRAY);
		B_firmware.setBounds(381, 5, 80, 35);
		system.getContentPane().add(B_firmware);
		
		// Hidden button that would show the SEF_7_userinfo window.
		JButton B_user = new JButton("使用者");
		B_user.setVisible(false);
		B_user.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_user.setBackground(Color.LIGHT_GRAY);
		B_user.setBounds(473, 5, 124, 35);
		B_user.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SEF_7_userinfo.system.setVisible(true);
			}
		});
		system.getContentPane().add(B_user);
		
		B_renewPort = new JButton("重整");
		B_renewPort.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_renewPort.setBackground(Color.LIGHT_GRAY);
		B_renewPort.setBounds(212, 52, 82, 38);
		// Refresh closes any open port before rebuilding the list, so a port chosen earlier can be
		// opened again. After removeAllItems, the first added item lands at index 0, which the
		// port listener skips.
		B_renewPort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// closePort is called only when a port exists and its toString is not empty.
				if (SEF_4_Serial.chosenPort!=null&&!SEF_4_Serial.chosenPort.toString().equals("")) {
					SEF_4_Serial.chosenPort.closePort();
				}
				C_serialPort.removeAllItems();
				String[] tempPortsName = SEF_4_Serial.renewPortOption();
				for (int i = 0; i < tempPortsName.length; i++) {
					C_serialPort.addItem(tempPortsName[i]);
				}
				
			}
		});
		system.getContentPane().add(B_renewPort);
		
		B_upload = new JButton("上傳設定");
		B_upload.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_upload.setEnabled(false);
		B_upload.setBackground(Color.LIGHT_GRAY);
		B_upload.setBounds(306, 52, 175, 40);
		B_upload.addActionListener(new ActionListener() {
			// Upload handler: validate, fill default values, build the payload, log it, send it,
			// then send R after a pause.
			public void actionPerformed(ActionEvent e) {
				
				// Each failed check shows an error dialog and returns before anything is written
				// to the port.
				if (T_wifi_ssid.getText().isEmpty()||T_wifi_ssid.getText().contains(" ")) {
					JOptionPane.showConfirmDialog(T_wifi_ssid, "wifi_SSID不可空白或含有空白" 
							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
					return;
				}
				
				// Only non-empty names are compared, each against the later rows. Example: names
				// "x", "", "x" fail at i=0, j=2, while several blank rows pass.
				for (int i = 0; i < 5; i++) {
					if (!T_FB_name[i].getText().isEmpty()) {
						for (int j = i+1; j < 5; j++) {
							if (T_FB_name[i].getText().equals(T_FB_name[j].getText())) {
								JOptionPane.showConfirmDialog(T_FB_key, "變數名稱不可重複" 
		   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
								return;
							}
						}
					}
				}
				
				// Host and auth must be both empty or both filled. Example: host "h" with empty
				// auth gives false != true, so the dialog names the auth field, because the host
				// is not empty.
				if (T_FB_url.getText().isEmpty()!=T_FB_key.getText().isEmpty()) {
					JOptionPane.showConfirmDialog(T_FB_key, T_FB_url.getText().isEmpty()?"firebase_host不可空白":"firebase_auth不可空白" 
							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
					return;
				}
				
				// A named row with a ticked box but no value gets "0", so a ticked slot never goes
				// out as the empty marker 32767.
				for (int i = 0; i < 5; i++) {
					if (!T_FB_name[i].getText().isEmpty()&&C_FB_download[i].isSelected()&&T_FB_download[i].getText().isEmpty()) {
						T_FB_download[i].setText("0");
					}
					if (!T_FB_name[i].getText().isEmpty()&&C_FB_upload[i].isSelected()&&T_FB_upload[i].getText().isEmpty()) {
						T_FB_upload[i].setText("0");
					}
				}
				
				
				// Name slots A to E. An empty name becomes a single space, so every letter is
				// followed by one character.
				String outData = "A";
				outData+=T_FB_name[0].getText().equals("")?" ":T_FB_name[0].getText();
				outData+="\n  B";
				outData+=T_FB_name[1].getText().equals("")?" ":T_FB_name[1].getText();
				outData+="\n  C";
				outData+=T_FB_name[2].getText().equals("")?" ":T_FB_name[2].getText();
				outData+="\n  D";
				outData+=T_FB_name[3].getText().equals("")?" ":T_FB_name[3].getText();
				outData+="\n  E";
				outData+=T_FB_name[4].getText().equals("")?" ":T_FB_name[4].getText();
				
				// Value slots F to O alternate upload and download per row (F/G for row 0, H/I for
				// row 1, and so on). An empty field becomes 32767, one above the range in the
				// on-screen note. Example: row 1 with upload "12" and empty download yields "H12"
				// and "I32767".
				outData+="\n  F";
				outData+=T_FB_upload[0].getText().equals("")?"32767":T_FB_upload[0].getText();
				outData+="\n  G";
				outData+=T_FB_download[0].getText().equals("")?"32767":T_FB_download[0].getText();
				outData+="\n  H";
				outData+=T_FB_upload[1].getText().equals("")?"32767":T_FB_upload[1].getText();
				outData+="\n  I";
				outData+=T_FB_download[1].getText().equals("")?"32767":T_FB_download[1].getText();
				outData+="\n  J";
				outData+=T_FB_upload[2].getText().equals("")?"32767":T_FB_upload[2].getText();
				outData+="\n  K";
				outData+=T_FB_download[2].getText().equals("")?"32767":T_FB_download[2].getText();
				outData+="\n  L";
				outData+=T_FB_upload[3].getText().equals("")?"32767":T_FB_upload[3].getText();
				outData+="\n  M";
				outData+=T_FB_download[3].getText().equals("")?"32767":T_FB_download[3].getText();
				outData+="\n  N";
				outData+=T_FB_upload[4].getText().equals("")?"32767":T_FB_upload[4].getText();
				outData+="\n  O";
				outData+=T_FB_download[4].getText().equals("")?"32767":T_FB_download[4].getText();
				outData+="\n ";
				
				// Each text setting is one marker character, the field text and a '%' terminator.
				// Example: SSID "lab" gives " Slab%" followed by a newline.
				outData+=" S"+T_wifi_ssid.getText()+"%\n";//必為單字
				outData+="P"+T_wifi_pswd.getText()+"%\n" ;
				outData+="U"+T_FB_url.getText()+"%\n";
				outData+="T"+T_FB_key.getText()+"%\n";
				// The V value is the first element of what SEF_2_docOperator returns for its
				// stored data.
				outData+="V"+SEF_2_docOperator.deHyperAll(SEF_2_docOperator.readData())[0]+"%\n";
				outData+="X"+T_line_name.getText()+"%\n";
				outData+="@"+T_boardName.getText()+"%\n";
				outData+="^"+T_Line_token.getText()+"%\n";//可空白，如果有必須為token
				
				// The host/auth check above leaves those two fields both empty or both set, so
				// with the token, exactly one of these four branches always matches. Example: no
				// Firebase fields and token "abc" gives "!1%".
				if (T_FB_url.getText().isEmpty()&&T_FB_key.getText().isEmpty()&&T_Line_token.getText().isEmpty()) {		
					outData+="!0%\n";
				}else if (T_FB_url.getText().isEmpty()&&T_FB_key.getText().isEmpty()&&!T_Line_token.getText().isEmpty()) {
					outData+="!1%\n";
				}else if (!T_FB_url.getText().isEmpty()&&!T_FB_key.getText().isEmpty()&&T_Line_token.getText().isEmpty()) {
					outData+="!2%\n";
				}else if (!T_FB_url.getText().isEmpty()&&!T_FB_key.getText().isEmpty()&&!T_Line_token.getText().isEmpty()) {
					outData+="!3%\n";
				}
				
				// The same payload goes to the console, the log window and the serial port, in
				// that order.
				System.out.println(outData);
				T_log.append(outData);
				SEF_4_Serial.printA(outData);
				
				// Waits two seconds after the payload before sending the single character R. An
				// interrupt skips the R and only prints the trace.
				try {
					Thread.sleep(2000);
					SEF_4_Serial.printA("R");
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				
			}
			
			
		});
		system.getContentPane().add(B_upload);
		
		
		C_serialPort = new JComboBox();
		C_serialPort.setBounds(19, 52, 185, 40);
		// Port selection opens the chosen port, runs the version check and loads the board's
		// settings into the form.
		C_serialPort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Index 0 is skipped, so the list being refilled, or being reset after a failure,
				// never opens a port.
				if (C_serialPort.getSelectedIndex()>0) {
					String serialS = C_serialPort.getSelectedItem().toString();
					// An entry with a description keeps only the text before " (". Example: "COM3
					// (USB)" has "(" at 5, so substring(0,4) is "COM3".
					if(serialS.contains("(")){
						SEF_4_Serial.chosenPort = SerialPort.getCommPort(serialS.substring(0,serialS.indexOf("(")-1));
					}else {
						SEF_4_Serial.chosenPort = SerialPort.getCommPort(serialS);
					}
					// Sets the library's scanner timeout mode before opening, since loadInfo then
					// reads the port line by line.
					SEF_4_Serial.chosenPort.setComPortTimeouts(SerialPort.TIMEOUT_SCANNER, 0, 0);
					if (SEF_4_Serial.chosenPort.openPort()) {
						System.out.println("Checkiing port");
						// A passing check locks the port list and the refresh button and enables
						// upload; a failing one leaves the list usable and upload disabled.
						boolean versionB =SEF_4_Serial.checkSerialVersion();
						C_serialPort.setEnabled(!versionB);
						B_renewPort.setEnabled(!versionB);
						B_upload.setEnabled(versionB);
						
						// loadInfo runs whatever the version check returned, as long as the port
						// opened.
						loadInfo();//load current data into system
						
						System.out.println("Finish");
					}else {
						
						JOptionPane.showConfirmDialog(system, "版子未連接 (Port busy)\n若出現多次失誤請重新開啟本程式" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						// After a failed open the port is closed and the selection goes back to
						// index 0, which the listener ignores.
						SEF_4_Serial.chosenPort.closePort();
						C_serialPort.setSelectedIndex(0);
					}
				}
			}
		});
		system.getContentPane().add(C_serialPort);
		
		JButton B_generate_code = new JButton("產生程式碼");
		B_generate_code.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_generate_code.setBackground(Color.LIGHT_GRAY);
		B_generate_code.setBounds(504, 103, 163, 40);
		system.getContentPane().add(B_generate_code);
		
		JButton B_log = new JButton("log");
		B_log.setFont(new Font("Arial Unicode MS", Font.PLAIN, 14));
		B_log.setBackground(Color.LIGHT_GRAY);
		B_log.setBounds(597, 151, 64, 35);
		B_log.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					logSystem.setVisible(true);
			}
		});
		system.getContentPane().add(B_log);
		
		JSeparator S_L_2 = new JSeparator();
		S_L_2.setBounds(-1, 92, 678, 22);
		system.getContentPane().add(S_L_2);
		
		JLabel L_wifi_SSID = new JLabel("Wifi 設定 | 名稱: ");
		L_wifi_SSID.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_wifi_SSID.setBounds(17, 288, 172, 42);
		system.getContentPane().add(L_wifi_SSID);
		
	    
		// The SSID is checked when it loses focus. Text over 10 characters is cut to its first 10,
		// then any character above 'z' or below code 20 clears the whole field.
		T_wifi_ssid = new JTextField();
		T_wifi_ssid.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
		T_wifi_ssid.setColumns(10);
		T_wifi_ssid.setBounds(169, 288, 189, 46);
		T_wifi_ssid.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0){
				
			}
			public void focusLost(FocusEvent arg0) {
				
				// getText(offset, length) reads from the document and declares
				// BadLocationException, which is why it sits in a try. Example: "abcdefghijkl"
				// becomes "abcdefghij".
				if (T_wifi_ssid.getText().length()>10) {
					try {
						JOptionPane.showConfirmDialog(T_wifi_ssid, "WiFi名稱 僅能有 10 字元" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						T_wifi_ssid.setText(T_wifi_ssid.getText(0, 10));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (!T_wifi_ssid.getText().isEmpty()) {
					for (int i = 0; i < T_wifi_ssid.getText().length(); i++) {
						// The loop stops at the first rejected character; one bad character
						// empties the field rather than being removed.
						if(T_wifi_ssid.getText().charAt(i) > 'z' || T_wifi_ssid.getText().charAt(i) < 20) {
							JOptionPane.showConfirmDialog(T_wifi_ssid, "只能輸入英文或數字（ascii）" 
				   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
							T_wifi_ssid.setText("");
							break;
						}
					}
				}
			}
		});
		system.getContentPane().add(T_wifi_ssid);
		
		
		JLabel L_wifi_PSWD = new JLabel("| 密碼: ");
		L_wifi_PSWD.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_wifi_PSWD.setBounds(359, 289, 79, 42);
		system.getContentPane().add(L_wifi_PSWD);
		
		// The password follows the same 10-character limit and the same character rule as the
		// SSID.
		T_wifi_pswd = new JTextField();
		T_wifi_pswd.setToolTipText("PIN");
		T_wifi_pswd.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
		T_wifi_pswd.setColumns(10);
		T_wifi_pswd.setBounds(428, 288, 186, 46);
		T_wifi_pswd.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0){
				
			}
			public void focusLost(FocusEvent arg0) {
				
				if (T_wifi_pswd.getText().length()>10) {
					try {
						JOptionPane.showConfirmDialog(T_wifi_pswd, "WiFi密碼 僅能有 10 字元" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						T_wifi_pswd.setText(T_wifi_pswd.getText(0, 10));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (!T_wifi_pswd.getText().isEmpty()) {
					for (int i = 0; i < T_wifi_pswd.getText().length(); i++) {
						if(T_wifi_pswd.getText().charAt(i) > 'z' || T_wifi_pswd.getText().charAt(i) < 20) {
							JOptionPane.showConfirmDialog(T_wifi_pswd, "只能輸入英文或數字（ascii）" 
				   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
							T_wifi_pswd.setText("");
							break;
						}
					}
				}
				
			}
		});
		system.getContentPane().add(T_wifi_pswd);
		
		
		
		JLabel L_FB_Setting = new JLabel("Firebase 設定 : ");
		L_FB_Setting.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
		L_FB_Setting.setBounds(17, 350, 220, 43);
		system.getContentPane().add(L_FB_Setting);
		
		JLabel L_FB_url = new JLabel("網址 :");
		L_FB_url.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_FB_url.setBounds(17, 391, 72, 58);
		system.getContentPane().add(L_FB_url);
		
		// The Firebase host is cut to 90 characters, then cleared if any character is above 'z' or
		// below code 40. A space (32) fails, while ':' (58), '/' (47) and '.' (46) pass.
		T_FB_url = new JTextField();
		T_FB_url.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		T_FB_url.setColumns(10);
		T_FB_url.setBounds(80, 400, 542, 46);
		T_FB_url.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0){
				
			}
			public void focusLost(FocusEvent arg0) {
				if (T_FB_url.getText().length()>90) {
					try {
						JOptionPane.showConfirmDialog(T_FB_url, "Firebase網址 僅能有 90 字元" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						T_FB_url.setText(T_FB_url.getText(0, 90));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (!T_FB_url.getText().isEmpty()) {
					for (int i = 0; i < T_FB_url.getText().length(); i++) {
						if(T_FB_url.getText().charAt(i) > 'z' || T_FB_url.getText().charAt(i) < 40) {
							JOptionPane.showConfirmDialog(T_FB_url, "只能輸入英文或數字（ascii）" 
				   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
							T_FB_url.setText("");
							break;
						}
					}
				}
				
			}
		});
		system.getContentPane().add(T_FB_url);
		
		JLabel L_FB_key = new JLabel("金鑰 :");
		L_FB_key.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_FB_key.setBounds(17, 450, 72, 58);
		system.getContentPane().add(L_FB_key);
		
		// The Firebase key is cut to 60 characters, and its lower bound is 48 ('0'). So '-', '.',
		// '/' or a space clear the field, and only digits, letters and the codes between '9' and
		// 'z' pass.
		T_FB_key = new JTextField();
		T_FB_key.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		T_FB_key.setColumns(10);
		T_FB_key.setBounds(80, 459, 542, 46);
		T_FB_key.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0){
				
			}
			public void focusLost(FocusEvent arg0) {
				if (T_FB_key.getText().length()>60) {
					try {
						JOptionPane.showConfirmDialog(T_FB_key, "Firebase金鑰 僅能有 60 字元" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						T_FB_key.setText(T_FB_key.getText(0, 60));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (!T_FB_key.getText().isEmpty()) {
					for (int i = 0; i < T_FB_key.getText().length(); i++) {
						if(T_FB_key.getText().charAt(i) > 'z' || T_FB_key.getText().charAt(i) < 48) {
							JOptionPane.showConfirmDialog(T_FB_key, "只能輸入英文或數字（ascii）" 
				   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
							T_FB_key.setText("");
							break;
						}
					}
				}
				
			}
		});
		system.getContentPane().add(T_FB_key);

		JSeparator S5 = new JSeparator();
		S5.setOrientation(SwingConstants.VERTICAL);
		S5.setForeground(Color.BLACK);
		S5.setBounds(669, 0, 8, 853);
		system.getContentPane().add(S5);
		
		//******Explanation
		JLabel L_note = new JLabel("※數值需介於 -32768~32766\r\n");
		L_note.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_note.setBounds(678, 623, 331, 49);
		system.getContentPane().add(L_note);
		
		JLabel L_copyright = new JLabel("範例工坊製作●版權所有 © 2022 請勿不當使用\r\n");
		L_copyright.setHorizontalAlignment(SwingConstants.TRAILING);
		L_copyright.setFont(new Font("Arial Unicode MS", Font.PLAIN, 14));
		L_copyright.setBounds(957, 640, 307, 27);
		system.getContentPane().add(L_copyright);
		
		JLabel[] L_FB_name = new JLabel[5];
		JLabel[] L_FB_alpha = new JLabel[5];
		// Builds the five rows. rowIndex is a final copy of i, so each listener refers to its own
		// row.
		for (int i = 0; i < 5; i++) {
			final int rowIndex=i;
			//firebase setting
			//name
			L_FB_name[i] = new JLabel("變數名稱 : ");
			L_FB_name[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
			// Rows are stacked 126 pixels apart. Example: row 2's name label sits at y = 49 + 252
			// = 301.
			L_FB_name[i].setBounds(681, 49+126*i, 110, 42);
			system.getContentPane().add(L_FB_name[i]);
			
			T_FB_name[i] = new JTextField();
			T_FB_name[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
			T_FB_name[i].setBounds(773, 47+126*i, 124, 46);
			T_FB_name[i].setColumns(10);
			T_FB_name[i].addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent arg0){
					
				}
				public void focusLost(FocusEvent arg0) {
					// A longer name is cut to its first character, which must then be a single
					// ASCII letter, or the field is cleared.
					if (T_FB_name[rowIndex].getText().length()>1) {
						try {
							JOptionPane.showConfirmDialog(T_FB_name[rowIndex], "變數名稱 只能輸入一個字母" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
							T_FB_name[rowIndex].setText(T_FB_name[rowIndex].getText(0, 1));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if (!T_FB_name[rowIndex].getText().isEmpty()) {
						if(!T_FB_name[rowIndex].getText().matches("[A-Za-z]")) {
							JOptionPane.showConfirmDialog(T_FB_name[rowIndex], "只能輸入英文字母" 
				   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
							T_FB_name[rowIndex].setText("");
						}
					}
					
				}
			});
			system.getContentPane().add(T_FB_name[i]);
			
			//value firebase upload setting: from esp to firebase
			//text
			T_FB_upload[i] = new JTextField();
			T_FB_upload[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
			T_FB_upload[i].setBounds(1107, 23+126*i, 157, 46);
			T_FB_upload[i].setColumns(10);
			T_FB_upload[i].setEditable(false );
			T_FB_upload[i].addFocusListener(new FocusListener() {

				
				public void focusGained(FocusEvent arg0){
					
				}
				
				public void focusLost(FocusEvent arg0) {
					// Non-empty text is parsed and written back in normal form, so "007" becomes
					// "7" and "+5" becomes "5". Text that is not an int, or is outside int range,
					// is rejected and cleared.
					if (!T_FB_upload[rowIndex].getText().isEmpty()) {
						try {
							int tempi = Integer.parseInt(T_FB_upload[rowIndex].getText()) ;
							T_FB_upload[rowIndex].setText(Integer.toString(tempi));
						}catch(Exception e) {
							System.out.println(e.getMessage());
							JOptionPane.showConfirmDialog(T_FB_upload[rowIndex], "請輸入數字" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
							T_FB_upload[rowIndex].setText("");
						}
					}
				}
			});
			system.getContentPane().add(T_FB_upload[i]);
			
			//firebase download setting: from firebase to esp
			//text
			T_FB_download[i] = new JTextField();
			T_FB_download[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
			T_FB_download[i].setBounds(1107, 81+126*i, 157, 46);
			T_FB_download[i].setColumns(10);
			T_FB_download[i].setEditable(false );
			T_FB_download[i].addFocusListener(new FocusListener() {

				
				public void focusGained(FocusEvent arg0){
					
				}
				
				// The download value gets the same integer normalisation as the upload value.
				public void focusLost(FocusEvent arg0) {
					if (!T_FB_download[rowIndex].getText().isEmpty()) {
						try {
							int tempi = Integer.parseInt(T_FB_download[rowIndex].getText()) ;
							T_FB_download[rowIndex].setText(Integer.toString(tempi));
						}catch(Exception e) {
							System.out.println(e.getMessage());
							JOptionPane.showConfirmDialog(T_FB_download[rowIndex], "請輸入數字" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
							T_FB_download[rowIndex].setText("");
						}
					}
				}
			});
			system.getContentPane().add(T_FB_download[i]);
			
			L_FB_name[i] = new JLabel("變數名稱 : ");
			L_FB_name[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
			L_FB_name[i].setBounds(681, 49+126*i, 110, 42);
			system.getContentPane().add(L_FB_name[i]);
			
			C_FB_upload[i] = new JCheckBox("上傳資料 初始值 : ");
			C_FB_upload[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
			C_FB_upload[i].setBounds(911, 32+126*i, 201, 26);
			C_FB_upload[i].setBackground(Color.white);
			// Unticking locks the field and clears it, so the payload sends 32767 for that slot.
			// Ticking only unlocks the field.
			C_FB_upload[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(C_FB_upload[rowIndex].isSelected()) {
						T_FB_upload[rowIndex].setEditable(true);
					}else {
						T_FB_upload[rowIndex].setEditable(false);
						T_FB_upload[rowIndex].setText("");
					}
				}
			});
			system.getContentPane().add(C_FB_upload[i]);
			
			C_FB_download[i] = new JCheckBox("下傳資料 初始值 : ");
			C_FB_download[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
			C_FB_download[i].setBounds(911, 90+126*i, 201, 26);
			C_FB_download[i].setBackground(Color.white);
			// The download checkbox follows the same lock-and-clear rule for its own field.
			C_FB_download[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(C_FB_download[rowIndex].isSelected()) {
						T_FB_download[rowIndex].setEditable(true);
					}else {
						T_FB_download[rowIndex].setEditable(false);
						T_FB_download[rowIndex].setText("");
					}
				}
			});
			system.getContentPane().add(C_FB_download[i]);
			
			// 65+i gives the row letters 'A' to 'E', which match the first letters of the
			// payload's name slots.
			L_FB_alpha[i] = new JLabel((char)(65+i)+"");
			L_FB_alpha[i].setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
			L_FB_alpha[i].setBounds(680, 8+126*i, 32, 49);
			system.getContentPane().add(L_FB_alpha[i]);
			
		}
		
		
		JSeparator S_L_1 = new JSeparator();
		S_L_1.setBounds(-2, 42, 676, 22);
		system.getContentPane().add(S_L_1);
		
		JSeparator S_L_4 = new JSeparator();
		S_L_4.setBounds(-4, 270, 678, 22);
		system.getContentPane().add(S_L_4);
		
		JSeparator S_L_5 = new JSeparator();
		S_L_5.setBounds(-3, 333, 678, 22);
		system.getContentPane().add(S_L_5);
		
		JSeparator S1_4 = new JSeparator();
		S1_4.setBounds(-3, 507, 678, 22);
		system.getContentPane().add(S1_4);
		
		//LINE
		JLabel L_line_token = new JLabel("權杖：");
		L_line_token.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_line_token.setBounds(15, 608, 92, 58);
		system.getContentPane().add(L_line_token);
		
		JLabel L_Line_setting = new JLabel("LINE notify 設定 : ");
		L_Line_setting.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
		L_Line_setting.setBounds(17, 519, 325, 43);
		system.getContentPane().add(L_Line_setting);
		
		T_Line_token = new JTextField();
		T_Line_token.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
		T_Line_token.setColumns(10);
		T_Line_token.setBounds(80, 620, 542, 46);
		// The LINE token is cut to 50 characters and cleared on any character below '0' or above
		// 'z'. Its error dialog is placed relative to the Firebase key field.
		T_Line_token.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0){
				
			}
			public void focusLost(FocusEvent arg0) {
				if (T_Line_token.getText().length()>50) {
					try {
						JOptionPane.showConfirmDialog(T_Line_token, "Line權杖 僅能有 50 字元" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						T_Line_token.setText(T_Line_token.getText(0, 50));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (!T_Line_token.getText().isEmpty()) {
					for (int i = 0; i < T_Line_token.getText().length(); i++) {
						if(T_Line_token.getText().charAt(i) > 'z' || T_Line_token.getText().charAt(i) < 48) {
							JOptionPane.showConfirmDialog(T_FB_key, "只能輸入英文或數字（ascii）" 
				   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
							T_Line_token.setText("");
							break;
						}
					}
				}
				
			}
		});
		system.getContentPane().add(T_Line_token);

		JLabel L_line_name = new JLabel("變數名稱 : ");
		L_line_name.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_line_name.setBounds(15, 564, 118, 42);
		system.getContentPane().add(L_line_name);
		
		T_line_name = new JTextField();
		T_line_name.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
		T_line_name.setColumns(10);
		T_line_name.setBounds(107, 563, 124, 46);
		// The LINE variable name follows the same one-letter rule as the row names.
		T_line_name.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0){
				
			}
			public void focusLost(FocusEvent arg0) {
				
				if (T_line_name.getText().length()>1) {
					try {
						JOptionPane.showConfirmDialog(T_line_name, "Line 變數名稱 僅能有一個字母" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						T_line_name.setText(T_line_name.getText(0, 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (!T_line_name.getText().isEmpty()) {
					if(!T_line_name.getText().matches("[A-Za-z]")) {
						JOptionPane.showConfirmDialog(T_line_name, "只能輸入英文字母" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
						T_line_name.setText("");
					}
				}
			}
		});
		system.getContentPane().add(T_line_name);
		
		
		JLabel L_Serial = new JLabel("Serial 通訊腳位：");
		L_Serial.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_Serial.setBounds(14, 194, 185, 34);
		system.getContentPane().add(L_Serial);
		
		//help buttons
		JButton B_FAQ_how = new JButton("如何使用");
		B_FAQ_how.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_FAQ_how.setBackground(Color.LIGHT_GRAY);
		B_FAQ_how.setBounds(17, 103, 147, 40);
		B_FAQ_how.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Runtime rt = Runtime.getRuntime();
					String url="https://help.example/self-design-kit/esp8266/how-to-use";
					if (os==1){
						rt.exec("open "+url);
					}else if (os==2) {
						rt.exec("rundll32 url.dll,FileProtocolHandler "+url);
					}
				} catch (Exception e1) {
					 
				}
			}
		});
		system.getContentPane().add(B_FAQ_how);
		
		JButton B_FAQ_account = new JButton("取得帳號");
		B_FAQ_account.setVisible(false);
		B_FAQ_account.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_FAQ_account.setBackground(Color.LIGHT_GRAY);
		B_FAQ_account.setBounds(181, 103, 147, 40);
		B_FAQ_account.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Runtime rt = Runtime.getRuntime();
					String url="https://help.example/self-design-kit/esp8266/gain-access";
					if (os==1){
						rt.exec("open "+url);
					}else if (os==2) {
						rt.exec("rundll32 url.dll,FileProtocolHandler "+url);
					}
				} catch (Exception e1) {
					 
				}
			}
		});
		system.getContentPane().add(B_FAQ_account);
		
		JButton B_FAQ_theory = new JButton("通訊原理");
		B_FAQ_theory.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_FAQ_theory.setBackground(Color.LIGHT_GRAY);
		B_FAQ_theory.setBounds(346, 103, 147, 40);
		B_FAQ_theory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Runtime rt = Runtime.getRuntime();
					String url="https://help.example/self-design-kit/esp8266/theory";
					if (os==1){
						rt.exec("open "+url);
					}else if (os==2) {
						rt.exec("rundll32 url.dll,FileProtocolHandler "+url);
					}
					
				} catch (Exception e1) {
					 
				}
			}
		});
		system.getContentPane().add(B_FAQ_theory);
		
		//serial infomation
		JLabel L_Serial_RX = new JLabel("| RX: 13(D7) | TX: 15(D8) ");
		L_Serial_RX.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_Serial_RX.setBounds(139, 231, 542, 34);
		system.getContentPane().add(L_Serial_RX);

		JComboBox CB_Serial = new JComboBox();
		CB_Serial.setBounds(11, 235, 120, 27);
		
		System.out.println("SHOW");
		try {
				CB_Serial.addItem("ESP-8266");
				CB_Serial.addItem("ESP-01");
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("SHOW");
		// Switching the board type only changes the pin text shown; nothing is sent.
		CB_Serial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (CB_Serial.getSelectedItem().toString().equals("ESP-01")) {
					L_Serial_RX.setText("| RX: 01 | TX: 02 （P.S.01腳位於開機時需要為3.3V）");
				}else {
					L_Serial_RX.setText("| RX: 13(D7) | TX: 15(D8) ");
				}
			}
		});
		system.getContentPane().add(CB_Serial);
		
		JSeparator S_L_3 = new JSeparator();
		S_L_3.setBounds(-1, 144, 678, 22);
		system.getContentPane().add(S_L_3);
		
		JLabel L_boardName = new JLabel("板子名稱：");
		L_boardName.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		L_boardName.setBounds(16, 158, 185, 34);
		system.getContentPane().add(L_boardName);
		
		T_boardName = new JTextField();
		T_boardName.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
		T_boardName.setColumns(10);
		T_boardName.setBounds(120, 151, 269, 46);
		// The board name is cut to 11 characters with the same '0'-to-'z' rule. Save and save-as
		// use it as the file name.
		T_boardName.addFocusListener(new FocusListener() {

			
			public void focusGained(FocusEvent arg0){
			}
			
			public void focusLost(FocusEvent arg0) {
				if (T_boardName.getText().length()>11) {
					try {
						JOptionPane.showConfirmDialog(T_boardName, "板子名稱 僅能有 11 字元" 
			   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						T_boardName.setText(T_boardName.getText(0, 11));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (!T_boardName.getText().isEmpty()) {
					for (int i = 0; i < T_boardName.getText().length(); i++) {
						if(T_boardName.getText().charAt(i) > 'z' || T_boardName.getText().charAt(i) < 48) {
							JOptionPane.showConfirmDialog(T_boardName, "只能輸入英文或數字（ascii）" 
				   							,"ERROR",JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);       			
							T_boardName.setText("");
							break;
						}
					}
				}
			}
		});
		system.getContentPane().add(T_boardName);
		
		JButton B_Serial = new JButton("開啟序列埠");
		B_Serial.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_Serial.setBackground(Color.LIGHT_GRAY);
		B_Serial.setBounds(493, 52, 157, 38);
		system.getContentPane().add(B_Serial);
		
		//maximize vertically
		system.setExtendedState(system.getExtendedState() | JFrame.MAXIMIZED_VERT);
		
		
		JButton B_open = new JButton("開啟舊檔");
		B_open.setEnabled(false);
		B_open.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_open.setBackground(Color.LIGHT_GRAY);
		B_open.setBounds(9, 5, 124, 35);
		// Opening a file starts in savingroute. On approval, savingroute becomes that file's path,
		// so a later Save overwrites it directly.
		B_open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {			
				JFileChooser fc = new JFileChooser(savingroute);
			    FileNameExtensionFilter filter = new FileNameExtensionFilter(".ptc", "ptc");
			    fc.setFileFilter(filter);
			    fc.setDialogTitle("開啟就檔");
				int val =fc.showOpenDialog(null);
			        
			    if (val ==  JFileChooser.APPROVE_OPTION) {
			    	savingroute=fc.getSelectedFile().toString();
			    	System.out.println(savingroute);
			    	// Array layout: 0 board name, 1 SSID, 2 password, 3 host, 4 auth, 5 LINE name,
			    	// 6 token. Then each row i takes name, upload and download at 7+3i, 8+3i and
			    	// 9+3i; row 4 ends at index 21.
			    	String inData[]=SEF_2_docOperator.open(savingroute);
			    	T_boardName.setText(inData[0]);
			    	T_wifi_ssid.setText(inData[1]);
			    	T_wifi_pswd.setText(inData[2]);
			    	T_FB_url.setText(inData[3]);
			    	T_FB_key.setText(inData[4]);
			    	T_line_name.setText(inData[5]);
			    	T_Line_token.setText(inData[6]);		    	
			    	for (int i = 0; i < 5; i++) {
			    		T_FB_name[i].setText(inData[7+i*3]);
			    		T_FB_upload[i].setText(inData[8+i*3]);
			    		T_FB_download[i].setText(inData[9+i*3]);
			    	}
			    }
			        
				
			}
		});
		system.getContentPane().add(B_open);
		
		JButton B_save = new JButton("存檔");
		B_save.setEnabled(false);
		B_save.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_save.setBackground(Color.LIGHT_GRAY);
		B_save.setBounds(145, 5, 92, 35);
		B_save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without ".ptc" in savingroute, the user picks a folder and the file name is
				// built from the board name; otherwise the stored file is saved with overwrite set
				// to true.
				if (!savingroute.contains(".ptc")) {
					JFileChooser fc = new JFileChooser(); 
					fc.setCurrentDirectory(new File(savingroute));
				    FileNameExtensionFilter filter = new FileNameExtensionFilter(".ptc", "ptc");
				    fc.setFileFilter(filter);
				    fc.setDialogTitle("請選擇檔案位置");
				    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int val =fc.showOpenDialog(null);
					
			    	if ( val ==  JFileChooser.APPROVE_OPTION) {
			    		// Example: folder "/Users/u/Desktop" with board name "lab1" gives
			    		// "/Users/u/Desktop/lab1.ptc".
			    		savingroute=fc.getSelectedFile().toString()+"/"+T_boardName.getText()+".ptc";
			    		System.out.println(savingroute);
			    		saveOperation(false);
			    	}
				}else {
					saveOperation(true);
				}
			}
		});
		system.getContentPane().add(B_save);
		
		
		JButton B_saveAs = new JButton("另存新檔");
		B_saveAs.setEnabled(false);
		B_saveAs.setFont(new Font("Arial Unicode MS", Font.PLAIN, 20));
		B_saveAs.setBackground(Color.LIGHT_GRAY);
		B_saveAs.setBounds(245, 5, 124, 35);
		B_saveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {			
				// Save-as always asks for a folder and builds the path the same way as the first
				// Save, passing overwrite false.
				JFileChooser fc = new JFileChooser(); 
				fc.setCurrentDirectory(new File(savingroute));
			    FileNameExtensionFilter filter = new FileNameExtensionFilter(".ptc", "ptc");
			    fc.setFileFilter(filter);
			    fc.setDialogTitle("請選擇檔案位置");
			    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int val =fc.showOpenDialog(null);
			        
			    if (val ==  JFileChooser.APPROVE_OPTION) {
			    	savingroute=fc.getSelectedFile().toString()+"/"+T_boardName.getText()+".ptc";
			    	System.out.println(savingroute);
			    	saveOperation(false);
			    }
			        
				
			}
		});
		system.getContentPane().add(B_saveAs);
		
		// Fills the port list through the refresh handler before the window appears.
		B_renewPort.doClick();
		
		system.setVisible(true);
		
	}
	
	/**
	 * Writes the fields in the same index layout that the open button reads, so a saved file
	 * reopens into the same widgets. Indices 0 to 21 are filled from the form.
	 */
	private static void saveOperation(boolean overwrite) {
		String[] outData=new String[25];
    	outData[0]=T_boardName.getText();
    	outData[1]=T_wifi_ssid.getText();
    	outData[2]=T_wifi_pswd.getText();
    	outData[3]=T_FB_url.getText();
    	outData[4]=T_FB_key.getText();
    	outData[5]=T_line_name.getText();
    	outData[6]=T_Line_token.getText();		    	
    	
    	for (int i = 0; i < 5; i++) {
    		outData[7+i*3]=T_FB_name[i].getText();
    		outData[8+i*3]=T_FB_upload[i].getText();
    		outData[9+i*3]=T_FB_download[i].getText();
    	}
    	SEF_2_docOperator.save(savingroute, outData,overwrite);
	}
	
	/**
	 * Sends Z to the board and reads its reply lines into the form, echoing each line to the
	 * console and the log.
	 */
	private static void loadInfo() {
		try {
			BufferedReader reader = new BufferedReader (new InputStreamReader(SEF_4_Serial.chosenPort.getInputStream()));
			String inS ="";
			// A new reader wraps the port stream on each call, and the Z request goes out before
			// any line is read.
			SEF_4_Serial.printA("Z");
			
			// Reads at most 17 lines and stops early if the stream ends. With the scanner timeout
			// mode set earlier, each readLine waits for a full line.
			for (int i = 0; (i < 17&&(inS=reader.readLine())!=null) ;i++) {
				System.out.println(inS);
				T_log.append(inS+"\n");
				// Each line is matched by its label, and the label is removed to leave the value.
				// The first matching branch wins.
				if (inS.contains("SSID : ")) {
					T_wifi_ssid.setText(inS.replace("\n", "").replace("SSID : ", ""));
				}else if (inS.contains("PSWD : ")) {
					T_wifi_pswd.setText(inS.replace("\n", "").replace("PSWD : ", ""));
				}else if (inS.contains("FIREBASE_HOST : ")) {
					T_FB_url.setText(inS.replace("\n", "").replace("FIREBASE_HOST : ", ""));
				}else if (inS.contains("FIREBASE_AUTH : ")) {
					T_FB_key.setText(inS.replace("\n", "").replace("FIREBASE_AUTH : ", ""));
				}else if (inS.contains("LINE_TOKEN : ")) {
					T_Line_token.setText(inS.replace("\n", "").replace("LINE_TOKEN : ", ""));
				}else if (inS.contains("Ln : ")) {
					T_line_name.setText(inS.replace("\n", "").replace("Ln : ", ""));
				}else if (inS.contains("An : ")&&inS.contains("Au : ")&&inS.contains("Ad : ")) {
					// The row is filled only when the name character lies between 'A' and 'z'.
					// This leaves the fields alone when the board reports a blank name slot.
					if(inS.substring(5,6).toCharArray()[0]<='z'&&inS.substring(5,6).charAt(0)>='A') {
						T_FB_name[0].setText(inS.substring(5,6));
						T_FB_upload[0].setText(inS.substring(12,inS.indexOf("\tAd")));
						T_FB_download[0].setText(inS.substring(inS.indexOf("\tAd")+6));
					}
				}else if (inS.contains("Bn : ")&&inS.contains("Bu : ")&&inS.contains("Bd : ")) {
					if(inS.substring(5,6).toCharArray()[0]<='z'&&inS.substring(5,6).charAt(0)>='A') {
						T_FB_name[1].setText(inS.substring(5,6));
						T_FB_upload[1].setText(inS.substring(12,inS.indexOf("\tBd")));
						T_FB_download[1].setText(inS.substring(inS.indexOf("\tBd")+6));
					}
				}else if (inS.contains("Cn : ")&&inS.contains("Cu : ")&&inS.contains("Cd : ")) {
					if(inS.substring(5,6).toCharArray()[0]<='z'&&inS.substring(5,6).charAt(0)>='A') {
						T_FB_name[2].setText(inS.substring(5,6));
						T_FB_upload[2].setText(inS.substring(12,inS.indexOf("\tCd")));
						T_FB_download[2].setText(inS.substring(inS.indexOf("\tCd")+6));
					}
				}else if (inS.contains("Dn : ")&&inS.contains("Du : ")&&inS.contains("Dd : ")) {
					if(inS.substring(5,6).toCharArray()[0]<='z'&&inS.substring(5,6).charAt(0)>='A') {
						T_FB_name[3].setText(inS.substring(5,6));
						T_FB_upload[3].setText(inS.substring(12,inS.indexOf("\tDd")));
						T_FB_download[3].setText(inS.substring(inS.indexOf("\tDd")+6));
					}
				}else if (inS.contains("En : ")&&inS.contains("Eu : ")&&inS.contains("Ed : ")) {
					if(inS.substring(5,6).toCharArray()[0]<='z'&&inS.substring(5,6).charAt(0)>='A') {
						T_FB_name[4].setText(inS.substring(5,6));
						T_FB_upload[4].setText(inS.substring(12,inS.indexOf("\tEd")));
						T_FB_download[4].setText(inS.substring(inS.indexOf("\tEd")+6));
					}
				}else if (inS.contains("Board Name : ")) {
					T_boardName.setText(inS.replace("\n", "").replace("Board Name : ", ""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
