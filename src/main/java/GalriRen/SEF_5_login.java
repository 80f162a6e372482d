/*
 * Shows a small login frame. Its button checks the account format, then fetches a per-class key
 * and the stored password over HTTP through SEF_3_firebase. On a match it saves the session into
 * SEF_2_docOperator slots. The account text is split at its first '-' into a class part and a user
 * part. The class part picks where the key is read and, through its third character, which
 * database URL holds the user's record. Slots 0 to 4 get the account, password, login time, user
 * URL and auth suffix, which the password-change and user-info frames read back later. Closing the
 * frame, or logging in successfully, re-enables SEF_1_site_v2.system.
 */
package GalriRen;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SEF_5_login {

	static JFrame system;
	private static JTextField T_user;
	private static JPasswordField T_pswd;
	/**
	 * Base URL; login builds each user's URL from it by splicing the class character in at
	 * "-default".
	 */
	final static String url_com="https://sample-app-default-rtdb.example/";
	final static String url_key=".json?auth=YOUR_DATABASE_SECRET";
	public static void main(String[] args) {
		
		system=new JFrame();
		system.setTitle("使用者頁面");
		System.out.println(SEF_3_firebase.version);
		system.getContentPane().setBackground(Color.WHITE);
		system.getContentPane().setLayout(null);
		
		system.setBounds(5, 0,267,170);
		system.setResizable(false);
		// HIDE_ON_CLOSE keeps the frame and its static fields alive, so the close handler only has
		// to re-enable the other window.
		system.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		system.setExtendedState(system.getExtendedState() | JFrame.MAXIMIZED_VERT);
		system.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent windowEvent){
		    	SEF_1_site_v2.system.setEnabled(true);
		    	
		    }
		});
		
			JLabel L_user = new JLabel("帳號：");
			L_user.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_user.setBounds(26, 25, 61, 16);
			system.getContentPane().add(L_user);
			
			JLabel L_pswd = new JLabel("密碼：");
			L_pswd.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_pswd.setBounds(26, 67, 61, 16);
			system.getContentPane().add(L_pswd);
			
			T_user = new JTextField();
			T_user.setBounds(81, 21, 146, 26);
			system.getContentPane().add(T_user);
			T_user.setColumns(10);
			
			T_pswd = new JPasswordField();
			T_pswd.setBounds(81, 63, 146, 26);
			T_pswd.setEchoChar('●');
			system.getContentPane().add(T_pswd);
			
			JButton B_login = new JButton("登入");
			B_login.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			B_login.setBounds(141, 99, 117, 29);
			B_login.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Accepts only a 7-character account whose first '-' sits at index 3 or later,
					// so the class part has at least three characters for login's substring(2,3).
					// For example, "ab1-xyz" passes and "ab-wxyz" fails.
					if(T_pswd.getText().length()!=0 && T_user.getText().length()==7 && T_user.getText().indexOf('-')>2)
					login();
					else
					JOptionPane.showConfirmDialog(system,
				    		"登入失敗(帳號密碼有誤)","ERROR", 
				    		JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null
				    		);
				}
			});
			system.getContentPane().add(B_login);
			JCheckBox C_showpswd = new JCheckBox("顯示密碼");
			C_showpswd.setBounds(36, 101, 128, 23);
			C_showpswd.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			if(C_showpswd.isSelected())
	    				T_pswd.setEchoChar((char) 0);
	    			else
	    				T_pswd.setEchoChar('●');
	    		}
	    	});
			
			system.getContentPane().add(C_showpswd);
			
			system.setVisible(true);
		
	}
	private static void login() {
		String className=T_user.getText().substring(0,T_user.getText().indexOf('-'));
		String userName=T_user.getText().substring(T_user.getText().indexOf('-')+1,T_user.getText().length());
		String url_findClass=url_com+className+"/key"+url_key;
		// The fetched value becomes the auth query suffix for every later read and write under
		// this user's URL.
		String key_actual=".json?auth="+SEF_3_firebase.firsebaseGet(url_findClass);
		
		// per-class database: the class letter is inserted before "-default" in the base URL
		String url_actual=url_com.substring(0,url_com.indexOf("-default"))+"-"+className.substring(2,3)+"-"+url_com.substring(url_com.indexOf("-default")+1,url_com.length())+userName;
		
		System.out.println(url_actual);
		String url_pswdVerify=url_actual+"/pswd"+key_actual;
		// Exact string match, so case and surrounding spaces both count.
		if(SEF_3_firebase.firsebaseGet(url_pswdVerify).equals(T_pswd.getText())) {
			System.out.println("login success");
			// SEF_6_changePSWD depends on this slot order: slot 1 for its old-password check, and
			// slots 3 and 4 to build its write URL.
			SEF_2_docOperator.adddata(2,SEF_3_firebase.getTime());
			SEF_2_docOperator.adddata(0,T_user.getText());
			SEF_2_docOperator.adddata(1,T_pswd.getText());
			SEF_2_docOperator.adddata(3,url_actual);
			SEF_2_docOperator.adddata(4,key_actual);
			JOptionPane.showConfirmDialog(system,
		    		"登入成功","Information", 
		    		JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null
		    		);
			
			system.setVisible(false);
			SEF_1_site_v2.system.setEnabled(true);
		}else {
			System.out.println("login UNsuccess");
			JOptionPane.showConfirmDialog(system,
		    "登入失敗","ERROR", 
		    JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null
		    ); 
			
		}
		
    	
	}
}
