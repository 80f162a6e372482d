/*
 * Exchanges data with a remote JSON database over HTTP and shows a loading window. checkVersion
 * reads the published version and ends the program unless it equals the built-in one, offering a
 * download link when only the minor part differs. firsebaseGet reads one line and strips its outer
 * quotes, exiting on network errors. firebase_PUT writes a value, and getTime reads Taipei local
 * time from worldtimeapi. Each request sets the volatile loading flag to true while it runs and
 * back to false afterwards, and httpLoadingAlert builds the window and starts the loading and
 * loadingV threads.
 */
package GalriRen;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SEF_3_firebase {
    /**
     * This value is inserted as a path segment into every database URL built here.
     */
    static final String token = "YOUR_TOKEN";
    /**
     * The remote value must equal this string exactly. Its first four characters, "3.0.", decide
     * whether an update is offered.
     */
    static final String version = "3.0.1.20230703";

    public static void main(String[] args) {
        httpLoadingAlert();
        loading = true;
    }

    //Firebase

    static void checkVersion(){
        // firsebaseGet strips the surrounding quotes, so the comparisons below use bare text.
        String firebase_version_url = "https://database.example/esp8266/" + token + "/version.json?";
        String firebase_version = firsebaseGet(firebase_version_url);
        if(!firebase_version.equals(version)){
            if(firebase_version.equals("EXPIRED")){
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(SEF_1_site_v2.system, "程式已過期，請聯絡老師 [EXPIRED]",
                        "ERROR",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                        null, options, options[0]);
                System.exit(1);
            }else if (firebase_version.equals("null")){
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(SEF_1_site_v2.system, "請稍後再試或聯絡老師 [ERROR statement : fileNotFound]",
                        "ERROR",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                        null, options, options[0]);
                System.exit(1);
            }else if (firebase_version.contains(version.substring(0, 4))){
                Object[] options = {"下載", "取消"};
                int update_reply = JOptionPane.showOptionDialog(SEF_1_site_v2.system, "請更新程式，否則無法使用",
                        "更新公知",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                        null, options, options[0]);
                System.out.println(update_reply);
                // showOptionDialog returns the index of the chosen button, so OK_OPTION (0) means
                // the first button, "下載".
                if(update_reply == JOptionPane.OK_OPTION){
                    try {
                        String new_version_url = "https://database.example/esp8266/" + token + "/New_";
                        // os 1 selects the mac link and os 2 the win link. Any other value
                        // requests "New_.json?".
                        if(SEF_1_site_v2.os == 1){
                            new_version_url += "mac";
                        }else if(SEF_1_site_v2.os == 2){
                            new_version_url += "win";
                        }
                        new_version_url += ".json?";
                        String new_version = null;
                        URL obj0 = new URL(new_version_url);
                        Scanner scan0 = new Scanner(obj0.openStream());
                        HttpURLConnection con0 = (HttpURLConnection) obj0.openConnection();

                        // next() reads only the first whitespace-delimited token of the response.
                        new_version = scan0.next();

                        System.out.println("Response Code : " + con0.getResponseCode());
                        char quotationChar = '"';
                        new_version = new_version.replace(quotationChar, (char) 0);
                        Desktop.getDesktop().browse(new URL(new_version).toURI());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The program exits after the prompt whether or not a download was chosen or the
                // browser opened.
                System.exit(1);
            }else{
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(SEF_1_site_v2.system, "請稍後再試或聯絡管理員 [ERROR statement : fileFound_Incorrect]",
                        "ERROR",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                        null, options, options[0]);
                System.exit(1);
            }
        }
    }

    /**
     * Only the first line of the response is read. A body of "null" becomes an empty string. Every
     * exception ends the program, so the method returns only on success.
     */
    static String firsebaseGet(String urlS){
        String get = "";
        try{
            loading = true;
            URL obj0 = new URL(urlS);
            Scanner scan0 = new Scanner(obj0.openStream());
            // The response code is taken from a second connection opened to the same URL.
            HttpURLConnection con0 = (HttpURLConnection) obj0.openConnection();

            get = scan0.nextLine();
            if(get.equals("null")){
                get = "";
                loading = false;
                return get;
            }
            // The first and last characters are removed, for example "\"3.0.1\"" becomes 3.0.1. A
            // body shorter than two characters throws here and reaches the generic handler, which
            // exits.
            get = get.substring(1, get.length()-1);
            System.out.println("Response Code : " + con0.getResponseCode());
            System.out.println("Value get : " + get);
        } catch (FileNotFoundException e){
            e.printStackTrace();
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(SEF_1_site_v2.system, "請聯絡管理員 [ERROR code : (1)DataFoundNull]",
                    "ERROR",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, options, options[0]);
            System.exit(1);
        } catch (UnknownHostException e){
            e.printStackTrace();
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(SEF_1_site_v2.system, "請檢察網路連線",
                    "ERROR",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, options, options[0]);
            System.exit(1);
        } catch (ConnectException e){
            e.printStackTrace();
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(SEF_1_site_v2.system, "連線時間過久，請稍後再試",
                    "ERROR",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, options, options[0]);
            System.exit(1);
        }catch (Exception e){
            e.printStackTrace();
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(SEF_1_site_v2.system, "請聯絡管理員 [ERROR statement : (9)"+e.getMessage()+"]",
                    "ERROR",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, options, options[0]);
            System.exit(1);
        }
        loading = false;
        return get;
    }

    /**
     * When origionalText is true, data is sent as raw JSON. Otherwise it is wrapped in quotes
     * without escaping, so it must not contain quotes or backslashes.
     */
    static boolean firebase_PUT(String urlS, String data, boolean origionalText) {//false input string will add ""
        loading = true;
        try {
            URL url = new URL(urlS);
            HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setDoOutput(true);
            httpCon.setRequestMethod("PUT");
            httpCon.setRequestProperty("Content-Type", "application/json");
            OutputStreamWriter out = new OutputStreamWriter(httpCon.getOutputStream());
            if(origionalText){
                out.write(data);
            }else{
                out.write("\"" + data + "\"");
            }

            out.flush();
            out.close();
            // Opening and closing the input stream completes the request before the status is
            // checked.
            httpCon.getInputStream().close();

            // Only status 200 yields true. Any other status or exception returns false, and the
            // flag is cleared on every path.
            if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                loading = false;
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        loading = false;
        return false;
    }

    /**
     * firsebaseGet strips the outer braces from the JSON object, and the text between
     * "datetime\":\"" and "+08:00\",\"day_of_week" is then cut out. This relies on day_of_week
     * directly following datetime in the response.
     */
    public static String getTime(){
        String nowtime = firsebaseGet("http://worldtimeapi.org/api/timezone/Asia/Taipei");
        nowtime = nowtime.substring(nowtime.indexOf("datetime") + "datetime\":\"".length(), nowtime.indexOf("+08:00\",\"day_of_week"));
        // The result is cut at the first '.' to drop fractional seconds, leaving a value of the
        // form YYYY-MM-DDTHH:MM:SS.
        nowtime = nowtime.substring(0, nowtime.indexOf('.'));
        return nowtime;
    }
    //Loading

    static JFrame systemA;
    /**
     * This label starts empty, and nothing in this method sets its text.
     */
    static JLabel L_Loading_dot;
    /**
     * The flag is volatile so that writes from request threads are seen by other threads.
     */
    static volatile boolean loading = false;
    static void httpLoadingAlert(){
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        // Subtracting the frame size (231 by 118) and halving centres the window. On a 1920x1080
        // screen it is placed at (844, 481).
        int width = (int) screensize.getWidth() - 175 - 56;
        int height = (int) screensize.getHeight() - 118;

        systemA = new JFrame();
        systemA.setTitle("載入中");

        JLabel L_loading = new JLabel("載入中");
        L_loading.setFont(new Font("Lucida Grande", Font.PLAIN, 20));
        L_loading.setBounds(58, 23, 69, 43);
        systemA.getContentPane().add(L_loading);

        L_Loading_dot = new JLabel("");
        L_Loading_dot.setBounds(127, 39, 61, 16);
        systemA.getContentPane().add(L_Loading_dot);
        systemA.getContentPane().setBackground(Color.WHITE);

        // A null layout makes the setBounds calls above place the labels exactly.
        systemA.getContentPane().setLayout(null);
        systemA.setBounds(width / 2, height / 2, 231, 118);
        systemA.setResizable(false);
        // Closing is ignored. The listener waits 250 ms and then shows the window again.
        systemA.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        systemA.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent windowEvent) {
                // keep the loading window shown when the user tries to close it
                try {
                    Thread.sleep(250);
                } catch (Exception ignored) {
                }
                systemA.setVisible(true);
            }
        });

        loading l1 = new loading();
        loadingV lv = new loadingV();
        l1.start();
        lv.start();
    }

}
