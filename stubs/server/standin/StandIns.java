package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in servers on this machine (loopback): the IM server on 8000, the business backend
 * on 8080, and on 80 the storage hosts (ObjectStore) and the IM offline-roaming hosts (ImServer).
 * The app's host names reach them through stubs/hosts (-Djdk.net.hosts.file).
 */
public class StandIns {

	public static synchronized void start() throws IOException {
		// 一个 JVM 只起一次（Robolectric 的每个沙箱都有自己的类副本）
		if (System.getProperty("standin.up") != null) {
			return;
		}
		ImServer.start(8000);
		Backend.start(8080);
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		web.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String host = ex.getRequestHeaders().getFirst("Host");
				if (host != null && host.startsWith("im-roammsg")) {
					ImServer.roaming(ex);
				} else {
					ObjectStore.handle(ex);
				}
			}
		});
		web.setExecutor(Executors.newCachedThreadPool());
		web.start();
		System.setProperty("standin.up", "1");
	}

	public static void main(String[] args) throws IOException {
		start();
	}
}
