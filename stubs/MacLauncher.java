// Stand-in for macOS: the program knows only macOS and Windows. This launcher first opens what reads
// the real os.name once (a socket channel, the AWT toolkit, jSerialComm's port list), then sets
// os.name to "Mac OS X" and calls the main of the class it is given, which then runs as on a Mac.
// Usage: java -cp <program classpath> stubs/MacLauncher.java GalriRen.SEF_1_site_v2 [args]
import java.util.Arrays;

public class MacLauncher {
    public static void main(String[] args) throws Exception {
        java.nio.channels.SocketChannel.open().close();
        java.awt.Toolkit.getDefaultToolkit();
        com.fazecast.jSerialComm.SerialPort.getCommPorts();
        System.setProperty("os.name", "Mac OS X");
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
