/*
 * Builds a hidden change-password frame whose button validates three fields in a fixed order. If
 * all checks pass and the old password matches the one saved at login, it writes the new password
 * to the remote record and to the local store. The account label and stored values come from the
 * SEF_2_docOperator slots filled by SEF_5_login: 0 is the account, 1 the password, 3 the user URL
 * and 4 the auth suffix. init must run before SEF_7_userinfo's change button shows system. Closing
 * this frame or a successful change re-enables SEF_7_userinfo.system.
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

public class SEF_6_changePSWD {

	static JFrame system;
	private static JPasswordField T_pswd;
	private static final String url_com="https://sample-app-default-rtdb.example/";
	private static final String url_key=".json?auth=YOUR_DATABASE_SECRET";
	private static JPasswordField T_newpswd;
	private static JPasswordField T_oldpswd;
	
	
	public static void main(String[] args) {
	}
	public static void init() {
		
		// Reads the stored slots once, so the account label shows whoever was logged in when init
		// ran, not anyone who logs in later.
		String[] items=SEF_2_docOperator.deHyperAll(SEF_2_docOperator.readData());
		
		system=new JFrame();
		system.setTitle("變更密碼");
		System.out.println(SEF_3_firebase.version);
		system.getContentPane().setBackground(Color.WHITE);
		system.getContentPane().setLayout(null);
		
		system.setBounds(5, 0,267,256);
		system.setResizable(false);
		system.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		system.setExtendedState(system.getExtendedState() | JFrame.MAXIMIZED_VERT);
		system.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent windowEvent){
		    	SEF_7_userinfo.system.setEnabled(true);
		    }
		});
		
		JLabel L_oldPSWD = new JLabel("舊密碼：");
			L_oldPSWD.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_oldPSWD.setBounds(22, 64, 61, 16);
			system.getContentPane().add(L_oldPSWD);
			
			JLabel L_pswd = new JLabel("新密碼：");
			L_pswd.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_pswd.setBounds(22, 106, 61, 16);
			system.getContentPane().add(L_pswd);
			
			
			
			T_pswd = new JPasswordField();
			T_pswd.setBounds(77, 102, 146, 26);
			T_pswd.setEchoChar('●');
			system.getContentPane().add(T_pswd);
			
			JButton B_change = new JButton("更改");
			B_change.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			B_change.setBounds(135, 185, 117, 29);
			B_change.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Checks run in this order: no field empty, the first new password within the
					// allowed character range, both new entries equal, then length. The first
					// failure shows its dialog and stops.
					if(T_pswd.getText().length()!=0 && T_newpswd.getText().length()!=0 && T_oldpswd.getText().length()!=0) {
						if(PSWDformat(T_pswd.getText())) {
							if(!T_newpswd.getText().equals(T_pswd.getText())) {
								JOptionPane.showConfirmDialog(system,"新密碼需一樣", "ERROR", 
										JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
							}else{
								// The accepted length is 5 to 9 characters: "abcde" passes, and a
								// 10-character entry is rejected.
								if(T_newpswd.getText().length()<10 && T_newpswd.getText().length()>=5) 
									changePSWD();
								else{
									JOptionPane.showConfirmDialog(system,"密碼長度需介於5~10字元", "ERROR", 
											JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
								}
							}
						}else {
							JOptionPane.showConfirmDialog(system,"密碼須為英文(ascii code)，且不可含有空格或'~'",
									"ERROR", JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
						}
					}
					else
						JOptionPane.showConfirmDialog(system,"密碼皆不可為空白", "ERROR", 
								JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
				}
				
			});
			system.getContentPane().add(B_change);
			JCheckBox C_showpswd = new JCheckBox("顯示密碼");
			C_showpswd.setBounds(30, 187, 128, 23);
			// The listener reads T_newpswd and T_oldpswd only at click time, so creating them
			// further down works once init has finished.
			C_showpswd.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			if(C_showpswd.isSelected()) {
	    				T_pswd.setEchoChar((char) 0);
	    				T_newpswd.setEchoChar((char) 0);
	    				T_oldpswd.setEchoChar((char) 0);
	    			}
	    			else {
	    				T_pswd.setEchoChar('●');
	    				T_newpswd.setEchoChar('●');
	    				T_oldpswd.setEchoChar('●');
	    			}
	    		}
	    	});
			system.getContentPane().add(C_showpswd);
			
			T_newpswd = new JPasswordField();
			T_newpswd.setEchoChar('●');
			T_newpswd.setBounds(77, 147, 146, 26);
			system.getContentPane().add(T_newpswd);
			
			JLabel L_newpswd = new JLabel("新密碼：");
			L_newpswd.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_newpswd.setBounds(22, 151, 61, 16);
			system.getContentPane().add(L_newpswd);
			
			T_oldpswd = new JPasswordField();
			T_oldpswd.setEchoChar('●');
			T_oldpswd.setBounds(77, 60, 146, 26);
			system.getContentPane().add(T_oldpswd);
			
			JLabel L_account = new JLabel("帳號："+items[0]);
			L_account.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_account.setBounds(20, 24, 187, 16);
			system.getContentPane().add(L_account);
	}
	/**
	 * Re-reads the store instead of using init's snapshot, so a password changed earlier in the
	 * same session is the one compared.
	 */
	private static void changePSWD() {
		String[] items=SEF_2_docOperator.deHyperAll(SEF_2_docOperator.readData());		
		if(T_oldpswd.getText().equals(items[1])) {
			// Writes to the same user URL plus "/pswd" that login checks against, so the next
			// login needs the new password. Updating local slot 1 keeps later old-password checks
			// in step.
			SEF_3_firebase.firebase_PUT(items[3]+"/pswd"+items[4],T_pswd.getText(),false);
			SEF_2_docOperator.adddata(1,T_pswd.getText());
			JOptionPane.showConfirmDialog(system,"密碼更改成功", "Information", 
					JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null);
			system.setVisible(false);
			SEF_7_userinfo.system.setEnabled(true);
		}
		else 
			JOptionPane.showConfirmDialog(system,"舊密碼不正確", "ERROR", 
					JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null);
	}
	/**
	 * Walks every character and returns false on the first one outside 33 to 125: "ab~1" fails on
	 * '~' (126) and "a b" fails on the space (32). An empty string returns true, but the button
	 * handler rejects empty fields before calling this.
	 */
	static boolean PSWDformat(String pswd) {
		char[] pswdC=pswd.toCharArray();
		// printable ASCII only, excluding space and '~'
		for(int i=0;i<pswd.length();i++)
			if(pswdC[i]>125 || pswdC[i]<33)return false;
		return true;
	}
}
