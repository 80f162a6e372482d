/*
 * Stores string records in JSON files whose keys are consecutive capital letters, with a
 * character-shift cipher. save and open handle 25-entry files (keys A..Y). Entry 0 is written
 * plain, and its character sum mod 127 is the key used to shift the other entries. readData,
 * adddata and initData work on the five-entry docs_info.json under SEF_1_site_v2.route. Every
 * entry there except index 2, the time, is shifted by a key taken from that stored time. initData
 * must run before the others so that readData finds a file, and renewDocTime re-encodes everything
 * whenever the time changes.
 */
package GalriRen;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SEF_2_docOperator {
    public static void main(String[] args) {
        String[] items = new String[25];
        items[0] = SEF_3_firebase.version;
        for(int i = 0; i < 25; i++){
            items[i] = "ABC" + i;
        }
        save("/Users/example/Documents/esp8266_2_firebase/test.json", items, true);
        System.out.println(Arrays.deepToString(open("/Users/example/Documents/esp8266_2_firebase/test.json")));
    }
    /**
     * When saving is false and the file already exists, the user is asked before it is
     * overwritten. The method returns true only when the file was written. The entries of items
     * are encrypted in place, so the caller's array comes back altered.
     */
    public static boolean save(String route, String[] items , boolean saving){//true is save
        boolean save = false;
        try {
            File myObj = new File(route);
            if (myObj.createNewFile()) {
                System.out.println("File created: " + myObj.getName());
                save = true;
            } else {
                if(saving){
                    save = true;
                }else {

                    System.out.println("File already exists.");
                    int hasFile = JOptionPane.showConfirmDialog(SEF_1_site_v2.system,"是否要覆蓋檔案");
                    System.out.println(hasFile);
                    if(hasFile == JOptionPane.YES_OPTION){
                        save = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加密0
        int c = 0;
        // The key is the sum of the characters of entry 0, reduced mod 127. For example, "ABC0"
        // gives 65+66+67+48 = 246, and 246 % 127 = 119.
        for(int i = 0; i< items[0].length(); i++){
            c += items[0].toCharArray()[i];
        }
        c%=127;
        // Every entry must be non-null. Empty strings are skipped and stay empty.
        for(int i = 1 ; i< items.length; i++){
            if(!items[i].equals("")){
                char[] tempC = items[i].toCharArray();
                // j starts at 1, so the first character of each entry is written unshifted.
                for(int j = 1; j<tempC.length; j++){
                    int tempi = tempC[j];
                    tempi += c;

                    if(tempi<0){
                        tempi -= 127;
                    }
                    tempC[j] = (char)tempi;
                }
                items[i] = new String(tempC);
            }
        }
        JSONObject sampleObject = new JSONObject();
        // Exactly 25 keys, 'A'+0 through 'A'+24, are written, so items needs at least 25 entries.
        for(int i=0; i<25; i++){
            sampleObject.put(String.valueOf((char) (65 + i)), items[i]);//A~Y
        }
        if(save){
            try {
                Files.write(Paths.get(route), sampleObject.toJSONString().getBytes());
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reverses save by reading keys A..Y and subtracting the same key, which is derived from the
     * plain entry 0. If a key is missing or the file cannot be parsed, the exception is caught and
     * the array comes back partly filled, with nulls in the remaining slots.
     */
    public static String[] open(String route){
        JSONParser parser = new JSONParser();
        String[] data = new String[25];
        try (FileReader reader = new FileReader(route)) {
            JSONObject jsonObject = (JSONObject) parser.parse(reader);
            for(int i = 0; i<25; i++){
                data[i] = (String)jsonObject.get(Character.toString( (char) (65 + i)));//A~Y
            }

            //解密0
            int c = 0;
            for(int i = 0; i< data[0].length(); i++){
                c += data[0].toCharArray()[i];
            }
            c%=127;
            for(int i = 1 ; i< data.length; i++){
                if(!data[i].equals("")){
                    char[] tempC = data[i].toCharArray();
                    for(int j = 1; j<tempC.length; j++){
                        int tempi = tempC[j];
                        tempi -= c;                 
                        if(tempi<0){
                            tempi += 127;
                        }
                        tempC[j] = (char)tempi;
                    }
                    data[i] = new String(tempC);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Shifts every character, including the first, by a key made from the stored time (entry 2).
     * Values above 127 wrap by subtracting 127. For example, with key 100, 'A' (65) becomes 165
     * and then 38.
     */
    static String HyperPSWD(String pswd){
        char[] temp = pswd.toCharArray();
        String[] items = readData();
        int c = 0;
        for(int i = 0; i< items[2].length(); i++){
            c += items[2].toCharArray()[i];
        }
        c%=127;
        for(int i = 0 ; i< temp.length; i++){
            int tempi = temp[i];
            tempi += c;
            if(tempi>127){
                tempi -= 127;
            }
            temp[i] = (char)tempi;
        }

        return new String(temp);
    }

    /**
     * This is the inverse of HyperPSWD under the same stored time. With key 100, 38 - 100 = -62,
     * and adding 127 gives back 65 ('A').
     */
    static String deHyperPSWD(String inS){
        char[] temp = inS.toCharArray();
        String[] items = readData();
        int c = 0;
        for(int i = 0; i< items[2].length(); i++){
            c += items[2].toCharArray()[i];
        }
        c%=127;
        for(int i = 0; i< temp.length; i++){
            int tempi = temp[i];
            tempi -= c;
            if(tempi<0){
                tempi += 127;
            }
            temp[i] = (char)tempi;
        }
        return new String(temp);
    }

    /**
     * Decodes the array in place and also returns it. Index 2 is skipped because the time is
     * stored plain.
     */
    static String[] deHyperAll(String[] inS){

        for (int i = 0; i< inS.length; i++){
            if(i != 2){//skip the time
                inS[i] = deHyperPSWD(inS[i]);
            }
        }
        return inS;
    }

    /**
     * Reads all five entries, replaces one and rewrites keys A..E. The key used for encoding comes
     * from the time currently on disk.
     */
    static boolean adddata(int item, String F){
        String route = SEF_1_site_v2.route+"docs_info.json";
        String[] jsonS = readData();
        jsonS[item] = F;
        if(item != 2){//item 2 holds the time and stays plain
            jsonS[item] = HyperPSWD(F);
        }
        JSONObject sampleObject = new JSONObject();
        for(int i = 0; i<5; i++){
            sampleObject.put(String.valueOf((char) (65 + i)), jsonS[i]);//A~E
        }
        try {
            Files.write(Paths.get(route), sampleObject.toJSONString().getBytes());
            return true;
        } catch (IOException e) {
            // Prints the character code of the failed key as a number, for example 67 for item 2,
            // not the letter.
            System.out.println((item+65));
            e.printStackTrace();
        }
        return false;

    }

    /**
     * On any read or parse failure the method returns the five-slot array with the unread slots
     * left null.
     */
    public static String[] readData(){
        String[] data;
        String route = SEF_1_site_v2.route+"docs_info.json";
        JSONParser parser = new JSONParser();
        data = new String[5];
        try (FileReader reader = new FileReader(route)) {
            JSONObject jsonObject = (JSONObject) parser.parse(reader);
            for(int i = 0; i<5; i++){
                data[i] = (String)jsonObject.get(Character.toString( (char) (65 + i))) ;//A~E
            }
            return data;
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Any failure to open or parse the file, including malformed content, makes the method create
     * the directory and write five empty entries over the file.
     */
    public static void initData(){
        String route = SEF_1_site_v2.route;

        try (FileReader reader = new FileReader(route+"docs_info.json")) {
            JSONParser parser = new JSONParser();
            parser.parse(reader);
            System.out.println("File found");
        }catch (Exception e){
            System.out.println("Didn't find file");
            File file1 = new File(route);
            file1.mkdirs();
            String[] jsonS = {"","","","",""};
            JSONObject sampleObject = new JSONObject();
            for(int i = 0; i<5; i++){
                sampleObject.put(String.valueOf((char) (65 + i)), jsonS[i]);//A~E
            }
            try {
                route = SEF_1_site_v2.route+"docs_info.json";
                Files.write(Paths.get(route), sampleObject.toJSONString().getBytes());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    static void renewDocTime(){
        // The entries must be decoded before the time changes, because their key is derived from
        // the old time.
        String[] items = deHyperAll(readData());
        // The time is written first so that the following adddata calls encode each entry under
        // the key from the new time.
        adddata(2, SEF_3_firebase.getTime());
        adddata(0,items[0]);
        adddata(1,items[1]);
        adddata(3,items[3]);
        adddata(4,items[4]);
    }
}
