/*
 * Talks to boards over serial ports through jSerialComm. renewPortOption lists ports, keeping only
 * names containing "cu" when os is 1. It briefly opens each port, sends "Z" and scans up to 17
 * reply lines for a "Board Name : " line to append to the label. It leaves chosenPort set to the
 * last port it probed, closed. checkSerialVersion sends "$" on chosenPort and expects a reply
 * carrying the token and version, and readPort reads lines through a Scanner cached per port.
 */
package GalriRen;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortTimeoutException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Scanner;

import javax.swing.JOptionPane;

public class SEF_4_Serial {
    /**
     * This port is shared by every method here, and renewPortOption reassigns it during scans.
     */
    static SerialPort chosenPort;
    private static SerialPort scannedPort;
    private static Scanner scannerSCS;

    public static void main(String[] args) {
        SerialPort[] ports = SerialPort.getCommPorts();
        System.out.println(Arrays.deepToString(ports));
    }

    /**
     * Each call wraps the port's output stream in a new writer. The one-second pause after
     * flushing gives the board time to reply before anything is read.
     */
    static void printA(String send){
        PrintWriter outputS = new PrintWriter(chosenPort.getOutputStream());
        outputS.print(send);
        System.out.println("sendiing : "+send);
        outputS.flush();
        try{
            Thread.sleep(1000);
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }

    /**
     * chosenPort must already be open. On success the method answers "#" and leaves the port open.
     * Every failure path closes it.
     */
    static boolean checkSerialVersion(){
        printA("$");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(chosenPort.getInputStream()));

            String inS = "";

            if ((inS = reader.readLine()) == null){
                chosenPort.closePort();
                return false;
            }
            System.out.print(inS + "\n");

            // contains() accepts the marker with extra text around it on the same line.
            if(inS.contains("^YOUR_TOKEN3.0.1.20230703")){
                printA("#");
                return true;
            }else{
                JOptionPane.showConfirmDialog(SEF_1_site_v2.system,"驗證碼錯誤，請再試一次或更新版子", "ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                chosenPort.closePort();
                return false;
            }

        }catch (Exception e){
            chosenPort.closePort();
            try {
                Thread.sleep(1000);
            }catch (Exception ee){
                System.out.println(ee.getMessage());
            }
            return false;
        }
    }

    static String[] renewPortOption(){
        SerialPort[] ports = SerialPort.getCommPorts();
        String[] portNames;
        int j = 1;
        if(SEF_1_site_v2.os == 1) {
            // Slot 0 holds the prompt, so the array has one more slot than the ports that will be
            // listed.
            portNames = new String[(int) Arrays.stream(ports).filter(p -> p.getSystemPortName().contains("cu")).count() + 1];
        }else{
            portNames = new String[ports.length + 1];
        }
        portNames[0] = "請選擇";
        // With os 1, j packs matching ports densely. With os 2, index i is used directly. For any
        // other os value, every slot after 0 stays null.
        for(int i = 1; i< ports.length + 1; i++){
            int portindex = 0;
            if (SEF_1_site_v2.os == 1){
                if(ports[i-1].getSystemPortName().contains("cu")){
                    portNames[j] = ports[i-1].getSystemPortName();
                    portindex = j;
                    j++;
                }else{
                    continue;
                }
            }else if(SEF_1_site_v2.os == 2){
                portNames[i] = ports[i-1].getSystemPortName();
                portindex = i;
            }else{
                continue;
            }

            try {
                chosenPort = ports[i-1];
                // With semi-blocking reads and a 1024 ms timeout, a silent board raises
                // SerialPortTimeoutException, which is ignored and ends the probe of that port.
                chosenPort.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 1024, 0);

                if (chosenPort.openPort()) {
                    printA("Z");
                    Thread.sleep(100);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(chosenPort.getInputStream()));

                    String inS = "";
                    for (int k = 0; k < 17; k++) {
                        if ((inS = reader.readLine()) == null) {
                            break;
                        }
                        System.out.println(inS);
                        if(inS.contains("Board Name : ")){
                            // For example, port COM3 with the reply "Board Name : X1" becomes
                            // "COM3 (X1)".
                            portNames[portindex] += " (" + inS.replace("\n", "").replace("Board Name : ", "") + ")";
                            System.out.print(portNames[portindex] + "\n");
                            chosenPort.closePort();
                            break;
                        }
                    }
                }
                chosenPort.closePort();
            }catch (SerialPortTimeoutException ignored) {
            } catch (Exception e) {
                e.printStackTrace();
                chosenPort.closePort();
            }

        }
        return portNames;
    }

    static String readPort(){
       try {
           // Because the cache is compared by port, switching ports builds a fresh Scanner on the
           // new port's stream.
           if (scannedPort != chosenPort) {// one Scanner per port: a new one would drop what the last one read ahead
               scannedPort = chosenPort;
               scannerSCS = new Scanner(chosenPort.getInputStream());
           }
           // nextLine blocks until a full line arrives. When the stream ends or fails, the
           // exception is caught and an empty string is returned after a 100 ms pause.
           String inS = scannerSCS.nextLine();
           if(inS != null){
               System.out.print(inS);
               System.out.print("\n");
           }
           Thread.sleep(250);
           return inS;
       }catch (Exception e){
           try {
               Thread.sleep(100);
           }catch (Exception ee){
               System.out.println(ee.getMessage());
           }

           return "";
       }
    }
}
