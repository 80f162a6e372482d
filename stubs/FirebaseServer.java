// Stand-in for the servers the program calls: the Firebase Realtime Databases (REST, one JSON tree a
// host, loaded from firebase.json beside this file), the version server database.example (an expiry
// check: it answers "EXPIRED" to every request), worldtimeapi.org's time of a zone, and the files
// that a database names (files/ beside this file). HTTPS on 443 with the keystore given, HTTP on 80.
// Usage: java -cp <json-simple> stubs/FirebaseServer.java STUBS_FOLDER KEYSTORE
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

public class FirebaseServer {
    static Path folder;
    static JSONObject hosts;

    public static void main(String[] args) throws Exception {
        folder = Path.of(args[0]);
        hosts = (JSONObject) new JSONParser().parse(Files.readString(folder.resolve("firebase.json")));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(args[1]), password);
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509");
        managers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", FirebaseServer::handle);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", FirebaseServer::handle);
        http.start();
        System.out.println("ready");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
        System.out.println(exchange.getRequestMethod() + " " + host + exchange.getRequestURI());
        if (host.equals("database.example")) {
            reply(exchange, 200, "\"EXPIRED\"".getBytes());
        } else if (host.equals("worldtimeapi.org") && path.startsWith("/api/timezone/")) {
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of(path.substring("/api/timezone/".length())));
            // Only these five fields are sent, while the real worldtimeapi.org answer also carries
            // others such as abbreviation, dst, utc_datetime and week_number.
            reply(exchange, 200, ("{\"datetime\":\"" + now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx"))
                    + "\",\"day_of_week\":" + now.getDayOfWeek().getValue() % 7 + ",\"day_of_year\":" + now.getDayOfYear()
                    + ",\"timezone\":\"" + now.getZone() + "\",\"unixtime\":" + now.toEpochSecond()
                    + ",\"utc_offset\":\"" + now.getOffset() + "\"}").getBytes());
        } else if (!path.endsWith(".json")) {
            Path file = folder.resolve("files").resolve(Path.of(path).getFileName().toString());
            reply(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
        } else if (!hosts.containsKey(host)) {
            reply(exchange, 404, "{\"error\" : \"404 Not Found\"}".getBytes());
        } else {
            JSONObject database = (JSONObject) hosts.get(host);
            // Only a query that begins with auth= is read, and everything after it, including any
            // later parameters, is taken as the secret; the real Firebase REST API reads auth as
            // one parameter among others.
            String auth = query.startsWith("auth=") ? query.substring(5) : "";
            if (database.get("secret") != null && !database.get("secret").equals(auth)) {
                reply(exchange, 401, "{\"error\" : \"Permission denied\"}".getBytes());
                return;
            }
            String[] names = path.substring(1, path.length() - ".json".length()).split("/");
            Object node = database.get("data");
            // Every method but PUT is answered as a read, so POST, PATCH and DELETE change nothing
            // here, unlike the real Firebase REST API, where they push, merge and remove data.
            if (exchange.getRequestMethod().equals("PUT")) {
                Object value;
                try {
                    value = new JSONParser().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    reply(exchange, 400, "{\"error\" : \"Invalid data; couldn't parse JSON object\"}".getBytes());
                    return;
                }
                JSONObject parent = (JSONObject) node;
                for (int i = 0; i < names.length - 1; i++) {
                    if (!(parent.get(names[i]) instanceof JSONObject)) {
                        parent.put(names[i], new JSONObject());
                    }
                    parent = (JSONObject) parent.get(names[i]);
                }
                parent.put(names[names.length - 1], value);
                node = value;
            } else {
                for (String name : names) {
                    if (!name.isEmpty()) {
                        node = node instanceof JSONObject ? ((JSONObject) node).get(name) : null;
                    }
                }
            }
            reply(exchange, 200, (node == null ? "null" : JSONValue.toJSONString(node).replace("\\/", "/")).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
