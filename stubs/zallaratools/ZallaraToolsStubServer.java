/*
 * STAND-IN: a small working replacement for the ZallaraTools server, which is the maker's and
 * cannot be had here. Plain Java, JDK only, on loopback. It does the work of the commands that
 * ZallaraToolsTrame and the communicators send, on a state shared by both ports and all
 * connections. The jar of the library leaves it out.
 */
package zallaratools;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ZallaraTools server on its server port (replies in UTF-8) and its internal port (replies in
 * ISO-8859-1). Each reply is one line.
 */
public class ZallaraToolsStubServer implements Closeable {

	private static final int ACK_OK = 0;

	private static final int ACK_USER_EXISTS = 1;

	private static final int ACK_UNKNOWN_USER = 2;

	private static final int ACK_WRONG_PASSWORD = 3;

	private static final int ACK_UNKNOWN_COMMAND = 9;

	/**
	 * USR USER OBJ ADD|SET|DEL [name] [group]
	 */
	private static final Pattern USER_OBJ = Pattern.compile("^USR USER OBJ (ADD|SET|DEL) \\[([^\\]]*)\\]");

	/**
	 * USER @ID0 [encoded password] login type, the older form adding a version.
	 */
	private static final Pattern IDENTIFY = Pattern.compile("^USER @ID0 \\[([^\\]]*)\\] (\\S+) ?(\\S*)");

	/**
	 * Users by name, each the fields of its block; PASSWORD is kept encoded, as it is sent.
	 */
	private final Map<String, Map<String, String>> users = new HashMap<>();

	/**
	 * Identified connections, each with its element of the connected list.
	 */
	private final Map<Socket, String> identified = new LinkedHashMap<>();

	/**
	 * Console definitions by name, loaded from consoles.properties.
	 */
	private final Properties consoles = new Properties();

	private final List<ServerSocket> listeners = new ArrayList<>();

	/**
	 * Starts the server on loopback.
	 * 
	 * @param serverPort server port, replies in UTF-8
	 * @param internalPort internal port, replies in ISO-8859-1
	 * @return the running server, to close when done
	 * @throws IOException if a port cannot be opened or the consoles cannot be read
	 */
	public static ZallaraToolsStubServer start(int serverPort, int internalPort) throws IOException {
		ZallaraToolsStubServer server = new ZallaraToolsStubServer();
		try (InputStream in = ZallaraToolsStubServer.class.getResourceAsStream("consoles.properties")) {
			server.consoles.load(in);
		}
		server.listen(serverPort, StandardCharsets.UTF_8);
		server.listen(internalPort, StandardCharsets.ISO_8859_1);
		return server;
	}

	/**
	 * Arguments: server port, internal port; 5060 and 5070 by default, as in ZallaraToolsSetup.
	 */
	public static void main(String[] args) throws IOException {
		int serverPort = args.length > 0 ? Integer.parseInt(args[0]) : 5060;
		int internalPort = args.length > 1 ? Integer.parseInt(args[1]) : 5070;
		start(serverPort, internalPort);
		System.out.println("ZallaraTools stand-in listening on loopback: server port " + serverPort
				+ ", internal port " + internalPort);
	}

	/**
	 * Stops listening on both ports.
	 */
	@Override
	public void close() throws IOException {
		for (ServerSocket listener : listeners) {
			listener.close();
		}
	}

	private void listen(int port, Charset charset) throws IOException {
		ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		listeners.add(listener);
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = listener.accept();
					Thread connection = new Thread(() -> serve(socket, charset));
					connection.setDaemon(true);
					connection.start();
				}
			} catch (IOException e) {
				// the listener is closed
			}
		}).start();
	}

	/**
	 * Answers one connection, line by line, until ECHO DISCONNECTED or the end of the stream.
	 */
	private void serve(Socket socket, Charset charset) {
		try (Socket s = socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), charset));
				Writer out = new OutputStreamWriter(s.getOutputStream(), charset)) {
			String line;
			while ((line = in.readLine()) != null && !"ECHO DISCONNECTED".equals(line.trim())) {
				line = line.trim();
				if (!line.isEmpty()) {
					out.write(reply(socket, line, in) + "\r\n");
					out.flush();
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (this) {
				identified.remove(socket);
			}
		}
	}

	private String reply(Socket socket, String line, BufferedReader in) throws IOException {
		Matcher userObj = USER_OBJ.matcher(line);
		if (userObj.find()) {
			String operation = userObj.group(1);
			Map<String, String> block = "DEL".equals(operation) ? null : readBlock(in);
			return "ACK " + changeUser(operation, userObj.group(2), block);
		}
		Matcher identify = IDENTIFY.matcher(line);
		if (identify.find()) {
			return "ACK " + identify(socket, identify.group(1), identify.group(2), identify.group(3));
		}
		if ("LST_USER_CONNECT".equals(line)) {
			return connectedList();
		}
		if (line.matches("CONS FIND( .*)?")) {
			// an unknown or empty name still gets a <console line, so that the client does not wait
			return consoles.getProperty(line.substring("CONS FIND".length()).trim(), "<console/>");
		}
		return "ACK " + ACK_UNKNOWN_COMMAND;
	}

	/**
	 * Reads a { ... } block of "KEY [value]" or "KEY value" lines.
	 */
	private static Map<String, String> readBlock(BufferedReader in) throws IOException {
		Map<String, String> fields = new HashMap<>();
		String line;
		while ((line = in.readLine()) != null && !"}".equals(line.trim())) {
			line = line.trim();
			int space = line.indexOf(' ');
			if (space > 0) {
				String value = line.substring(space + 1).trim();
				if (value.startsWith("[") && value.endsWith("]")) {
					value = value.substring(1, value.length() - 1);
				}
				fields.put(line.substring(0, space), value);
			}
		}
		return fields;
	}

	private synchronized int changeUser(String operation, String name, Map<String, String> block) {
		Map<String, String> user = users.get(name);
		if ("ADD".equals(operation)) {
			if (user != null) {
				return ACK_USER_EXISTS;
			}
			users.put(name, block);
		} else if (user == null) {
			return ACK_UNKNOWN_USER;
		} else if ("SET".equals(operation)) {
			user.putAll(block);
		} else {
			users.remove(name);
		}
		return ACK_OK;
	}

	private synchronized int identify(Socket socket, String encodedPassword, String login, String type) {
		Map<String, String> user = users.get(login);
		if (user == null) {
			// an unknown login is taken as a new user, without access to the thick client
			user = new HashMap<>();
			user.put("PASSWORD", encodedPassword);
			users.put(login, user);
		} else if (!encodedPassword.equals(user.getOrDefault("PASSWORD", ""))) {
			return ACK_WRONG_PASSWORD;
		}
		identified.put(socket, "<user login=\"" + login + "\" type=\"" + type + "\"/>");
		return ACK_OK;
	}

	private synchronized String connectedList() {
		return "<lstuserconnect>" + String.join("", identified.values()) + "</lstuserconnect>";
	}

}
