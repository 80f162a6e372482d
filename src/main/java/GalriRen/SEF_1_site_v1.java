/*
 * Builds a fixed-layout Swing window for configuring an ESP8266 board. It collects the Wi-Fi name
 * and password, a Firebase host and key, and five rows, each with a one-letter variable name plus
 * optional upload and download initial values. The generate button validates these fields, builds
 * Arduino-style source text that relays integers between a SoftwareSerial link and Firebase paths,
 * shows it and copies it to the system clipboard. The upload button sends the same settings as two
 * formatted strings over the chosen serial port through SEF_4_Serial, while a PortReader thread
 * reads replies and then unlocks the port controls. Open and save map the fields to and from a
 * 25-slot string array handled by SEF_2_docOperator. All widgets, the current path in route and
 * the OS code are static, so listeners, saveOperation and PortReader share them; main sets route
 * before sites() builds the window.
 */
package GalriRen;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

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
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Holds every widget as static state and is never instantiated; all behaviour lives in main, sites
 * and the anonymous listeners that sites registers.
 */
public class SEF_1_site_v1 {
	
	/**
	 * Main window, assigned in sites() and also copied into SEF_1_site_v2.system so that class
	 * works on the same frame.
	 */
	static JFrame system;
	/**
	 * Secondary log window. It is created when the class loads but only configured at the end of
	 * sites(); it is shown by the hidden log button and re-enables the main frame when closed.
	 */
	static JFrame logSystem = new JFrame();
	/**
	 * Inputs shared by the generate, upload, open and save handlers. The five numbered groups are
	 * parallel rows A to E, each holding a variable name, an upload initial value and a download
	 * initial value. All of them are assigned inside sites(), so they are null until it has run.
	 */
	static JTextField 
		T_wifi_SSID,             //SSID
		T_wifi_PSWD ,            //PSWD
		T_firebase_host,       //Firebase網址
		T_firebase_auth,       //Firebase密鑰
		T_var_1,                 //上下載變數名稱
		T_UploadIniValue_1 ,   //上傳初始值
		T_DownloadIniValue_1 , //下載初始值
		T_var_2 ,                 //上下載變數名稱
		T_UploadIniValue_2 ,   //上傳初始值
		T_DownloadIniValue_2 , //下載初始值
		T_var_3 ,                 //上下載變數名稱
		T_UploadIniValue_3 ,   //上傳初始值
		T_DownloadIniValue_3 , //下載初始值
		T_var_4 ,                 //上下載變數名稱
		T_UploadIniValue_4 ,   //上傳初始值
		T_DownloadIniValue_4 , //下載初始值
		T_var_5 ,                 //上下載變數名稱
		T_UploadIniValue_5 ,   //上傳初始值
		T_DownloadIniValue_5 ; //下載初始值;
	/**
	 * Port picker filled from SEF_4_Serial.renewPortOption(); the text before " (" in the selected
	 * entry is used as the port name.
	 */
	static JComboBox<String> C_serialPort ; //選取 Serial 設置
	/**
	 * Text area placed inside logSystem, created near the end of sites().
	 */
	static TextArea
		T_log;
	/**
	 * Buttons kept as fields because code outside sites() uses them: PortReader re-enables
	 * B_renewPort and disables B_upload_code, and the port picker listener toggles B_upload_code.
	 */
	static JButton 
		B_renewPort,       //更新serialPort資訊
		B_log ,            //記錄 coms 資料通訊
		B_upload_code ;    //上傳程式碼
	
	/**
	 * System clipboard, fetched in sites() before any button is usable; the generate handler
	 * writes the produced source text to it.
	 */
	static Clipboard clipboard;
	/**
	 * Current path: first the per-user base folder set in main, later the opened or saved .ptc
	 * file. A value containing ".ptc" makes the save button overwrite in place instead of asking
	 * for a location.
	 */
	static String route = "";
	/**
	 * Stays 0 when the OS is neither macOS nor Windows; in that case route also stays an empty
	 * string.
	 */
	static int os = 0;  //對應的作業系統 Mac = 1 windows = 2
	
	
	/**
	 * Startup order: a loading alert, OS detection that fills route and os, copying both into
	 * SEF_1_site_v2, file initialisation, a version check, and finally building the window. route
	 * and os are therefore set before SEF_2_docOperator.initData and sites() run.
	 */
	public static void main(String[] args) {
		
		SEF_3_firebase.httpLoadingAlert();
		// macOS needs an exact os.name match, while Windows is matched by substring, so names such
		// as "Windows 10" and "Windows 11" both qualify. Example: on Windows with user name dev,
		// route becomes C:\Users\dev\CorvidLab\SEF\ with a trailing separator.
		if (System.getProperty("os.name").equals("Mac OS X")){
			route = "/Users/" + System.getProperty("user.name") +"/CorvidLab/SEF/";
			os = 1;
		}
		else if (System.getProperty("os.name").contains("Windows")) {
			route = "C:\\Users\\" + System.getProperty("user.name") +"\\CorvidLab\\SEF\\";
			os = 2;
		}
		// SEF_1_site_v2 gets its own copies of these values, so later reassignments of route here
		// (after open, save or save-as) do not change SEF_1_site_v2.route.
		SEF_1_site_v2.route = route;
		SEF_1_site_v2.os = os;
		
		//初始化必要文件
		SEF_2_docOperator.initData();
		//檢查版本
		SEF_3_firebase.checkVersion();
		//將UI放到螢幕上
		sites();
	}
	
	//UI 函數
	static void sites() {
		
		//獲取螢幕size
				Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
				// The usable area is the screen size minus 10 pixels of width and 50 of height.
				// sites() places every widget with absolute bounds on a null layout, wires the
				// listeners, shows the frame, fills the port list and finally sets up the log
				// window.
				double width  =  screensize.getWidth()-10;
				double height = screensize.getHeight()-50;
				// Debug print of the base path chosen in main.
				System.out.println(route);
				// macOS removes another 50 pixels of height, so a 1080-pixel-high screen leaves
				// 980 there instead of 1030.
				if(System.getProperty("os.name").equals("Mac OS X")){
					height -=50;
				}
		        double xp, yp, fp; //縮放比例
		        // The layout is designed for a 1572 by 868 area, and each design coordinate is
		        // divided by these ratios to stretch it to the real screen. Example on a 1920 by
		        // 1080 Windows screen: width 1910 and height 1030 give xp of about 0.823 and yp of
		        // about 0.843, so design x 814 lands near pixel 989.
		        xp = 1572.0 /width;
		        yp = 868.0 /height;
		        // Font sizes use the mean of both ratios. With the numbers above, fp is about
		        // 0.833, so a design font size of 24 becomes (int)(24 / 0.833) = 28.
		        fp = (xp+yp)/2;
		        
		// The same frame object is handed to SEF_1_site_v2, so both classes refer to one window.
		system = new JFrame();
		SEF_1_site_v2.system = system;
        System.out.println(SEF_3_firebase.version);
		
		// The title shows the version string held by SEF_3_firebase, which main's checkVersion
		// call runs before this point.
		system.setTitle("ESP8266 -> Arduino 程式碼產生器  "+SEF_3_firebase.version);
		system.getContentPane().setBackground(Color.white);
		
		//物件長寬
		system.setBounds(5,0,(int)width, (int)height);
		//不可縮放畫面
		system.setResizable(false);
		//關閉視窗
		system.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);	
		// Taken from the frame's toolkit here so the generate listener can use it later.
		clipboard = system.getToolkit().getSystemClipboard();
		
		
		 //主畫面layout
		system.getContentPane().setLayout(null);
		//螢幕垂直滿版
		system.setExtendedState(system.getExtendedState() | JFrame.MAXIMIZED_VERT);
		
		//account(左)
		//Wi-Fi
		JLabel L_Serial_RX = new JLabel("Serial 通訊腳位 \t| RX: 13(D7) | TX: 15(D8) ");
		// Scaled labels divide the font by fp and the bounds by xp and yp. The RX 13 and TX 15
		// pins in this text match the SoftwareSerial Uno(13, 15) line the generator writes.
		L_Serial_RX.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_Serial_RX.setBounds((int)(15/xp), (int)(70/yp), (int)(552/xp), (int) (40/yp));
		system.getContentPane().add(L_Serial_RX);
		
	    JLabel L_wifi_SSID = new JLabel("Wifi 設定 | 名稱: ");
		L_wifi_SSID.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_wifi_SSID.setBounds((int)(15/xp), (int)(138/yp), (int)(213/xp),(int) (49/yp));
		system.getContentPane().add(L_wifi_SSID);	
		
		JLabel L_wifi_PSWD = new JLabel("| 密碼: ");
		L_wifi_PSWD.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_wifi_PSWD.setBounds((int)(439/xp), (int)(139/yp), (int)(98/xp), (int)(49/yp));
		system.getContentPane().add(L_wifi_PSWD);
		
	    //Firebase
	    JLabel L_FirebaseSetting = new JLabel("Firebase 設定 : ");
		// This heading keeps an unscaled font of 24 and a fixed 204 by 43 size; only its position
		// follows the scale ratios.
		L_FirebaseSetting.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		L_FirebaseSetting.setBounds((int)(15/xp), (int)(210/yp), 204, 43);
		system.getContentPane().add(L_FirebaseSetting);
		    
		JLabel L_firebase_host = new JLabel("網址 :");
		L_firebase_host.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_firebase_host.setBounds((int)(15/xp), (int)(258/yp), (int)(90/xp), (int)(68/yp));
		system.getContentPane().add(L_firebase_host);
				    
		JLabel L_firebase_auth = new JLabel("金鑰 :");
		L_firebase_auth.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_firebase_auth.setBounds((int)(15/xp), (int)(326/yp), (int)(90/xp), (int)(68/yp));
		system.getContentPane().add(L_firebase_auth);
		    
		T_wifi_SSID = new JTextField();
		// Text fields keep a fixed font of 24 while their bounds scale, so only the box size, not
		// the text size, adapts to the screen.
		T_wifi_SSID.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_wifi_SSID.setColumns(10);
		T_wifi_SSID.setBounds((int)(205/xp), (int)(136/yp), (int)(234/xp), (int)(54/yp));
		system.getContentPane().add(T_wifi_SSID);
		    
		T_wifi_PSWD = new JTextField();
		T_wifi_PSWD.setToolTipText("PIN");
		T_wifi_PSWD.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_wifi_PSWD.setColumns(10);
		T_wifi_PSWD.setBounds((int)(524/xp), (int)(136/yp), (int)(231/xp), (int)(54/yp));
		system.getContentPane().add(T_wifi_PSWD);
		    
		T_firebase_host = new JTextField();
		T_firebase_host.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_firebase_host.setColumns(10);
		T_firebase_host.setBounds((int)(93/xp), (int)(267/yp), (int)(672/xp), (int)(54/yp));
		system.getContentPane().add(T_firebase_host);
				    
		T_firebase_auth = new JTextField();
		T_firebase_auth.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_firebase_auth.setColumns(10);
		T_firebase_auth.setBounds((int)(93/xp), (int)(335/yp), (int)(672/xp), (int)(54/yp));
		system.getContentPane().add(T_firebase_auth);
		
		//Separator
		JSeparator S1 = new JSeparator();
		// Horizontal separators divide the header, Wi-Fi and Firebase areas. S5 is the vertical
		// rule at design x 814 that splits the left settings from the right variable rows.
		S1.setBounds(0, (int)(53/yp), (int)(814/xp), (int)(85/yp));
		system.getContentPane().add(S1);
		JSeparator S2 = new JSeparator();
		S2.setBounds(0, (int)(119/yp), (int)(814/xp), (int)(85/yp));
		system.getContentPane().add(S2);
		JSeparator S3 = new JSeparator();
		S3.setBounds(0, (int)(201/yp), (int)(814/xp), (int)(2/yp));
		system.getContentPane().add(S3);
		JSeparator S4 = new JSeparator();
		S4.setBounds(0, 0, 1, (int)(816/yp));
		system.getContentPane().add(S4);
		JSeparator S5 = new JSeparator();
		S5.setOrientation(SwingConstants.VERTICAL);
		S5.setForeground(Color.BLACK);
		S5.setBounds((int)(814/xp), 0, (int)(11/xp), (int)(988/yp));
		system.getContentPane().add(S5);
		
	    //codeWindows(左)
	    //顯示程式碼
		TextArea T_Code = new TextArea();
		// Read-only output area. It is a local variable captured by the generate listener, which
		// writes the whole produced source text into it.
		T_Code.setEditable(false);
		T_Code.setBounds((int)(15/xp), (int)(468/yp), (int)(784/xp), (int)(338/yp));
		T_Code.setEditable(false);
		T_Code.setFont(new Font("微軟正黑體", Font.PLAIN, 20));
		system.getContentPane().add(T_Code);

	    //variable(右)
		//TestField選要上下載哪些變數 & 是否設置初始值
		
		//第1組上下載設置
		    //變數名稱
		JLabel L_var_1 = new JLabel("變數名稱 : ");
		L_var_1.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_var_1.setBounds((int)(829/xp), (int)(  55/yp), (int)(125/xp),(int) (49/yp));
		system.getContentPane().add(L_var_1);
		
		// Row A's variable name. It is used as a char literal in the generated switch cases and as
		// both segments of the Firebase path, so the focus check below keeps it to one ASCII
		// letter or empty.
		T_var_1 = new JTextField();
		T_var_1.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_var_1.setColumns(10);
		T_var_1.setBounds((int)(942/xp), (int)(53/yp), (int)(154/xp), (int)(54/yp));
		T_var_1.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent event) {
				//檢查 變數名稱1是否只有一個英文字母
				if(T_var_1.getText().length()>1) {
					// Runs on focus loss when more than one character is present: it shows the
					// error and keeps only the first character. JTextComponent.getText(int, int)
					// declares a checked BadLocationException, which is why this block sits in a
					// try. Example: "ab" becomes "a".
					try {
						JOptionPane.showConfirmDialog(T_var_1, "只能輸入一個字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_var_1.setText(T_var_1.getText(0, 1) );
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				//檢查 變數名稱是否為英文字母
				if(!T_var_1.getText().isEmpty() && !T_var_1.getText().matches("[A-Za-z]") ) {
					// By this point at most one character remains, and anything not matching
					// [A-Za-z] is cleared. Example: "1x" is first cut to "1", then fails the
					// pattern and becomes empty. An empty field passes untouched and marks the row
					// as unused.
					JOptionPane.showConfirmDialog(T_var_1, "只能輸入英文字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
					T_var_1.setText("");
				}
			}

			@Override
			public void focusGained(FocusEvent event) {	
			}
		});
		system.getContentPane().add(T_var_1);
			
		    //上傳設置
		JCheckBox C_varUpload_1 = new JCheckBox("上傳資料 初始值 :");
		C_varUpload_1.setBackground(Color.white);
		C_varUpload_1.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varUpload_1.setBounds((int)(1113/xp), (int)(35/yp), (int)(249/xp), (int)(31/yp));
		// Ticking the box makes the upload initial-value field editable. Unticking locks the field
		// and clears it, so the upload handler later encodes that row's value as 32767.
		C_varUpload_1.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varUpload_1.isSelected()) {
					T_UploadIniValue_1.setEditable(true);
				}else {
					T_UploadIniValue_1.setEditable(false);
					T_UploadIniValue_1.setText("");
				}
			} 
		});		    
		system.getContentPane().add(C_varUpload_1);
		      
		    //下載設置
		JCheckBox C_varDownload_1 = new JCheckBox("下載資料 初始值 :");
		C_varDownload_1.setBackground(Color.white);
		C_varDownload_1.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varDownload_1.setBounds((int)(1113/xp), (int)(102/yp), (int)(249/xp), (int)(31/yp));
	    // Same tick-to-edit and untick-to-clear rule for row A's download value.
	    C_varDownload_1.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varDownload_1.isSelected()) {
					T_DownloadIniValue_1.setEditable(true);
				}else {
					T_DownloadIniValue_1.setEditable(false);
					T_DownloadIniValue_1.setText("");
				}
			} 
		});
		system.getContentPane().add(C_varDownload_1);
			    	
		    //中間設置物件
		    //上傳初始值設置
		T_UploadIniValue_1 = new JTextField();
		// Starts read-only because its checkbox starts unticked; the checkbox listener and the
		// open handler switch it on.
		T_UploadIniValue_1.setEditable(false);
		T_UploadIniValue_1.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_UploadIniValue_1.setColumns(10);
		T_UploadIniValue_1.setBounds((int)(1356/xp), (int)(  25/yp), (int)(195/xp),(int) (54/yp));
		T_UploadIniValue_1.addFocusListener(new FocusListener() {
			   @Override
			   public void focusGained(FocusEvent event) {}
			   //檢查 上傳初始值1是否為int
			   @Override
			   public void focusLost(FocusEvent event) {
				   // Empty text is left alone. Otherwise the text is parsed and written back in
				   // normal form, so "+007" becomes "7". Text that is not a Java int, including
				   // numbers beyond roughly plus or minus 2.1 billion, throws
				   // NumberFormatException, shows the error and clears the field.
				   if(!T_UploadIniValue_1.getText().isEmpty()) {
					   try {
						   int number =  Integer.parseInt(T_UploadIniValue_1.getText());
						   T_UploadIniValue_1.setText(Integer.toString(number) );
					   }catch(Exception e) {
						   System.out.println(e.getMessage());
						   JOptionPane.showConfirmDialog(T_UploadIniValue_1, "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						   T_UploadIniValue_1.setText("");
					   }
				   }
			   } 
		});
		system.getContentPane().add(T_UploadIniValue_1);
			    	
			    //下載初始值設置
		T_DownloadIniValue_1 = new JTextField();
		// Row A's download initial value mirrors the upload field: it is read-only until its
		// checkbox is ticked, and it is normalised or cleared on focus loss in the same way.
		T_DownloadIniValue_1.setEditable(false);
		T_DownloadIniValue_1.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_DownloadIniValue_1.setColumns(10);
		T_DownloadIniValue_1.setBounds((int)(1356/xp), (int)(  92/yp), (int)(195/xp),(int) (54/yp));
		T_DownloadIniValue_1.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {	}
			//檢查 下載初始值1是否為int
			@Override
			public void focusLost(FocusEvent event) {
				if(!T_DownloadIniValue_1.getText().isEmpty()) {
					try {
					  int number =  Integer.parseInt(T_DownloadIniValue_1.getText());
					  T_DownloadIniValue_1.setText(Integer.toString(number) );
					}catch(Exception e) {
					  System.out.println(e.getMessage());
					  JOptionPane.showConfirmDialog(T_DownloadIniValue_1, "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
					  T_DownloadIniValue_1.setText("");
					}
				}
			}
		});
		system.getContentPane().add(T_DownloadIniValue_1);
			    
	    //分割線
		JSeparator S7 = new JSeparator();
		// Row dividers keep a fixed 2-pixel height, while their position and width scale.
		S7.setBounds((int)(814/xp), (int)(159/yp), (int)(750/xp), 2);
		system.getContentPane().add(S7);
				    
	    //第2組上下載設置
		    //變數名稱
		JLabel L_var_2 = new JLabel("變數名稱 : ");
		L_var_2.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_var_2.setBounds((int)(829/xp), (int)(205/yp), (int)(125/xp), (int)(49/yp));
		system.getContentPane().add(L_var_2);
				      
		// Rows B to E repeat row A's widgets and checks with their own fields, each shifted down
		// by about 150 design units (names at 53, 203, 354, 504 and 654).
		T_var_2 = new JTextField();
		T_var_2.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_var_2.setColumns(10);
		T_var_2.setBounds((int)(942/xp), (int)(203/yp), (int)(154/xp), (int)(54/yp));
		// Row B's name check is the same as row A's: cut to one character, then require a letter.
		T_var_2.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent event) {
				//檢查 變數名稱2是否只有一個英文字母
				if(T_var_2.getText().length()>1) {
					try {
						JOptionPane.showConfirmDialog(T_var_2, "只能輸入一個字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_var_2.setText(T_var_2.getText(0, 1) );
					}catch(Exception e) {
						e.printStackTrace();
					}
				}    
				//檢查 變數名稱是否為英文字母
				if(!T_var_2.getText().isEmpty() && !T_var_2.getText().matches("[A-Za-z]") ) {
					JOptionPane.showConfirmDialog(T_var_2, "只能輸入英文字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
					T_var_2.setText("");
				}
			}
			@Override
			public void focusGained(FocusEvent event) {		
			}
		});
		system.getContentPane().add(T_var_2);
				
		    //上傳設置
		JCheckBox C_varUpload_2 = new JCheckBox("上傳資料 初始值 :");
		C_varUpload_2.setBackground(Color.white);
		C_varUpload_2.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varUpload_2.setBounds((int)(1113/xp), (int)(185/yp),(int)(249/xp), (int)(31/yp));
		// Row B's upload box unlocks its value field when ticked, and locks and clears it when
		// unticked.
		C_varUpload_2.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varUpload_2.isSelected()) {
					T_UploadIniValue_2.setEditable(true);
				}else {
					T_UploadIniValue_2.setEditable(false);
					T_UploadIniValue_2.setText("");
				}
			} 
		});
		system.getContentPane().add(C_varUpload_2);
		      
		    //下載設置
		JCheckBox C_varDownload_2 = new JCheckBox("下載資料 初始值 :");
		C_varDownload_2.setBackground(Color.white);
		C_varDownload_2.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varDownload_2.setBounds((int)(1113/xp), (int)(252/yp), (int)(249/xp),(int) (31/yp));
		C_varDownload_2.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varDownload_2.isSelected()) {
					T_DownloadIniValue_2.setEditable(true);
				}else {
					T_DownloadIniValue_2.setEditable(false);
					T_DownloadIniValue_2.setText("");
				}
			} 
		});
		system.getContentPane().add(C_varDownload_2);
			    	
		    //中間設置物件
		    //上傳初始值設置
		T_UploadIniValue_2 = new JTextField();
		T_UploadIniValue_2.setEditable(false);
		T_UploadIniValue_2.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_UploadIniValue_2.setColumns(10);
		T_UploadIniValue_2.setBounds((int)(1356/xp), (int)(175/yp), (int)(195/xp), (int)(54/yp));
		// Row B's upload value is normalised through Integer.parseInt, or cleared with an error if
		// it does not parse.
		T_UploadIniValue_2.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {}
			//檢查 上傳初始值2是否為int
		    @Override
			public void focusLost(FocusEvent event) {
				if(!T_UploadIniValue_2.getText().isEmpty()) {
					try {
						int number =  Integer.parseInt(T_UploadIniValue_2.getText());
						T_UploadIniValue_2.setText(Integer.toString(number) );
					}catch(Exception e) {
						System.out.println(e.getMessage());
						JOptionPane.showConfirmDialog(T_UploadIniValue_2 , "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_UploadIniValue_2.setText("");
					}
				}
			}
			   
		});
		system.getContentPane().add(T_UploadIniValue_2);
			    	
			    //下載初始值設置
		T_DownloadIniValue_2 = new JTextField();
		T_DownloadIniValue_2.setEditable(false);
		T_DownloadIniValue_2.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_DownloadIniValue_2.setColumns(10);
		T_DownloadIniValue_2.setBounds((int)(1356/xp), (int)(242/yp), (int)(195/xp), (int)(54/yp));
		// Row B's download value gets the same parse-and-normalise check.
		T_DownloadIniValue_2.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {}
			//檢查 下載初始值2是否為int
		    @Override
			public void focusLost(FocusEvent event) {
				if(!T_DownloadIniValue_2.getText().isEmpty()) {
		   			try {
		   				int number =  Integer.parseInt(T_DownloadIniValue_2.getText());
		   				T_DownloadIniValue_2.setText(Integer.toString(number) );
		   			}catch(Exception e) {
			   			System.out.println(e.getMessage());
			   			JOptionPane.showConfirmDialog(T_DownloadIniValue_2, "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
			   			T_DownloadIniValue_2.setText("");
		   			}
		   		}
			}
		});
		system.getContentPane().add(T_DownloadIniValue_2);
			    	
	    //分割線
		JSeparator S7_1 = new JSeparator();
		// Unlike the other row dividers, this one has a fixed 605 by 3 size instead of a scaled
		// width.
		S7_1.setBounds((int)(814/xp), (int)(309/yp), 605, 3);
		system.getContentPane().add(S7_1);
				
	    //第3組上下載設置
		    //變數名稱
		JLabel L_var_3 = new JLabel("變數名稱 : ");
		L_var_3.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_var_3.setBounds((int)(829/xp), (int)(356/yp), (int)(125/xp), (int)(49/yp));
		system.getContentPane().add(L_var_3);
				      
		T_var_3 = new JTextField();
		T_var_3.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_var_3.setColumns(10);
		T_var_3.setBounds((int)(942/xp), (int)(354/yp), (int)(154/xp), (int)(54/yp));
		// Row C's name gets the same one-letter check as the other rows.
		T_var_3.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent event) {
				//檢查 變數名稱3是否只有一個英文字母
				if(T_var_3.getText().length()>1) {
					try {
						JOptionPane.showConfirmDialog(T_var_3, "只能輸入一個字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_var_3.setText(T_var_3.getText(0, 1) );
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				//檢查 變數名稱是否為英文字母
				if(!T_var_3.getText().isEmpty() && !T_var_3.getText().matches("[A-Za-z]") ) {
					JOptionPane.showConfirmDialog(T_var_3, "只能輸入英文字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
					T_var_3.setText("");
				}
			}
			@Override
			public void focusGained(FocusEvent event) {	
			}
		});
		system.getContentPane().add(T_var_3);
				
		    //上傳設置
		JCheckBox C_varUpload_3 = new JCheckBox("上傳資料 初始值 :");
		C_varUpload_3.setBackground(Color.white);
		C_varUpload_3.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varUpload_3.setBounds((int)(1113/xp), (int)(336/yp), (int)(249/xp), (int)(31/yp));
		// Row C's checkboxes follow the same tick-to-edit and untick-to-clear rule for their value
		// fields.
		C_varUpload_3.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varUpload_3.isSelected()) {
					T_UploadIniValue_3.setEditable(true);
				}else {
					T_UploadIniValue_3.setEditable(false);
					T_UploadIniValue_3.setText("");
				}
			} 
		});
		system.getContentPane().add(C_varUpload_3);
		      
		    //下載設置
		JCheckBox C_varDownload_3 = new JCheckBox("下載資料 初始值 :");
		C_varDownload_3.setBackground(Color.white);
		C_varDownload_3.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varDownload_3.setBounds((int)(1113/xp), (int)(403/yp), (int)(249/xp), (int)(31/yp));
		C_varDownload_3.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varDownload_3.isSelected()) {
					T_DownloadIniValue_3.setEditable(true);
				}else {
					T_DownloadIniValue_3.setEditable(false);
					T_DownloadIniValue_3.setText("");
				}
			} 
		});
		system.getContentPane().add(C_varDownload_3);
			    	
		    //中間設置物件
		    //上傳初始值設置
		T_UploadIniValue_3 = new JTextField();
		T_UploadIniValue_3.setEditable(false);
		T_UploadIniValue_3.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_UploadIniValue_3.setColumns(10);
		T_UploadIniValue_3.setBounds((int)(1356/xp), (int)(326/yp), (int)(195/xp), (int)(54/yp));
		// Row C's value fields are parsed and normalised on focus loss like the others; in the
		// download listener focusLost is simply declared first.
		T_UploadIniValue_3.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {}
		    //檢查 上傳初始值3是否為int
			@Override
			public void focusLost(FocusEvent event) {
				if(!T_UploadIniValue_3.getText().isEmpty()) {
					try {
						int number =  Integer.parseInt(T_UploadIniValue_3.getText());
						T_UploadIniValue_3.setText(Integer.toString(number) );
					}catch(Exception e) {
						System.out.println(e.getMessage());
						JOptionPane.showConfirmDialog(T_UploadIniValue_3 , "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_UploadIniValue_3.setText("");
					}
				}
			}
		});
		system.getContentPane().add(T_UploadIniValue_3);
			    	
			    //下載初始值設置
		T_DownloadIniValue_3 = new JTextField();
		T_DownloadIniValue_3.setEditable(false);
		T_DownloadIniValue_3.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_DownloadIniValue_3.setColumns(10);
		T_DownloadIniValue_3.setBounds((int)(1356/xp), (int)(393/yp), (int)(195/xp), (int)(54/yp));
		T_DownloadIniValue_3.addFocusListener(new FocusListener() {		
			@Override
			public void focusLost(FocusEvent event){
				if(!T_DownloadIniValue_3.getText().isEmpty()) {
					try {
						int number =  Integer.parseInt(T_DownloadIniValue_3.getText());
						T_DownloadIniValue_3.setText(Integer.toString(number) );
					}catch(Exception e) {
						System.out.println(e.getMessage());
						JOptionPane.showConfirmDialog(T_DownloadIniValue_3, "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_DownloadIniValue_3.setText("");
					}
				}
			}
			@Override
			public void focusGained(FocusEvent event) {}
		});
						
		system.getContentPane().add(T_DownloadIniValue_3);
			    	
	    //分割線
		JSeparator S7_2 = new JSeparator();
		S7_2.setBounds((int)(814/xp), (int)(460/yp), (int)(750/xp), 2);
		system.getContentPane().add(S7_2);
				    
	    //第4組上下載設置
	        //變數名稱
		JLabel L_var_4 = new JLabel("變數名稱 : ");
		L_var_4.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_var_4.setBounds((int)(829/xp), (int)(506/yp), (int)(125/xp), (int)(49/yp));
		system.getContentPane().add(L_var_4);
				      
		T_var_4 = new JTextField();
		T_var_4.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_var_4.setColumns(10);
		T_var_4.setBounds((int)(942/xp), (int)(504/yp), (int)(154/xp), (int)(54/yp));
		// Row D's name check matches the other rows.
		T_var_4.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent event) {
				//檢查 變數名稱4是否只有一個英文字母
				if(T_var_4.getText().length()>1) {
					try {
						JOptionPane.showConfirmDialog(T_var_4, "只能輸入一個字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_var_4.setText(T_var_4.getText(0, 1) );
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				//檢查 變數名稱是否為英文字母
				if(!T_var_4.getText().isEmpty() && !T_var_4.getText().matches("[A-Za-z]") ) {
					JOptionPane.showConfirmDialog(T_var_4, "只能輸入英文字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
					T_var_4.setText("");
				}
			}
			@Override
			public void focusGained(FocusEvent event) {	
			}	  
		});
		    system.getContentPane().add(T_var_4);
				  
		    //上傳設置
		    JCheckBox C_varUpload_4 = new JCheckBox("上傳資料 初始值 :");
		    C_varUpload_4.setBackground(Color.white);
		    C_varUpload_4.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		    C_varUpload_4.setBounds((int)(1113/xp), (int)(486/yp), (int)(249/xp), (int)(31/yp));
			// Row D's checkboxes control editability and clearing of its value fields in the same
			// way.
			C_varUpload_4.addActionListener(new ActionListener(){ 
				public void actionPerformed(ActionEvent e) { 
					if (C_varUpload_4.isSelected()) {
						T_UploadIniValue_4.setEditable(true);
					}else {
						T_UploadIniValue_4.setEditable(false);
						T_UploadIniValue_4.setText("");
					}
				} 
			});
			system.getContentPane().add(C_varUpload_4);
		      	    
		    //下載設置
			JCheckBox C_varDownload_4 = new JCheckBox("下載資料 初始值 :");
			C_varDownload_4.setBackground(Color.white);
			C_varDownload_4.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
			C_varDownload_4.setBounds((int)(1113/xp), (int)(553/yp), (int)(249/xp), (int)(31/yp));
			C_varDownload_4.addActionListener(new ActionListener(){ 
				public void actionPerformed(ActionEvent e) { 
					if (C_varDownload_4.isSelected()) {
						T_DownloadIniValue_4.setEditable(true);
					}else {
						T_DownloadIniValue_4.setEditable(false);
						T_DownloadIniValue_4.setText("");
					}
				} 
			});
			system.getContentPane().add(C_varDownload_4);
			    	
		    //中間設置物件
		    //上傳初始值設置
		    T_UploadIniValue_4 = new JTextField();
		    T_UploadIniValue_4.setEditable(false);
		    T_UploadIniValue_4.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		    T_UploadIniValue_4.setColumns(10);
		    T_UploadIniValue_4.setBounds((int)(1356/xp), (int)(476/yp), (int)(195/xp), (int)(54/yp));
		    // Row D's value fields get the same integer normalisation on focus loss.
		    T_UploadIniValue_4.addFocusListener(new FocusListener() {
			    @Override
			    public void focusGained(FocusEvent event) {}
			    //檢查 上傳初始值4是否為int
			    @Override
			    public void focusLost(FocusEvent event) {
			    	if(!T_UploadIniValue_4.getText().isEmpty()) {
						try {
							int number =  Integer.parseInt(T_UploadIniValue_4.getText());
							T_UploadIniValue_4.setText(Integer.toString(number) );
						}catch(Exception e) {
							System.out.println(e.getMessage());
							JOptionPane.showConfirmDialog(T_UploadIniValue_4 , "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
							T_UploadIniValue_4.setText("");
						}
					}
			    } 
		    });
		    system.getContentPane().add(T_UploadIniValue_4);
				    	
			//下載初始值設置
			//檢查 下載初始值4是否為int
			T_DownloadIniValue_4 = new JTextField();
			T_DownloadIniValue_4.setEditable(false);
			T_DownloadIniValue_4.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
			T_DownloadIniValue_4.setColumns(10);
			T_DownloadIniValue_4.setBounds((int)(1356/xp), (int)(543/yp), (int)(195/xp), (int)(54/yp));
			T_DownloadIniValue_4.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent event)  {}
				@Override
				public void focusLost(FocusEvent event) {
					if(!T_DownloadIniValue_4.getText().isEmpty()) {
						try {
							int number =  Integer.parseInt(T_DownloadIniValue_4.getText());
							T_DownloadIniValue_4.setText(Integer.toString(number) );
						 }catch(Exception e) {
							System.out.println(e.getMessage());
							JOptionPane.showConfirmDialog(T_DownloadIniValue_4, "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
							T_DownloadIniValue_4.setText("");
						}
					}
				}
			});
			system.getContentPane().add(T_DownloadIniValue_4);
			    
	    //分割線
		JSeparator S7_3 = new JSeparator();
		S7_3.setBounds((int)(814/xp), (int)(610/yp), (int)(750/xp), 2);
		system.getContentPane().add(S7_3);

	    //第5組上下載設置
	    //變數名稱
		JLabel L_var_5 = new JLabel("變數名稱 : ");
		L_var_5.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_var_5.setBounds((int)(829/xp), (int)(656/yp), (int)(125/xp), (int)(49/yp));
		system.getContentPane().add(L_var_5);
				      
		T_var_5 = new JTextField();
		T_var_5.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_var_5.setColumns(10);
		T_var_5.setBounds((int)(942/xp), (int)(654/yp), (int)(154/xp), (int)(54/yp));
		// Row E's name check matches row A: truncate to one character, then require a letter.
		T_var_5.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event)  {}
			@Override
			public void focusLost(FocusEvent event) {
				//檢查 變數名稱5是否只有一個英文字母
				if(T_var_5.getText().length()>1) {
					try {
						JOptionPane.showConfirmDialog(T_var_5, "只能輸入一個字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_var_5.setText(T_var_5.getText(0, 1) );
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				//檢查 變數名稱是否為英文字母
				if(!T_var_5.getText().isEmpty() && !T_var_5.getText().matches("[A-Za-z]") ) {
					JOptionPane.showConfirmDialog(T_var_5, "只能輸入英文字母", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
					T_var_5.setText("");
				}
			}
		});
		
		system.getContentPane().add(T_var_5);
				
		    //上傳設置
		JCheckBox C_varUpload_5 = new JCheckBox("上傳資料 初始值 :");
		C_varUpload_5.setBackground(Color.white);
		C_varUpload_5.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varUpload_5.setBounds((int)(1113/xp), (int)(636/yp), (int)(249/xp), (int)(31/yp));
		// Row E's checkboxes follow the same rule for their value fields.
		C_varUpload_5.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varUpload_5.isSelected()) {
					T_UploadIniValue_5.setEditable(true);
				}else {
					T_UploadIniValue_5.setEditable(false);
					T_UploadIniValue_5.setText("");
				}
			} 
		});
		system.getContentPane().add(C_varUpload_5);
		      
		    //下載設置
		JCheckBox C_varDownload_5 = new JCheckBox("下載資料 初始值 :");
		C_varDownload_5.setBackground(Color.white);
		C_varDownload_5.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		C_varDownload_5.setBounds((int)(1113/xp), (int)(703/yp), (int)(249/xp), (int)(31/yp));
		C_varDownload_5.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e) { 
				if (C_varDownload_5.isSelected()) {
					T_DownloadIniValue_5.setEditable(true);
				}else {
					T_DownloadIniValue_5.setEditable(false);
					T_DownloadIniValue_5.setText("");
				}
			} 
		});
		system.getContentPane().add(C_varDownload_5);
			    	
		    //中間設置物件
		    //上傳初始值設置
		T_UploadIniValue_5 = new JTextField();
		T_UploadIniValue_5.setEditable(false);
		T_UploadIniValue_5.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_UploadIniValue_5.setColumns(10);
		T_UploadIniValue_5.setBounds((int)(1356/xp), (int)(626/yp), (int)(195/xp), (int)(54/yp));
		// Row E's value fields get the same integer normalisation on focus loss.
		T_UploadIniValue_5.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {}
		    //檢查 上傳初始值5是否為int
			@Override
			public void focusLost(FocusEvent event) {
				if(!T_UploadIniValue_5.getText().isEmpty()) {
					try {
						int number =  Integer.parseInt(T_UploadIniValue_5.getText());
						T_UploadIniValue_5.setText(Integer.toString(number) );
					}   catch(Exception e) {
						System.out.println(e.getMessage());
						JOptionPane.showConfirmDialog(T_UploadIniValue_5, "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_UploadIniValue_5.setText("");
					}
				}
			}
		});
		system.getContentPane().add(T_UploadIniValue_5);
			    	
		//下載初始值設置
		T_DownloadIniValue_5 = new JTextField();
		T_DownloadIniValue_5.setEditable(false);
		T_DownloadIniValue_5.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		T_DownloadIniValue_5.setColumns(10);
		T_DownloadIniValue_5.setBounds((int)(1356/xp), (int)(693/yp), (int)(195/xp), (int)(54/yp));
		T_DownloadIniValue_5.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event)  {}
		    //檢查 下載初始值5是否為int
			@Override
			public void focusLost(FocusEvent event) {
				if(!T_DownloadIniValue_5.getText().isEmpty()) {
					try{
						int number =  Integer.parseInt(T_DownloadIniValue_5.getText());
						T_DownloadIniValue_5.setText(Integer.toString(number) );
					}catch(Exception e) {
						System.out.println(e.getMessage());
						JOptionPane.showConfirmDialog(T_DownloadIniValue_5, "請輸入數字", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
						T_DownloadIniValue_5.setText("");
					}
				}
			}
		});
		system.getContentPane().add(T_DownloadIniValue_5);
			    	
	    //分割線
		JSeparator S7_4 = new JSeparator();
		S7_4.setBounds((int)(814/xp), (int)(760/yp), (int)(750/xp), 2);
		system.getContentPane().add(S7_4);
				
		//功能列
		//開啟舊檔
		JButton B_open = new JButton("開啟舊檔");
		B_open.setBackground(Color.LIGHT_GRAY);
		B_open.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		B_open.setBounds((int)(34/xp), (int)(5/yp), (int)(154/xp), (int)(41/yp));
		// Open loads a saved .ptc record into every field and then rebuilds checkbox and
		// editability state from what was loaded.
		B_open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) { 
				// The chooser starts at route, which is the base folder at first and the last used
				// file afterwards.
				JFileChooser fc = new JFileChooser(route);
				  
				// Filters the listing to files with the ptc extension; ".ptc" is the description
				// the dialog shows.
				FileNameExtensionFilter filter = new FileNameExtensionFilter(".ptc","ptc");
		        fc.setFileFilter(filter);
				  
				fc.setDialogTitle("開啟就檔");		
				    
				// A null parent centres the dialog on the screen; it blocks until the user picks
				// or cancels, and only APPROVE_OPTION loads anything.
				int val = fc.showOpenDialog(null);

				if (val == JFileChooser.APPROVE_OPTION){	  
			    	// Storing the picked path here means a later Save overwrites this same file,
			    	// because the path now contains ".ptc".
			    	route =  fc.getSelectedFile().toString();
			    	System.out.println(route);
				    // The returned array uses the slot layout that saveOperation writes: slots 1
				    // to 4 hold Wi-Fi and Firebase settings, and slots 7 to 21 hold three entries
				    // per row (name, upload value, download value). Slots 0, 5, 6 and 22 to 24 are
				    // not read here.
				    String[] inData = SEF_2_docOperator.open(route);
				    T_wifi_SSID.setText(inData[1]);
				    T_wifi_PSWD.setText(inData[2]);
				    T_firebase_host.setText(inData[3]);
				    T_firebase_auth.setText(inData[4]);
				    // Text is set directly, so the focus-loss validators do not run on loaded
				    // values.
				    T_var_1.setText(inData[7]);
				    T_UploadIniValue_1.setText(inData[8]);
				    T_DownloadIniValue_1.setText(inData[9]);
				    T_var_2.setText(inData[10]);
				    T_UploadIniValue_2.setText(inData[11]);
				    T_DownloadIniValue_2.setText(inData[12]);
				    T_var_3.setText(inData[13]);
				    T_UploadIniValue_3.setText(inData[14]);
				    T_DownloadIniValue_3.setText(inData[15]);
				    T_var_4.setText(inData[16]);
				    T_UploadIniValue_4.setText(inData[17]);
				    T_DownloadIniValue_4.setText(inData[18]);
				    T_var_5.setText(inData[19]);
				    T_UploadIniValue_5.setText(inData[20]);
				    T_DownloadIniValue_5.setText(inData[21]);
				    //依讀入的初始值更新勾選與編輯狀態
				    C_varDownload_1.setSelected (!T_DownloadIniValue_1.getText().isEmpty());
				    C_varDownload_2.setSelected (!T_DownloadIniValue_2.getText().isEmpty());
				    C_varDownload_3.setSelected (!T_DownloadIniValue_3.getText().isEmpty());
				    C_varDownload_4.setSelected (!T_DownloadIniValue_4.getText().isEmpty());
				    C_varDownload_5.setSelected (!T_DownloadIniValue_5.getText().isEmpty());
				    C_varUpload_1.setSelected (!T_UploadIniValue_1.getText().isEmpty());
				    C_varUpload_2.setSelected (!T_UploadIniValue_2.getText().isEmpty());
				    C_varUpload_3.setSelected (!T_UploadIniValue_3.getText().isEmpty());
				    C_varUpload_4.setSelected (!T_UploadIniValue_4.getText().isEmpty());
				    C_varUpload_5.setSelected (!T_UploadIniValue_5.getText().isEmpty());
				    T_DownloadIniValue_1.setEditable( !T_DownloadIniValue_1.getText().isEmpty());
				    T_DownloadIniValue_2.setEditable( !T_DownloadIniValue_2.getText().isEmpty());
				    T_DownloadIniValue_3.setEditable( !T_DownloadIniValue_3.getText().isEmpty());
				    T_DownloadIniValue_4.setEditable( !T_DownloadIniValue_4.getText().isEmpty());
				    T_DownloadIniValue_5.setEditable( !T_DownloadIniValue_5.getText().isEmpty());
				    T_UploadIniValue_1.setEditable( !T_UploadIniValue_1.getText().isEmpty());
				    T_UploadIniValue_2.setEditable( !T_UploadIniValue_2.getText().isEmpty());
				    T_UploadIniValue_3.setEditable( !T_UploadIniValue_3.getText().isEmpty());
				    T_UploadIniValue_4.setEditable( !T_UploadIniValue_4.getText().isEmpty());
				    T_UploadIniValue_5.setEditable( !T_UploadIniValue_5.getText().isEmpty());
				    }
			}
		});
		system.getContentPane().add(B_open);
				    
		//存檔
		JButton B_save = new JButton("存檔");
		B_save.setBackground(Color.LIGHT_GRAY);
		B_save.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		B_save.setBounds((int)(200/xp), (int)(5/yp), (int)(154/xp), (int)(41/yp));
		// Save reuses the current file when there is one; otherwise it asks for a location first.
		B_save.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 	
				// A route that already names a .ptc file is overwritten without a dialog. At a
				// fresh start route is still the base folder, so the chooser is shown.
				if(route.contains(".ptc")) {
					System.out.println(route);
					saveOperation(true);
				}else {
					JFileChooser fc = new JFileChooser();
						  
					// The chooser runs in directories-only mode, so the user picks or types a
					// folder name, and ".ptc" is appended to that path. The file therefore sits
					// beside a folder of the same name: choosing .../SEF/demo saves to
					// .../SEF/demo.ptc.
					fc.setCurrentDirectory(new File(route));
					FileNameExtensionFilter filter = new FileNameExtensionFilter(".ptc","ptc");
					fc.setFileFilter(filter);
						  
					fc.setDialogTitle("請選擇檔案位置");	
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						    
					int val = fc.showOpenDialog(null);

					if (val == JFileChooser.APPROVE_OPTION){   
					    route =  fc.getSelectedFile().toString() + ".ptc";
				    	System.out.println(route);
				    	// The new path is already stored in route, so the next Save takes the
				    	// overwrite branch above.
				    	saveOperation(false);
					}
				}
			};
		});
				      
		
		system.getContentPane().add(B_save);
				    
		//另存新檔
		JButton B_saveAs = new JButton("另存新檔");
		B_saveAs.setBackground(Color.LIGHT_GRAY);
		B_saveAs.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		B_saveAs.setBounds((int)(370/xp), (int)(5/yp), (int)(154/xp), (int)(41/yp));
			B_saveAs.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 	
						// Save As asks for a location even when route already holds a .ptc path,
						// then points route at the new file and saves with overwrite set to false.
						JFileChooser fc = new JFileChooser();
						  
				fc.setCurrentDirectory(new File(route));
				FileNameExtensionFilter filter = new FileNameExtensionFilter(".ptc","ptc");
				fc.setFileFilter(filter);
				  
				fc.setDialogTitle("請選擇檔案位置");	
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				    
				int val = fc.showOpenDialog(null);
				if (val == JFileChooser.APPROVE_OPTION){   
				    // The same rule as Save: the chosen path plus ".ptc" becomes both the target
				    // and the new route.
				    route =  fc.getSelectedFile().toString() + ".ptc";
			    	System.out.println(route);
			    	saveOperation(false);
				}
			};
			});
		      
		system.getContentPane().add(B_saveAs);
				    
		//產生程式碼
		JButton B_generate_code = new JButton("產生程式碼");
	    B_generate_code.setBackground(Color.LIGHT_GRAY);
		B_generate_code.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		B_generate_code.setBounds((int)(20/xp), (int)(415/yp), (int)(230/xp), (int)(47/yp));
		// Generate produces the ESP8266 source from the current fields, shows it, copies it, and
		// fills blank initial values of active rows with "0".
		B_generate_code.addActionListener(new ActionListener() { 
			// Validation is a single else-if chain, so only the first failing rule is reported, in
			// this order: SSID, password, Firebase host, Firebase key, then duplicate variable
			// names. Code is produced only when every check passes.
			public void actionPerformed(ActionEvent event) { 
				 
				//確認各設定有無空白
				
			    //wifi
	            //wifi_SSID、wifi_PSWD空白檢查
	    	    if(T_wifi_SSID.getText().isEmpty()) {	
		    	    JOptionPane.showConfirmDialog(T_wifi_SSID, "wifi_SSID不可空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }else if(T_wifi_PSWD.getText().isEmpty()) {
	    		    JOptionPane.showConfirmDialog(T_wifi_PSWD, "wifi_PSWD不可空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }else if(T_firebase_host.getText().isEmpty()) {
		            JOptionPane.showConfirmDialog(T_firebase_host, "firebase_host不可空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }else if(T_firebase_auth.getText().isEmpty()) {
		            JOptionPane.showConfirmDialog(T_firebase_auth, "firebase_auth不可空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
		        //variable
	    	    }else if  (!T_var_1.getText().isEmpty()&& ((T_var_1.getText().equals(T_var_2.getText())) 
																|| (T_var_1.getText().equals(T_var_3.getText())) 
																|| (T_var_1.getText().equals(T_var_4.getText())) 
																|| (T_var_1.getText().equals(T_var_5.getText()))  )
	    	    	    || (!T_var_2.getText().isEmpty() && ((T_var_2.getText().equals(T_var_3.getText())) 
															|| (T_var_2.getText().equals(T_var_4.getText())) 
															|| (T_var_2.getText().equals(T_var_5.getText())) ))
	    	    	    || (!T_var_3.getText().isEmpty() && ((T_var_3.getText().equals(T_var_4.getText())) 
	        													|| (T_var_3.getText().equals(T_var_5.getText())) ))
		            || (!T_var_4.getText().isEmpty() && ((T_var_4.getText().equals(T_var_5.getText())) ))) { 
		            // Reached when any two non-empty names are equal. Each row is compared only
		            // with the rows after it, and an empty left side skips its comparisons, so
		            // several unused rows never count as duplicates. Example: A "x", B empty, C
		            // "x" fails through the A-to-C comparison. The comparison is case-sensitive,
		            // so "x" and "X" pass.
		            JOptionPane.showConfirmDialog(T_firebase_auth, "變數名稱不可重複", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }
	    	    else{
	    		  
	            //輸出程式碼architecture  
	            String out = "";  
	            // Fixed header: library includes, a SoftwareSerial named Uno on pins 13 and 15,
	            // Wi-Fi and Firebase defines, and a setup() that waits for Wi-Fi, starts Firebase
	            // and empties the hardware serial buffer. User text passes through cString so
	            // quotes and backslashes cannot end the C string literal early.
	            out += "#include \"FirebaseESP8266.h\"\r\n"
	                  		+"#include <ESP8266WiFi.h>\r\n"
	                  		+"#include <WiFiClient.h>\r\n"
	                  		+"#include <SoftwareSerial.h>\n\n"
	        		+"SoftwareSerial Uno(13, 15);//(RX/TX)\r\n\n"
	            	+"// 設定網路SSID跟PSWD\r\n"
	            	+"#define WIFI_SSID \""+cString(T_wifi_SSID.getText())+"\"\r\n"
	            	+"#define WIFI_PASSWORD \""+cString(T_wifi_PSWD.getText())+"\"\r\n\n"
	            	+"// 設定Firebase\r\n"
	            	+"#define FIREBASE_HOST \""+cString(T_firebase_host.getText())+"\"\r\n"
	            	+"#define FIREBASE_AUTH \""+cString(T_firebase_auth.getText())+"\"\r\n\n"
                    +"// 定義 FirebaseESP8266 物件\r\n"
                    +"FirebaseData firebaseData;\r\n\n"
                    +"void setup() {\r\n"
                    +"  // Initializing serial port for debugging purposes\r\n"
	            	+"  Serial.begin(9600);\r\n"
	            	+"  Serial.setTimeout(100);\r\n"
 	            	+"  Uno.begin(9600);\r\n"
	            	+"  Uno.setTimeout(100);\r\n"
	            	+"  delay(50);\r\n"   
	            	+"\r\n"   
	    			+"  WiFi.begin(WIFI_SSID, WIFI_PASSWORD);\r\n"
	    			+"  Serial.print(\"Connecting to Wi-Fi\");\r\n"
	    			+"  while (WiFi.status() != WL_CONNECTED)\r\n"
	    			+"  {\r\n"
	    			+"    Serial.print(\".\");\r\n"
	    			+"    delay(100);\r\n"
	    			+"  }\r\n"
	    			+"  Serial.println();\r\n"
	    			+"  Serial.print(\"Connected with IP: \");\r\n"
	    			+"  Serial.println(WiFi.localIP());\r\n"
	    			+"  Serial.println();\r\n"

	    			+"\r\n"

	    			+"\r\n"
	    			+"  Firebase.begin(FIREBASE_HOST, FIREBASE_AUTH);\r\n"
	    			+"  Firebase.reconnectWiFi(true);\r\n"

	    			+"\r\n"
	    			+"  //Set database read timeout to 1 minute (max 15 minutes)\r\n"
	    			+"  Firebase.setReadTimeout(firebaseData, 1000 * 3);\r\n"
	    			+"  //tiny, small, medium, large and unlimited.\r\n"
	    			+"  //Size and its write timeout e.g. tiny (1s), small (10s), medium (30s) and large (60s).\r\n"
	    			+"  Firebase.setwriteSizeLimit(firebaseData, \"tiny\");\r\n"
                    +"  while (Serial.available()) Serial.read();\r\n"
	    			+"}\r\n"                   
 		
  
	            
	            	//初始化變數
	            	+"\r\n";
	            //檢查" 上傳" 初始值是否為空
	            if(!T_var_1.getText().isEmpty() && C_varUpload_1.isSelected()) {
	                // Upload globals are named Au to Eu by row position, whatever letter the user
	                // chose. A row gets one only if its name is set and its upload box is ticked,
	                // and a blank value is written as 0. The declarations are appended with no
	                // line break between them, for example "int Au = 0;int Cu = 5;".
	                out +="int Au = " + (T_UploadIniValue_1.getText().isEmpty() ? "0" : T_UploadIniValue_1.getText()) + ";"; //變數A
	            }
	            if(!T_var_2.getText().isEmpty() && C_varUpload_2.isSelected()) {
	                out +="int Bu = " + (T_UploadIniValue_2.getText().isEmpty() ? "0" : T_UploadIniValue_2.getText()) + ";"; //變數B
	            }
	            if(!T_var_3.getText().isEmpty() && C_varUpload_3.isSelected()  ) {
	                out +="int Cu = " + (T_UploadIniValue_3.getText().isEmpty() ? "0" : T_UploadIniValue_3.getText()) + ";"; //變數C
	            }
	            if(!T_var_4.getText().isEmpty() && C_varUpload_4.isSelected()) {
                    out +="int Du = " + (T_UploadIniValue_4.getText().isEmpty() ? "0" : T_UploadIniValue_4.getText()) + ";"; //變數D
	            }
	            if(!T_var_5.getText().isEmpty() && C_varUpload_5.isSelected()) {
                    out +="int Eu = " + (T_UploadIniValue_5.getText().isEmpty() ? "0" : T_UploadIniValue_5.getText()) + ";"; //變數E
	            }
	            //檢查" 下載" 初始值是否為空
	            if(!T_var_1.getText().isEmpty() && C_varDownload_1.isSelected()) {
                    // Download globals Ad to Ed follow the same rule, using the download boxes.
                    out +="int Ad = " + (T_DownloadIniValue_1.getText().isEmpty() ? "0" : T_DownloadIniValue_1.getText()) + ";"; //變數A
	            }
	            if(!T_var_2.getText().isEmpty() && C_varDownload_2.isSelected()) {
                    out +="int Bd = " + (T_DownloadIniValue_2.getText().isEmpty() ? "0" : T_DownloadIniValue_2.getText()) + ";"; //變數B
	            }
	            if(!T_var_3.getText().isEmpty() && C_varDownload_3.isSelected()) {
                    out +="int Cd = " + (T_DownloadIniValue_3.getText().isEmpty() ? "0" : T_DownloadIniValue_3.getText()) + ";"; //變數C
	            }
	            if(!T_var_4.getText().isEmpty() && C_varDownload_4.isSelected()) {
                    out +="int Dd = " + (T_DownloadIniValue_4.getText().isEmpty() ? "0" : T_DownloadIniValue_4.getText()) + ";"; //變數D
	            }
	            if(!T_var_5.getText().isEmpty() && C_varDownload_5.isSelected()) {
                    out +="int Ed = " + (T_DownloadIniValue_5.getText().isEmpty() ? "0" : T_DownloadIniValue_5.getText()) + ";"; //變數E
	            }
	            
	            // These fills run after the text above has already used "0" for blank values, so
	            // they only bring the visible fields in line with what was generated and do not
	            // change the output.
	            if(!T_var_1.getText().isEmpty() && C_varUpload_1.isSelected() && T_UploadIniValue_1.getText().isEmpty()) {
	            	T_UploadIniValue_1.setText("0");
	            }
	            if(!T_var_2.getText().isEmpty() && C_varUpload_2.isSelected() && T_UploadIniValue_2.getText().isEmpty()) {
	            	T_UploadIniValue_2.setText("0");
	            }
	            if(!T_var_3.getText().isEmpty() && C_varUpload_3.isSelected() && T_UploadIniValue_3.getText().isEmpty()) {
	            	T_UploadIniValue_3.setText("0");
	            }
	            if(!T_var_4.getText().isEmpty() && C_varUpload_4.isSelected() && T_UploadIniValue_4.getText().isEmpty()) {
	            	T_UploadIniValue_4.setText("0");
	            }
	            if(!T_var_5.getText().isEmpty() && C_varUpload_5.isSelected() && T_UploadIniValue_5.getText().isEmpty()) {
	            	T_UploadIniValue_5.setText("0");
	            }
	            if(!T_var_1.getText().isEmpty() && C_varDownload_1.isSelected() && T_DownloadIniValue_1.getText().isEmpty()) {
	            	T_DownloadIniValue_1.setText("0");
	            }
	            if(!T_var_2.getText().isEmpty() && C_varDownload_2.isSelected() && T_DownloadIniValue_2.getText().isEmpty()) {
	            	T_DownloadIniValue_2.setText("0");
	            }
	            if(!T_var_3.getText().isEmpty() && C_varDownload_3.isSelected() && T_DownloadIniValue_3.getText().isEmpty()) {
	            	T_DownloadIniValue_3.setText("0");
	            }
	            if(!T_var_4.getText().isEmpty() && C_varDownload_4.isSelected() && T_DownloadIniValue_4.getText().isEmpty()) {
	            	T_DownloadIniValue_4.setText("0");
	            }
	            if(!T_var_5.getText().isEmpty() && C_varDownload_5.isSelected() && T_DownloadIniValue_5.getText().isEmpty()) {
	            	T_DownloadIniValue_5.setText("0");
	            }
	            // loop() first drains the SoftwareSerial link. Each character read selects a case,
	            // and the matching case parses the integer that follows into that row's upload
	            // variable.
	            out+=  "\r\n"
	               	 + "\r\n" 
	            	 + "void loop() {\r\n"
	            	 + "  while (Uno.available()){\r\n"
	          		 + "    char in = Uno.read();\r\n"
	          		 + "    switch (in){\r\n";
	            //接收arduino端資料
	            if(!T_var_1.getText().isEmpty() && C_varUpload_1.isSelected()) {
	                // Example: with row A named "t", the link sending t25 sets Au to 25 and echoes
	                // it on the hardware serial. Only rows with a ticked upload box get a case, so
	                // the letter of a download-only row matches no case and has no effect.
	                out +="      case '"+T_var_1.getText()+"': \r\n"
					    + "        Au=Uno.parseInt();\r\n"
					    + "        Serial.println(Au);\r\n"
					    + "      break;\r\n";
	            }
	            // Rows B to E add cases in the same form, each writing its own Bu to Eu variable.
	            if(!T_var_2.getText().isEmpty() && C_varUpload_2.isSelected()) {
	                out +="      case '"+T_var_2.getText()+"': \r\n"
					    + "        Bu=Uno.parseInt();\r\n"
					    + "        Serial.println(Bu);\r\n"
						+ "      break;\r\n";
                }
                if(!T_var_3.getText().isEmpty() && C_varUpload_3.isSelected()) {
                    out +="      case '"+T_var_3.getText()+"': \r\n"
					    + "        Cu=Uno.parseInt();\r\n"
					    + "        Serial.println(Cu);\r\n"
						+ "      break;\r\n";
                }
                if(!T_var_4.getText().isEmpty() && C_varUpload_4.isSelected()) {
                    out +="      case '"+T_var_4.getText()+"': \r\n"
					    + "        Du=Uno.parseInt();\r\n"
					    + "        Serial.println(Du);\r\n"
						+ "      break;\r\n";
                }
                if(!T_var_5.getText().isEmpty() && C_varUpload_5.isSelected()) {
                    out +="      case '"+T_var_5.getText()+"': \r\n"
	            				+ "        Eu=Uno.parseInt();\r\n"
	            					+ "        Serial.println(Eu);\r\n"
	            						+ "      break;\r\n";
	            }
	            // Closes the switch and the while loop over the link's buffer.
	            out += "    }\r\n"
	            	  +"  }\r\n";
                //接收serial端資料
                out +="  if (Serial.available()){\r\n"
              	  	+ "    char in = Serial.read();\r\n"
              	  	+ "    switch (in){\r\n";
				// The hardware serial gets the same cases, but inside an if rather than a while,
				// so at most one command is handled per pass of loop().
				if(!T_var_1.getText().isEmpty() && C_varUpload_1.isSelected()) {
			    	    out +="      case '"+T_var_1.getText()+"': \r\n"
					    	    +"        Au=Serial.parseInt();\r\n"
            				    +"        Serial.println(Au);\r\n"
                    	        +"      break;\r\n";
				}
				if(!T_var_2.getText().isEmpty() && C_varUpload_2.isSelected()) {
                	out +="      case '"+T_var_2.getText()+"': \r\n"
                	        +"        Bu=Serial.parseInt();\r\n"
                            +"        Serial.println(Bu);\r\n"
                    	    +"      break;\r\n";
				}
             	if(!T_var_3.getText().isEmpty() && C_varUpload_3.isSelected()) {
                	out +="      case '"+T_var_3.getText()+"': \r\n"
                	        +"        Cu=Serial.parseInt();\r\n"
                		    +"        Serial.println(Cu);\r\n"
                            +"      break;\r\n";
             	}
	            if(!T_var_4.getText().isEmpty() && C_varUpload_4.isSelected()) {
              		out +="      case '"+T_var_4.getText()+"': \r\n"
              					+"        Du=Serial.parseInt();\r\n"
                   						+"        Serial.println(Du);\r\n"
	                					+"      break;\r\n";
	            }
	            if(!T_var_5.getText().isEmpty() && C_varUpload_5.isSelected()) {
                	out +="      case '"+T_var_5.getText()+"': \r\n"
                	        +"        Eu=Serial.parseInt();\r\n"
								+"        Serial.println(Eu);\r\n"
								+"      break;\r\n";
                }
                  // After the switch, two more Serial.read() calls discard the next two incoming
                  // bytes, for example a line ending sent after the number.
                  out +="    }\r\n"
					+"    Serial.read();\r\n"
					+"    Serial.read();\r\n"
					+"  }\r\n";
         	

                  //上傳資料
                   //Au
                  if (!T_var_1.getText().isEmpty() && C_varUpload_1.isSelected()){
                      // 32767 marks an upload value as already sent. The value is written to the
                      // Firebase path /x/x (the letter twice) only while it differs from 32767,
                      // and on success it is reset to 32767, so it is sent once per new value. On
                      // failure it is kept and retried on the next pass. Because of this marker, a
                      // real value of 32767 is never uploaded.
                      out+= "  if (Au!=32767){\r\n"
                           +"    if(Firebase.setInt(firebaseData,\"/"+T_var_1.getText()+"/"+T_var_1.getText()+"\" , Au)){\r\n"
                           +"      Serial.print(\""+T_var_1.getText()+" :\");\r\n"//把 變數名稱 送到serial
                           +"      Serial.print(Au);\r\n"//傳送變數A的資料
                           +"      Serial.println(\"uploaded\");\r\n"//把 uploaded 送到serial
                           +"      Au = 32767;\r\n"
                           +"    }\r\n"
                           +"    else{\r\n"
                           +"      Serial.println(\"FAILED\");\r\n"//把 failed 送到serial
                           +"      Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"//失敗原因，送到serial
                           +"      Serial.println(\"------------------------------------\");\r\n"
                           +"      Serial.println();\r\n"
                           +"    }\r\n"
                           +"  }\r\n";
                   }
                   //Bu
                   if (!T_var_2.getText().isEmpty() && C_varUpload_2.isSelected()){
                       // Rows B to E generate the same send-once block for Bu to Eu, each at its
                       // own /letter/letter path.
                       out+= "  if (Bu!=32767){\r\n"
                            +"    if(Firebase.setInt(firebaseData,\"/"+T_var_2.getText()+"/"+T_var_2.getText()+"\" , Bu)){\r\n"
                            +"      Serial.print(\""+T_var_2.getText()+" :\");\r\n"//把 變數名稱 送到serial
                            +"      Serial.print(Bu);\r\n"//傳送變數B的資料
                            +"      Serial.println(\"uploaded\");\r\n"//把 uploaded 送到serial
                            +"      Bu = 32767;\r\n"
                            +"    }\r\n"
                            +"    else{\r\n"
                            +"      Serial.println(\"FAILED\");\r\n"//把 failed 送到serial
                            +"      Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"//失敗原因，送到serial
                            +"      Serial.println(\"------------------------------------\");\r\n"
                            +"      Serial.println();\r\n"
                            +"    }\r\n"
                            +"  }\r\n";
                    }
                    //Cu
                    if (!T_var_3.getText().isEmpty() && C_varUpload_3.isSelected()){
                        out+= "  if (Cu!=32767){\r\n"
                             +"    if(Firebase.setInt(firebaseData,\"/"+T_var_3.getText()+"/"+T_var_3.getText()+"\" , Cu)){\r\n"
                             +"      Serial.print(\""+T_var_3.getText()+" :\");\r\n"//把 變數名稱 送到serial
                             +"      Serial.print(Cu);\r\n"//傳送變數C的資料
                             +"      Serial.println(\"uploaded\");\r\n"//把 uploaded 送到serial
                             +"      Cu = 32767;\r\n"
                             +"    }\r\n"
                             +"    else{\r\n"
                             +"      Serial.println(\"FAILED\");\r\n"//把 failed 送到serial
                             +"      Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"//失敗原因，送到serial
                             +"      Serial.println(\"------------------------------------\");\r\n"
                             +"      Serial.println();\r\n"
                             +"    }\r\n"
                             +"  }\n";
                    }
                    //Du
                    if (!T_var_4.getText().isEmpty() && C_varUpload_4.isSelected()){
                        out+= "  if (Du!=32767){\r\n"
            				+"    if(Firebase.setInt(firebaseData,\"/"+T_var_4.getText()+"/"+T_var_4.getText()+"\" , Du)){\r\n"
                			+"      Serial.print(\""+T_var_4.getText()+" :\");\r\n"//把 變數名稱 送到serial
                			+"      Serial.print(Du);\r\n"//傳送變數D的資料
                            +"      Serial.println(\"uploaded\");\r\n"//把 uploaded 送到serial
                        	+"      Du = 32767;\r\n"
                        	+"    }\r\n"
                       		+"    else{\r\n"
                        	+"      Serial.println(\"FAILED\");\r\n"//把 failed 送到serial
                        	+"      Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"//失敗原因，送到serial
                        	+"      Serial.println(\"------------------------------------\");\r\n"
                        	+"      Serial.println();\r\n"
                        	+"    }\r\n"
                        	+"  }\n";
                    }
                    //Eu
                    if (!T_var_5.getText().isEmpty() && C_varUpload_5.isSelected()){
                        out+= "  if (Eu!=32767){\r\n"
            				+"    if(Firebase.setInt(firebaseData,\"/"+T_var_5.getText()+"/"+T_var_5.getText()+"\" , Eu)){\r\n"
                            +"      Serial.print(\""+T_var_5.getText()+" :\");\r\n"//把 變數名稱 送到serial
                            +"      Serial.print(Eu);\r\n"//傳送變數E的資料
                            +"      Serial.println(\"uploaded\");\r\n"//把 uploaded 送到serial
                            +"      Eu = 32767;\r\n"
                        	+"    }\r\n"
                        	+"    else{\r\n"
                        	+"      Serial.println(\"FAILED\");\r\n"//把 failed 送到serial
                        	+"      Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"//失敗原因，送到serial
                        	+"      Serial.println(\"------------------------------------\");\r\n"
                        	+"      Serial.println();\r\n"
                        	+"    }\r\n"
                        	+"  }\n";
                    }
                    
                  //下載資料
                  //Ad
				  if (!T_var_1.getText().isEmpty() && C_varDownload_1.isSelected()){
                      // Each download row reads /x/x on every pass of loop(), prints the value and
                      // forwards it to the link as the letter, the value and a % terminator.
                      // Example: letter d with value 42 sends the line "d42%". The int Ad declared
                      // inside these braces is local and shadows any global Ad; every download row
                      // reuses that local name.
                      out+=   "  if (Firebase.getInt(firebaseData,\"/"+T_var_1.getText()+"/"+T_var_1.getText()+"\")){\r\n"
                           	 +"    Serial.print(\""+T_var_1.getText()+":\");\r\n"
                           	 +"    int Ad = firebaseData.intData();\r\n"
                           	 +"    Serial.println(Ad);\r\n"//傳到serial
                           	 +"    String out = \""+T_var_1.getText()+"\"+(String)Ad+\"%\";\r\n"
                           	 +"    Uno.println(out);\r\n"
                           	 +"  }\r\n"
                           	 +"  else{\r\n"
                       		 +"    Serial.println(\"FAILED\");\r\n"
                       		 +"    Serial.println(\"REASON:\" + firebaseData.errorReason());\r\n"
                       		 +"    Serial.println(\"------------------------------------\");\r\n"
                       		 +"    Serial.println();\r\n"
                	         +"  }\n";
                  }
                  //Bd
                  if (!T_var_2.getText().isEmpty() && C_varDownload_2.isSelected()){
                	   // Rows B to E produce the same polling block with their own letter in the
                	   // path and in the forwarded line.
                	   out+=    "  if (Firebase.getInt(firebaseData,\"/"+T_var_2.getText()+"/"+T_var_2.getText()+"\")){\r\n"
                         	   +"    Serial.print(\""+T_var_2.getText()+":\");\r\n"
                         	   +"    int Ad = firebaseData.intData();\r\n"
                         	   +"    Serial.println(Ad);\r\n"//傳到serial
                         	   +"    String out = \""+T_var_2.getText()+"\"+(String)Ad+\"%\";\r\n"
                         	   +"    Uno.println(out);\r\n"
                         	   +"  }\r\n"
                         	   +"  else{\r\n"
                       		   +"    Serial.println(\"FAILED\");\r\n"
                       		   +"    Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"
                       		   +"    Serial.println(\"------------------------------------\");\r\n"
                       		   +"    Serial.println();\r\n"
                        	   +"  }\n";
                  }
                  //Cd
                  if (!T_var_3.getText().isEmpty() && C_varDownload_3.isSelected()){
                	   out+=    "  if (Firebase.getInt(firebaseData,\"/"+T_var_3.getText()+"/"+T_var_3.getText()+"\")){\r\n"
                         	   +"    Serial.print(\""+T_var_3.getText()+":\");\r\n"
                         	   +"    int Ad = firebaseData.intData();\r\n"
                         	   +"    Serial.println(Ad);\r\n"//傳到serial
                         	   +"    String out = \""+T_var_3.getText()+"\"+(String)Ad+\"%\";\r\n"
                         	   +"    Uno.println(out);\r\n"
                         	   +"  }\r\n"
                         	   +"  else{\r\n"
                       		   +"    Serial.println(\"FAILED\");\r\n"
                       		   +"    Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"
                       		   +"    Serial.println(\"------------------------------------\");\r\n"
                       		   +"    Serial.println();\r\n"
                        	   +"  }\n";
                  }
                  //Dd
                  if (!T_var_4.getText().isEmpty() && C_varDownload_4.isSelected()){
                	   out+=    "  if (Firebase.getInt(firebaseData,\"/"+T_var_4.getText()+"/"+T_var_4.getText()+"\")){\r\n"
                         	   +"    Serial.print(\""+T_var_4.getText()+":\");\r\n"
                         	   +"    int Ad = firebaseData.intData();\r\n"
                           	   +"    Serial.println(Ad);\r\n"//傳到serial
                           	   +"    String out = \""+T_var_4.getText()+"\"+(String)Ad+\"%\";\r\n"
                           	   +"    Uno.println(out);\r\n"
                        	   +"  }\r\n"
                           	   +"  else{\r\n"
                       		   +"    Serial.println(\"FAILED\");\r\n"
                       		   +"    Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"
                       		   +"    Serial.println(\"------------------------------------\");\r\n"
                       		   +"    Serial.println();\r\n"
                        	   +"  }\n";
                  }
                  //Ed
                  if (!T_var_5.getText().isEmpty() && C_varDownload_5.isSelected()){
                	   out+=    "  if (Firebase.getInt(firebaseData,\"/"+T_var_5.getText()+"/"+T_var_5.getText()+"\")){\r\n"
	                		   +"    Serial.print(\""+T_var_5.getText()+":\");\r\n"
	                       	   +"    int Ad = firebaseData.intData();\r\n"
	                       	   +"    Serial.println(Ad);\r\n"//傳到serial
	                       	   +"    String out = \""+T_var_5.getText() + "\"+(String)Ad+\"%\";\r\n"
                        	   +"    Uno.println(out);\r\n"
                        	   +"  }\r\n"
                        	   +"  else{\r\n"
                   			   +"    Serial.println(\"FAILED\");\r\n"
                      		   +"    Serial.println(\"REASON: \" + firebaseData.errorReason());\r\n"
                	    	   +"    Serial.println(\"------------------------------------\");\r\n"
                		       +"    Serial.println();\r\n"
                		       +"  }\n ";
                  }

                  // Closes loop(); the finished text is complete at this point.
                  out += "\r\n}\r\n";
                  // Shows the code and then copies the same string to the clipboard. The success
                  // dialog is modal, so the handler returns only after the user dismisses it.
                  T_Code.setText(out);
              
	            /* 設置要傳送的STRING */
	            StringSelection editText = new StringSelection(out);
	    	    /* 複製STRING至剪貼簿 */
	    	    clipboard.setContents(editText,null);
	    	    /* 提示完成 */
	    		JOptionPane.showConfirmDialog(T_firebase_auth, "程式已複製到剪貼簿", "SUCCESS", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
	    	}
			}
		});
		system.getContentPane().add(B_generate_code);
				    
		//上傳程式碼
		B_upload_code = new JButton("上傳程式碼");
		// Upload sends the current settings to the board over the selected serial port instead of
		// producing source text.
		B_upload_code.setBackground(Color.LIGHT_GRAY);
		B_upload_code.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		B_upload_code.setBounds((int)(570/xp), (int)(415/yp), (int)(230/xp), (int)(47/yp));
		// Disabled at start. The port picker enables it after a port opens and passes
		// checkSerialVersion, and PortReader disables it again when its read cycle ends.
		B_upload_code.setEnabled(false);
		B_upload_code.addActionListener(new ActionListener() { 
			// Uses the same validation chain as the generate button, with one extra rule for the
			// SSID and the password.
			public void actionPerformed(ActionEvent event) {
	 
				//確認各設定有無空白
				
			    //wifi
	            //wifi_SSID、wifi_PSWD空白檢查
	    	    if(T_wifi_SSID.getText().isEmpty() || T_wifi_SSID.getText().contains(" ")) {	
		    	    // Rejects an SSID or password that is empty or contains a space, whereas the
		    	    // generate button rejects only empty ones.
		    	    JOptionPane.showConfirmDialog(T_wifi_SSID, "wifi_SSID不可空白或含有空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }
	    	    else if(T_wifi_PSWD.getText().isEmpty() || T_wifi_PSWD.getText().contains(" ")) {
	    		    JOptionPane.showConfirmDialog(T_wifi_PSWD, "wifi_PSWD不可空白或含有空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }else if(T_firebase_host.getText().isEmpty()) {
		            JOptionPane.showConfirmDialog(T_firebase_host, "firebase_host不可空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }else if(T_firebase_auth.getText().isEmpty()) {
		            JOptionPane.showConfirmDialog(T_firebase_auth, "firebase_auth不可空白", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
		        //variable
	    	    }else if  (!T_var_1.getText().isEmpty()&& ((T_var_1.getText().equals(T_var_2.getText())) 
																|| (T_var_1.getText().equals(T_var_3.getText())) 
																|| (T_var_1.getText().equals(T_var_4.getText())) 
																|| (T_var_1.getText().equals(T_var_5.getText()))  )
	    	    	    || (!T_var_2.getText().isEmpty() && ((T_var_2.getText().equals(T_var_3.getText())) 
															|| (T_var_2.getText().equals(T_var_4.getText())) 
															|| (T_var_2.getText().equals(T_var_5.getText())) ))
	    	    	    || (!T_var_3.getText().isEmpty() && ((T_var_3.getText().equals(T_var_4.getText())) 
	        													|| (T_var_3.getText().equals(T_var_5.getText())) ))
		            || (!T_var_4.getText().isEmpty() && ((T_var_4.getText().equals(T_var_5.getText())) ))) { 
		            JOptionPane.showConfirmDialog(T_firebase_auth, "變數名稱不可重複", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
	    	    }
	    	    else{
	    	     
	    		      // The reader thread starts before anything is written, so it is already
	    		      // reading while both messages and the final command are sent.
	    		      PortReader reader = new PortReader(); //起始 reader 多執行緒
	    		      
				      reader.start();	
						      
				      // Blank initial values of ticked, named rows become "0" before outData reads
				      // them. Unticked rows keep empty text and are encoded as 32767 below.
				      if(!T_var_1.getText().isEmpty() && C_varUpload_1.isSelected() && T_UploadIniValue_1.getText().isEmpty()) {
				      	T_UploadIniValue_1.setText("0");
				      }
				      if(!T_var_2.getText().isEmpty() && C_varUpload_2.isSelected() && T_UploadIniValue_2.getText().isEmpty()) {
				      	T_UploadIniValue_2.setText("0");
				      }
				      if(!T_var_3.getText().isEmpty() && C_varUpload_3.isSelected() && T_UploadIniValue_3.getText().isEmpty()) {
				      	T_UploadIniValue_3.setText("0");
				      }
				      if(!T_var_4.getText().isEmpty() && C_varUpload_4.isSelected() && T_UploadIniValue_4.getText().isEmpty()) {
				      	T_UploadIniValue_4.setText("0");
				      }
				      if(!T_var_5.getText().isEmpty() && C_varUpload_5.isSelected() && T_UploadIniValue_5.getText().isEmpty()) {
				      	T_UploadIniValue_5.setText("0");
				      }
				      if(!T_var_1.getText().isEmpty() && C_varDownload_1.isSelected() && T_DownloadIniValue_1.getText().isEmpty()) {
				      	T_DownloadIniValue_1.setText("0");
				      }
				      if(!T_var_2.getText().isEmpty() && C_varDownload_2.isSelected() && T_DownloadIniValue_2.getText().isEmpty()) {
				      	T_DownloadIniValue_2.setText("0");
				      }
				      if(!T_var_3.getText().isEmpty() && C_varDownload_3.isSelected() && T_DownloadIniValue_3.getText().isEmpty()) {
				      	T_DownloadIniValue_3.setText("0");
				      }
				      if(!T_var_4.getText().isEmpty() && C_varDownload_4.isSelected() && T_DownloadIniValue_4.getText().isEmpty()) {
				      	T_DownloadIniValue_4.setText("0");
				      }
				      if(!T_var_5.getText().isEmpty() && C_varDownload_5.isSelected() && T_DownloadIniValue_5.getText().isEmpty()) {
				      	T_DownloadIniValue_5.setText("0");
				      }
		              // First message: letters A to E, each followed by a row's name (a space when
		              // empty), then F to O carrying upload and download values for rows A to E in
		              // pairs, with 32767 for any empty value. Fields are separated by two spaces
		              // and the message ends with one space. Example with only row A named "t" and
		              // its upload ticked but blank: "At  B   C   D   E   F0  G32767  H32767 ...".
		              String outData =  "A";
		                   outData += 		   (T_var_1.getText().equals("")?" "	:T_var_1.getText())
							       + "  B" + (T_var_2.getText().equals("")?" "	:T_var_2.getText())
							       + "  C" + (T_var_3.getText().equals("")?" "	:T_var_3.getText())
							       + "  D" + (T_var_4.getText().equals("")?" "	:T_var_4.getText())
							       + "  E" + (T_var_5.getText().equals("")?" "	:T_var_5.getText())
							       + "  F" + (T_UploadIniValue_1.getText().equals("")?"32767":T_UploadIniValue_1.getText()) //初始值A
							       + "  G" + (T_DownloadIniValue_1.getText().equals("")?"32767":T_DownloadIniValue_1.getText()) //初始值A
							       + "  H" + (T_UploadIniValue_2.getText().equals("")?"32767":T_UploadIniValue_2.getText()) //初始值B
								   + "  I" + (T_DownloadIniValue_2.getText().equals("")?"32767":T_DownloadIniValue_2.getText()) //初始值B       
								   + "  J" + (T_UploadIniValue_3.getText().equals("")?"32767":T_UploadIniValue_3.getText()) //初始值C     
								   + "  K" + (T_DownloadIniValue_3.getText().equals("")?"32767":T_DownloadIniValue_3.getText()) //初始值C
								   + "  L" + (T_UploadIniValue_4.getText().equals("")?"32767":T_UploadIniValue_4.getText()) //初始值D
								   + "  M" + (T_DownloadIniValue_4.getText().equals("")?"32767":T_DownloadIniValue_4.getText()) //初始值D
								   + "  N" + (T_UploadIniValue_5.getText().equals("")?"32767":T_UploadIniValue_5.getText()) //初始值E
								   + "  O" + (T_DownloadIniValue_5.getText().equals("")?"32767":T_DownloadIniValue_5.getText()) //初始值E
								   + " ";
							       // Sent through SEF_4_Serial.printA, which writes to the port
							       // held in SEF_4_Serial.chosenPort.
							       SEF_4_Serial.printA(outData);
							          // Second message: a space and S, then SSID, password, host
							          // and key after S, P, U and T, each ended by %. The V field
							          // follows, then the fixed X, @, ^ and ! markers, each
							          // separated by %.
							          outData =  " S";
							          outData += T_wifi_SSID.getText() +"%"+"P"+T_wifi_PSWD.getText()+"%"+"U"+T_firebase_host.getText()+"%"+"T"+T_firebase_auth.getText()+"%"+"V";//網址、密鑰
							          // Only element 0 of SEF_2_docOperator.deHyperAll applied to
							          // the stored data is placed in the V field.
							          outData += SEF_2_docOperator.deHyperAll(SEF_2_docOperator.readData())[0] + "%"+"X"+"%"+"@"+"%"+"^"+"%"+"!";
							          SEF_4_Serial.printA(outData);
							          // Sleeps 2000 ms on the Swing event thread, so the window
							          // stops responding during the pause, and then sends the
							          // single command R. An interruption is only printed, and R
							          // is skipped.
							          try {
										  Thread.sleep(2000);
										  SEF_4_Serial.printA("R");
							          } catch (InterruptedException e) {
										e.printStackTrace();
								      }   
	    	    }  	
			}	
		});
				    
		system.getContentPane().add(B_upload_code);
				    
		//UI文字
		//右邊上傳之變數文字
		JLabel L_A = new JLabel("A");
		// Row letters A to E label the five rows and match the Au/Ad to Eu/Ed suffixes used in the
		// generated code; their size stays fixed at 32 by 49.
		L_A.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		L_A.setBounds((int)(828/xp), (int)(7/yp), 32, 49);
		system.getContentPane().add(L_A);
				    
		JLabel L_B = new JLabel("B");
		L_B.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		L_B.setBounds((int)(828/xp), (int)(165/yp), 32, 49);
		system.getContentPane().add(L_B);
				    
		JLabel L_C = new JLabel("C");
		L_C.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		L_C.setBounds((int)(828/xp), (int)(321/yp), 32, 49);
		system.getContentPane().add(L_C);
				    
		JLabel L_D = new JLabel("D");
		L_D.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		L_D.setBounds((int)(828/xp), (int)(468/yp), 32, 49);
		system.getContentPane().add(L_D);
				    
		JLabel L_E = new JLabel("E");
		L_E.setFont(new Font("微軟正黑體", Font.PLAIN, 24));
		L_E.setBounds((int)(828/xp), (int)(616/yp), 32, 49);
		system.getContentPane().add(L_E);
			    
		//右下角註釋文字
		JLabel L_note = new JLabel("※數值需介於 -32768~32766\r\n");
		// The stated range ends at 32766 because the generated code uses 32767 as the "nothing to
		// upload" marker, and the upload message uses it for empty values.
		L_note.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(24/fp)));
		L_note.setBounds((int)(825/xp), (int)(763/yp), 331, 49);
		system.getContentPane().add(L_note);
				      
		// The text width is fixed at 1552 pixels, while its position and font scale.
		JLabel L_copyright = new JLabel("CorvidLab製作●版權所有 © 2021 請勿不當使用\r\n");
		L_copyright.setFont(new Font("微軟正黑體", Font.PLAIN, (int)(17/fp)));
		L_copyright.setBounds((int)(1173/xp), (int)(763/yp), 1552, 49);
		system.getContentPane().add(L_copyright);

		//選取 連接埠口
		C_serialPort= new JComboBox<>();
		// The picker is shared with SEF_1_site_v2 through its static field, and the listener below
		// also toggles it through that reference.
		SEF_1_site_v2.C_serialPort = C_serialPort;
		C_serialPort.setBounds((int)(260/xp), (int)(415/yp), (int)(230/xp), (int)(47/yp));
		C_serialPort.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  //清空選單時索引為 -1，不處理
				  if ( C_serialPort.getSelectedIndex() > 0 ) {
					  // Index 0, and the -1 seen while the list is being cleared, are both
					  // ignored, so the first entry never opens a port. The port name is the text
					  // before " (": an entry "COM3 (USB Serial)" opens COM3.
					  SEF_4_Serial.chosenPort = SerialPort.getCommPort(C_serialPort.getSelectedItem().toString().split(" \\(")[0]);
			          // Sets jSerialComm's scanner timeout mode with both timeout values at 0
			          // before the port is opened.
			          SEF_4_Serial.chosenPort.setComPortTimeouts(SerialPort.TIMEOUT_SCANNER, 0, 0);
					  if ( SEF_4_Serial.chosenPort.openPort() ) {
						  System.out.println("Checkiing port");
						  // A true version check locks the picker and the refresh button while
						  // this port stays open, and enables upload. False leaves the picker and
						  // the refresh button usable and upload disabled.
						  boolean versionB = SEF_4_Serial.checkSerialVersion();
						  SEF_1_site_v2.C_serialPort.setEnabled(!versionB);
						  SEF_1_site_v2.B_renewPort.setEnabled(!versionB);
						  B_upload_code.setEnabled(versionB);
						  System.out.println("Finish");
	  		  
					  }else {
					      // If the port cannot be opened, the error is shown, the port handle is
					      // closed and the selection returns to index 0. That reset fires this
					      // listener again, but index 0 fails the > 0 test, so it does not
					      // recurse.
					      JOptionPane.showConfirmDialog(system, "版子未連接 (Port busy)\n若出現多次失誤請重新開啟本程式", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
					      SEF_4_Serial.chosenPort.closePort();
					      C_serialPort.setSelectedIndex(0);
					  }
				  } 
			  }
		});
		system.getContentPane().add(C_serialPort);
		
		//控制台 (按鈕目前隱藏)
		B_log = new JButton("log");
		B_log.setFont(new Font("Dialog", Font.PLAIN, 24));
		B_log.setBackground(Color.LIGHT_GRAY);
		B_log.setBounds((int)(730/xp), (int)(75/yp), (int)(80/xp), (int)(41/yp));
		// The log button is created hidden. When pressed, it shows logSystem and disables the main
		// frame until the log window is closed.
		B_log.setVisible(false);
		B_log.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent event) { 
				logSystem.setVisible(true);
				system.setEnabled(false);
			}
		});
		system.getContentPane().add(B_log);
		
		//重置埠口設置
		B_renewPort = new JButton("重整");
		// Shared with SEF_1_site_v2 so the port picker listener there-side reference can toggle it
		// together with the picker.
		SEF_1_site_v2.B_renewPort = B_renewPort;
		B_renewPort.setFont(new Font("Dialog", Font.PLAIN, 20));
		B_renewPort.setBackground(Color.LIGHT_GRAY);
		B_renewPort.setBounds((int)(500/xp), (int)(415/yp), (int)(65/xp), (int)(45/yp));
		// Refresh closes the chosen port before rebuilding the list. removeAllItems fires the
		// picker listener with index -1, and adding the first item selects index 0; the listener
		// ignores both.
		B_renewPort.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent event) { 
				SEF_4_Serial.chosenPort.closePort();
				String[] tempPortsName;
				C_serialPort.removeAllItems();
				tempPortsName =SEF_4_Serial.renewPortOption();
				for(int i=0; i< tempPortsName.length ; i++) {
					C_serialPort.addItem(tempPortsName[i]);
				}
			}
		});
		system.getContentPane().add(B_renewPort);

		//韌體上傳 (未登入時先登入)
		JButton B_firmware = new JButton("韌體");
		B_firmware.setFont(new Font("Dialog", Font.PLAIN, 24));
		B_firmware.setBackground(Color.LIGHT_GRAY);
		B_firmware.setBounds((int)(540/xp), (int)(5/yp), (int)(140/xp), (int)(41/yp));
		B_firmware.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent event) { 
				// Slot 0 of SEF_2_docOperator.readData() decides the login state. If it is empty,
				// a notice is shown and SEF_5_login opens; otherwise the firmware upload page
				// opens. In both branches the main frame is disabled and stays disabled when this
				// handler returns.
				if(SEF_2_docOperator.readData()[0].isEmpty()) {
					JOptionPane.showConfirmDialog(system, "請先登入", "Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
					SEF_5_login.main(null);
					system.setEnabled(false);
				}
				else{
					system.setEnabled(false);
					SEF_8_uploadFirmware.uploadSite();
				}
			}
		});
		system.getContentPane().add(B_firmware);
		
		//使用者資訊
		JButton B_user = new JButton("使用者");
		B_user.setFont(new Font("Dialog", Font.PLAIN, 24));
		B_user.setBackground(Color.LIGHT_GRAY);
		B_user.setBounds((int)(680/xp), (int)(5/yp), (int)(130/xp), (int)(41/yp));
		B_user.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent event) { 
				// Same slot-0 test as the firmware button: empty opens the login window, otherwise
				// the user info window opens, and either way the main frame is disabled.
				if(SEF_2_docOperator.readData()[0].isEmpty()) {
					SEF_5_login.main(null);
					system.setEnabled(false);
				}else {
					SEF_7_userinfo.main(null);
					system.setEnabled(false);
				}
			}
		});
		system.getContentPane().add(B_user);
		
		// The frame is shown before the port list is loaded, so the picker is filled while the
		// window is already visible.
		system.setVisible(true);
		
				
		String[] tempPortsName;
	    //載入所有通訊埠選項
		C_serialPort.removeAllItems();
		// Initial fill of the picker, like the refresh button but without closing a port first.
		tempPortsName =SEF_4_Serial.renewPortOption(); 
	    for(int i=0; i< tempPortsName.length ; i++) {
		    C_serialPort.addItem(tempPortsName[i]);
		}
		
		/* Log */
        //建立視窗
        logSystem.setTitle("Log");
        // The log window is 333 by 180 and centred horizontally: with the 1910-pixel width from
        // the earlier example, its x is (1910 - 333) / 2 = 788. It stays above other windows and
        // cannot be resized.
        logSystem.getContentPane().setBackground(Color.white);
		
		//主畫面layout
        logSystem.getContentPane().setLayout(null);
		
		//物件長寬
        logSystem.setBounds((int)((width-333)/2), 10, 333, 180);
		//不可縮放畫面
        logSystem.setResizable(false);
        //視窗置頂
        logSystem.setAlwaysOnTop(true);
		//關閉視窗時解除主視窗鎖定
        logSystem.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                    // Closing the log window re-enables the main frame that the log button
                    // disabled.
                    system.setEnabled(true);
            }
            
        });
		    
        //顯示資訊
        T_log = new TextArea();
        // The log text area fills the whole log window and is read-only.
        T_log.setEditable(false);
        T_log.setBounds(5, 0, 333, 180);
        T_log.setEditable(false);
        T_log.setFont(new Font("微軟正黑體", Font.PLAIN, 20));
        logSystem.getContentPane().add(T_log);
		
		
	}
	
	//程式碼字串中的 \ 與 " 需跳脫
	private static String cString(String text) {
		// Backslashes are doubled before quotes are escaped; in the other order, the backslash
		// added before each quote would be doubled as well. Example: the input a"b\c becomes
		// a\"b\\c, which stays a single C string literal.
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	//存檔
	private static void saveOperation(boolean overwrite) {
		// Builds the 25-slot record that the open handler reads back. Slots 1 to 4 hold SSID,
		// password, host and key; slots 7 to 21 hold name, upload value and download value for
		// rows A to E; slots 0, 5, 6 and 22 to 24 are written empty. Any change to this layout
		// needs the same change to the open handler's indexes.
		String[] outData = {"", T_wifi_SSID.getText(), T_wifi_PSWD.getText(), T_firebase_host.getText(), T_firebase_auth.getText(), "", "",
				T_var_1.getText(), T_UploadIniValue_1.getText(), T_DownloadIniValue_1.getText(),
				T_var_2.getText(), T_UploadIniValue_2.getText(), T_DownloadIniValue_2.getText(),
				T_var_3.getText(), T_UploadIniValue_3.getText(), T_DownloadIniValue_3.getText(),
				T_var_4.getText(), T_UploadIniValue_4.getText(), T_DownloadIniValue_4.getText(),
				T_var_5.getText(), T_UploadIniValue_5.getText(), T_DownloadIniValue_5.getText(), "", "", ""};
		// route must already point at the target .ptc file when this runs. overwrite is true only
		// when Save reuses a route that already contains ".ptc".
		SEF_2_docOperator.save(route, outData, overwrite);
	}
	
	//讀取資料執行緒
		 static class PortReader extends Thread{
			    public void run() {
			    		    	
			    	// The cycle is a fixed 30 readPort calls; how long it lasts depends on how
			    	// long each call blocks.
			    	for(int i=0; i<30; i++) {
			    		//讀取連接埠
			    		SEF_4_Serial.readPort();
			    	}
			    	//關閉連接埠
			    	SEF_4_Serial.chosenPort.closePort();
			    	//解開鎖定視窗
			    	SwingUtilities.invokeLater(() -> {
			    	// The widget changes are posted with invokeLater so they run on the Swing
			    	// event thread rather than on this worker thread. Afterwards the picker and
			    	// the refresh button are usable again, and upload stays off until a port
			    	// passes the version check once more.
			    	C_serialPort.setEnabled(true);
					B_renewPort.setEnabled(true);
					//上傳按鈕取消
					B_upload_code.setEnabled(false);
			    	});
					           
			    }
			}
	
}
