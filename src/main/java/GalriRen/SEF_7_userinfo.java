/*
 * Shows the logged-in account and SEF_3_firebase.version, with buttons that open the
 * change-password frame or log out. main runs init, then SEF_6_changePSWD.init so the change
 * button has a frame to show, then displays this window.
 */
package GalriRen;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SEF_7_userinfo {

	static JFrame system;
	
	
	public static void main(String[] args) {
		init();
		SEF_6_changePSWD.init();
		system.setVisible(true);
	}
	public static void init() {
		
		// The account label uses slot 0 as it stands when init runs; it is not refreshed later.
		String[] items=SEF_2_docOperator.deHyperAll(SEF_2_docOperator.readData());
		
		system=new JFrame();
		system.setTitle("使用者頁面");
		System.out.println(SEF_3_firebase.version);
		system.getContentPane().setBackground(Color.WHITE);
		system.getContentPane().setLayout(null);
		
		system.setBounds(5, 0,259,169);
		system.setResizable(false);
		system.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		system.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent windowEvent){
		    	SEF_1_site_v2.system.setEnabled(true);
		    	
		    }
		});
		
		system.setExtendedState(system.getExtendedState() | JFrame.MAXIMIZED_VERT);
				
		JLabel L_version = new JLabel("目前版本："+SEF_3_firebase.version);
			L_version.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_version.setBounds(22, 64, 230, 16);
			system.getContentPane().add(L_version);
			
			JLabel L_account = new JLabel("登入帳號："+items[0]);
			L_account.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			L_account.setBounds(20, 24, 187, 16);
			system.getContentPane().add(L_account);
			
			JButton B_changePSWD = new JButton("變更密碼");
			B_changePSWD.setBounds(6, 104, 117, 29);
			B_changePSWD.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Needs SEF_6_changePSWD.init to have run first, because that is where
					// SEF_6_changePSWD.system is assigned.
					SEF_6_changePSWD.system.setVisible(true);
				}
				
			});
			system.getContentPane().add(B_changePSWD);
			
			JButton B_logout = new JButton("登出");
			B_logout.setForeground(Color.RED);
			B_logout.setBounds(135, 104, 117, 29);
			B_logout.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Blanks all five session slots written at login, so later readers see an
					// empty account, password, URL and auth suffix.
					SEF_2_docOperator.adddata(2,"");
					SEF_2_docOperator.adddata(0,"");
					SEF_2_docOperator.adddata(1,"");
					SEF_2_docOperator.adddata(3,"");
					SEF_2_docOperator.adddata(4,"");
					JOptionPane.showConfirmDialog(system,"登出成功", "Information", 
							JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null);
					// Hides rather than disposes, then re-enables SEF_1_site_v2.system, just as
					// the window-close handler does.
					system.setVisible(false);
					SEF_1_site_v2.system.setEnabled(true);
				}
				
			});
			system.getContentPane().add(B_logout);
	}
}
