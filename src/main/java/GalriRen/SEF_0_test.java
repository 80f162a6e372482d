/*
 * Prints three fields cut from a fixed tab-separated sample string, using a fixed offset and the
 * position of the "\tAd" marker.
 */
package GalriRen;

public class SEF_0_test {
    public static void main(String[] args) {
        String inS = "An : a	Au : 12323	Ad : 2309";

        if (inS.substring(5, 6).toCharArray()[0] < 'z' || inS.substring(5, 6).charAt(0) > 20) {
            System.out.println(inS.substring(5, 6));
        }
        // Index 12 is where "12323" starts in the sample, so this prints "12323". The next line
        // prints "2309", the text after "\tAd : ".
        System.out.println(inS.substring(12, inS.indexOf("\tAd")));
        System.out.println(inS.substring(inS.indexOf("\tAd")+"\tAd : ".length()));

    }

}
