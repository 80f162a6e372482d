/*
 * Animates a shared label through zero to three dots, repeating forever.
 */
package GalriRen;

class loading extends Thread {
	public void run() {
		while (true) {
			try {
				SEF_3_firebase.L_Loading_dot.setText("");
				Thread.sleep(250);
				SEF_3_firebase.L_Loading_dot.setText("● ");
				Thread.sleep(500);
				SEF_3_firebase.L_Loading_dot.setText("● ● ");
				Thread.sleep(500);
				SEF_3_firebase.L_Loading_dot.setText("● ● ●");
				// One full cycle takes 1650 milliseconds.
				Thread.sleep(400);

			} catch (Exception e) {
			}
		}
	}
}
