// REPLACEMENT for the app's update server (app-updates.example), which can't be had here. It is not
// that server's code; it does its work on loopback (127.0.0.1), from what it is given at start:
//   GET /zads/<device id>&<version>&<uses>&<country>
//       -> "Old&<notice>&<day correction>&<last day>" when <version> is older than the latest
//          version, else "Current&<notice>&<day correction>&<last day>" (text/plain, UTF-8);
//          <last day> is the month's last day counted in days since 1970-01-01.
//   GET /download/zad_alsaliheen.apk -> the APK file's bytes, with their Content-Length.
// The fields are split on "&" by the app, so the notice must not hold "&"; an empty notice is none.
// The app's URLs stay as they are: run the app's JVM with -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port> so that its requests for app-updates.example reach this server.
// Start by hand (Java 17):
//   java stubs/update-server/UpdateServer.java <port> <latest version> <notice> <day correction> <last day yyyy-mm-dd> <apk file>
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateServer {
	private final HttpServer http;
	private final ExecutorService threads = Executors.newCachedThreadPool();
	private final String latest, notice, correction, apkPath;
	private final long lastDay;

	/** Starts serving on loopback; port 0 takes a free port (see port()). */
	public UpdateServer(int port, String latest, String notice, int correction, LocalDate lastDay, Path apk)
			throws IOException {
		this.latest = latest;
		this.notice = notice;
		this.correction = "" + correction;
		this.lastDay = lastDay.toEpochDay();
		this.apkPath = apk.toString();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/zads/", this::check);
		http.createContext("/download/zad_alsaliheen.apk", this::download);
		http.setExecutor(threads); // one thread per exchange: a request left unread holds no other
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		threads.shutdownNow();
	}

	/** True when version a is older than b, compared number by number ("1.9" is older than "1.14"). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != q) return p < q;
		}
		return false;
	}

	private void check(HttpExchange ex) throws IOException {
		String[] asked = ex.getRequestURI().getPath().substring("/zads/".length()).split("&");
		System.out.println("update check: " + String.join(" ", asked));
		String state;
		try {
			state = older(asked[1], latest) ? "Old" : "Current";
		} catch (RuntimeException badVersion) {
			send(ex, 400, "text/plain; charset=utf-8", "no version".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String reply = state + "&" + notice + "&" + correction + "&" + lastDay;
		send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private void download(HttpExchange ex) throws IOException {
		byte[] apk = Files.readAllBytes(Path.of(apkPath));
		System.out.println("download: " + apk.length + " bytes");
		send(ex, 200, "application/vnd.android.package-archive", apk);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length); // sets Content-Length
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] a) throws IOException {
		if (a.length != 6) {
			System.err.println("usage: UpdateServer <port> <latest version> <notice> <day correction>"
					+ " <last day yyyy-mm-dd> <apk file>");
			System.exit(2);
		}
		UpdateServer s = new UpdateServer(Integer.parseInt(a[0]), a[1], a[2], Integer.parseInt(a[3]),
				LocalDate.parse(a[4]), Path.of(a[5]));
		System.out.println("update server on 127.0.0.1:" + s.port());
	}
}
