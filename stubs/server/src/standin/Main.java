// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command (stubs/server/standin.sh). One HTTPS server answers every host name
// (api.edu-cloud.example and the platform domains); requests are routed by path only.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Main {
    public static void main(String[] args) throws Exception {
        String seed = "stubs/server/seed.json", keystore = "target/standin/keystore.p12";
        String password = "standin", host = "127.0.0.1";
        int port = 443;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--seed": seed = args[i + 1]; break;
                case "--keystore": keystore = args[i + 1]; break;
                case "--password": password = args[i + 1]; break;
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--host": host = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }

        Store store = Store.load(Files.readString(Path.of(seed)));

        Router router = new Router(store);
        AuthApi.register(router, store);
        CourseApi.register(router, store);
        PortalApi.register(router, store);
        AccountApi.register(router, store);
        CourseDetailApi.register(router, store);
        CoursewareApi.register(router, store);
        StudentApi.register(router, store);
        ForumApi.register(router, store);
        NoticeApi.register(router, store);
        OssApi.register(router, store);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", router);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        System.out.println("standin: listening on https://" + host + ":" + port + " with seed " + seed
                + " (" + router.size() + " routes)");
    }
}
