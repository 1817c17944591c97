// Stand-in for the recording proxy that check.connectionCheck() talks to, not the real one:
// it listens on 127.0.0.1:8888 and answers a POST for http://control.charles/recording/start
// with 200 and a short page; anything else gets 404. Start it with: java stubs/RecordingProxy.java

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class RecordingProxy {
	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 0);
		server.createContext("/", RecordingProxy::answer);
		server.start();
		System.out.println("recording proxy stand-in on 127.0.0.1:8888");
	}

	static void answer(HttpExchange exchange) throws IOException {
		// a client that goes through a proxy names the whole URL in its request line
		String url = exchange.getRequestURI().toString();
		boolean start = exchange.getRequestMethod().equals("POST") && url.equals("http://control.charles/recording/start");
		byte[] page = (start ? "<html><body>Recording started</body></html>" : "Not found").getBytes();
		exchange.sendResponseHeaders(start ? 200 : 404, page.length);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(page);
		}
	}
}
