/*
 * Every 250 milliseconds, syncs a shared component's visibility to a shared flag.
 */
package GalriRen;

class loadingV extends Thread {
	public void run() {
		while (true) {
			try {
				SEF_3_firebase.systemA.setVisible(SEF_3_firebase.loading);
				Thread.sleep(250);
			} catch (Exception e) {
			}
		}
	}
}
