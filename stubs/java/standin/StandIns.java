/*
 * Stand-in servers for the tests and the start: a plain replacement, not the real services.
 * One HTTPS server on this machine (standin.address, port 443) serves the SAP backend stand-in
 * under /sap/ and the survey REST stand-in under /. Its data lives in System.getProperties(), so
 * that every Robolectric sandbox of the JVM sees and changes the same data and the server is
 * started once.
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public final class StandIns {

    private static final String STARTED = "standin.started";
    private static final String DATA = "standin.data.";

    private StandIns() {
    }

    /** Starts the server once per JVM, whatever sandbox asks. */
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(STARTED) != null) {
                return;
            }
            if (data("sap") == null) {
                reset();
            }
            HttpsServer server = HttpsServer.create(new InetSocketAddress(
                    System.getProperty("standin.address", "127.0.0.2"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread thread = new Thread(r, "standin");
                thread.setDaemon(true);
                return thread;
            }));
            // One line per stand-in service.
            server.createContext("/sap/", new Sap(strings()));
            server.createContext("/", new Survey(strings()));
            server.start();
            System.getProperties().put(STARTED, Boolean.TRUE);
        }
    }

    /** Reloads every data file (stubs/data/NAME.json) into the JVM-wide state. */
    public static void reset() throws Exception {
        File dir = new File(System.getProperty("standin.data.dir", root() + "/stubs/data"));
        for (File file : dir.listFiles((d, name) -> name.endsWith(".json"))) {
            System.getProperties().put(DATA + file.getName().replace(".json", ""),
                    new ObjectMapper().readValue(file, Map.class));
        }
    }

    /** The JVM-wide data of one data file ("sap"): java.util maps and lists as Jackson reads them. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> data(String name) {
        return (Map<String, Object>) System.getProperties().get(DATA + name);
    }

    private static String root() {
        return System.getProperty("user.dir");
    }

    /** The app's string resources by name, so the stand-ins use the wire names the app sends. */
    static Map<String, String> strings() throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(root() + "/src/main/res/values/strings.xml")).getElementsByTagName("string");
        Map<String, String> strings = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element string = (Element) nodes.item(i);
            strings.put(string.getAttribute("name"), string.getTextContent());
        }
        return strings;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
