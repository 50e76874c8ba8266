package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The working replacements of the web API and the TCP connector, on loopback, sharing one state.
 * Run on its own: {@code StubServers [webPort [tcpPort]]} (0 or none: free ports).
 */
public class StubServers {
	public static final String HOST = "127.0.0.1";
	public final State state = new State();
	public final WebApi web = new WebApi(this);
	public final TcpConnector tcp = new TcpConnector(state);
	public final Lessons lessons = new Lessons(this);
	final TeacherActions.Tcp teachers = new TeacherActions.Tcp(this);
	private final ExecutorService workers = Executors.newCachedThreadPool();
	private HttpServer http;

	/** Both servers on free loopback ports. */
	public static StubServers start() throws IOException {
		return start(0, 0);
	}

	public static StubServers start(int webPort, int tcpPort) throws IOException {
		StubServers s = new StubServers();
		s.tcp.start(tcpPort, 10000);
		s.http = HttpServer.create(new InetSocketAddress(HOST, webPort), 0);
		s.http.createContext("/", s.web);
		s.http.setExecutor(s.workers);
		s.http.start();
		return s;
	}

	/** For example http://127.0.0.1:PORT, to which the app's paths are added. */
	public String webBase() {
		return "http://" + HOST + ":" + http.getAddress().getPort();
	}

	public int tcpPort() {
		return tcp.port();
	}

	/** The code last sent to the phone (check_phone, modify_password) and not used yet. */
	public String code(String phone) {
		return state.code(phone);
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
		tcp.stop();
	}

	public static void main(String[] args) throws Exception {
		StubServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("web " + s.webBase());
		System.out.println("tcp " + HOST + ":" + s.tcpPort());
		Thread.currentThread().join();
	}
}
