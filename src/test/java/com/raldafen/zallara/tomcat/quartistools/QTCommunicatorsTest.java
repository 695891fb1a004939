/*
 * Runs QTSrvCommunicator and QTInternalCommunicator against one ZallaraToolsStubServer, started
 * once on two free loopback ports and shared by every test. Fresh communicators are opened before
 * each test and disconnected after it. The server keeps its users and connected list for the whole
 * class, so each test works on its own login to stay independent of run order. A return of 0 is
 * success, and refusal codes are only checked as non-zero.
 */
package com.raldafen.zallara.tomcat.quartistools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import zallaratools.ZallaraToolsStubServer;

/**
 * The quartistools jobs against the ZallaraTools stand-in, started on free loopback ports.
 */
class QTCommunicatorsTest {

	private static ZallaraToolsStubServer server;

	private static ZallaraToolsSetup setup;

	private QTSrvCommunicator srv;

	private QTInternalCommunicator internal;

	/**
	 * Binding to port 0 lets the system pick a free port; the socket is closed at once and only
	 * its number is kept.
	 */
	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeAll
	static void startServer() throws IOException {
		// The setup takes internal port before server port, while start takes server port first,
		// so the getters carry each number to the right place.
		setup = new ZallaraToolsSetup("localhost", freePort(), freePort());
		server = ZallaraToolsStubServer.start(setup.getServerPort(), setup.getInternalPort());
	}

	@AfterAll
	static void stopServer() throws IOException {
		server.close();
	}

	@BeforeEach
	void connect() throws IOException {
		// Opening a communicator connects, which is why this can throw IOException.
		srv = new QTSrvCommunicator(setup);
		internal = new QTInternalCommunicator(setup);
	}

	@AfterEach
	void disconnect() {
		srv.disconnect();
		internal.disconnect();
	}

	private static ZallaraToolsUser user(String name, String password) {
		ZallaraToolsUser user = new ZallaraToolsUser();
		user.setName(name);
		user.setGroupName("atelier");
		user.setPassword(password);
		return user;
	}

	@Test
	void createdUserIdentifiesWithItsPasswordOnly() {
		assertEquals(0, srv.send_CreateUserZallaraTools(user("alice", "secret")));
		assertEquals(0, srv.send_IdentifyOsysSrvUserType("alice", "secret", "CONSOLE_WEB"));
		// The server compares the encoded password and answers ACK 3 for a mismatch.
		assertNotEquals(0, srv.send_IdentifyOsysSrvUserType("alice", "other", "CONSOLE_WEB"));
		// A second ADD with an existing name gets ACK 1.
		assertNotEquals(0, srv.send_CreateUserZallaraTools(user("alice", "secret")));
	}

	@Test
	void connectedListFollowsIdentificationAndDisconnection() throws Exception {
		// borne1 is unknown, so the server adds it as a new user and lists this connection with
		// its login and type.
		assertEquals(0, internal.send_IdentifyOsysUserType("borne1", "", "BORNE"));
		// A second connection reads the list, which the server keeps for all connections, not per
		// socket.
		QTInternalCommunicator observer = new QTInternalCommunicator(setup);
		try {
			assertTrue(observer.send_GetConnectedWorkshopUsersXML().contains("login=\"borne1\" type=\"BORNE\""));
			// The server drops the entry only when its thread for that socket ends, so the list is
			// polled up to 50 times at 100 ms, about five seconds.
			internal.disconnect();
			// Replaced so that the @AfterEach disconnect still has an open communicator.
			internal = new QTInternalCommunicator(setup);
			String list = observer.send_GetConnectedWorkshopUsersXML();
			for (int i = 0; i < 50 && list.contains("borne1"); i++) {
				Thread.sleep(100);
				list = observer.send_GetConnectedWorkshopUsersXML();
			}
			// The prefix check makes sure the reply was a list and not an ACK line.
			assertTrue(list.startsWith("<lstuserconnect") && !list.contains("borne1"), list);
		} finally {
			observer.disconnect();
		}
	}

	@Test
	void updatedUserIdentifiesWithItsNewPassword() {
		assertEquals(0, srv.send_CreateUserZallaraTools(user("carol", "avant")));
		// SET merges the new block into the stored fields, so the new PASSWORD replaces the old
		// one.
		assertEquals(0, srv.send_UpdateUserZallaraTools(user("carol", "après")));
		assertEquals(0, srv.send_IdentifyOsysSrvUserType("carol", "après", "CONSOLE_WEB"));
	}

	@Test
	void deleteRemovesAUserAndRefusesAnUnknownOne() {
		assertEquals(0, srv.send_CreateUserZallaraTools(user("dave", "x")));
		assertEquals(0, srv.send_DeleteUser("dave", "atelier"));
		// After the first delete the name is gone, so the server answers ACK 2.
		assertNotEquals(0, srv.send_DeleteUser("dave", "atelier"));
	}

	@Test
	void consoleDefinitionOrEmptyConsole() {
		assertTrue(internal.send_GetConsoleToolsXML("accueil").startsWith("<console name=\"accueil\""));
		assertEquals("<console/>", internal.send_GetConsoleToolsXML("inconnue"));
	}

	@Test
	void noServerMeansIOException() throws IOException {
		ZallaraToolsSetup nowhere = new ZallaraToolsSetup("localhost", freePort(), freePort());
		assertThrows(IOException.class, () -> new QTSrvCommunicator(nowhere));
	}

	@Test
	void silentOrClosedServerEndsTheQuery() throws IOException {
		// The listener accepts connections into its backlog but never reads or replies.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			ZallaraToolsSetup silentSetup = new ZallaraToolsSetup("localhost", silent.getLocalPort(), silent.getLocalPort());
			QTSrvCommunicator waiting = new QTSrvCommunicator(silentSetup, 200);
			// The query is expected to give up on its own and return -1000, well inside the
			// five-second preemptive limit.
			assertEquals(-1000, assertTimeoutPreemptively(Duration.ofSeconds(5),
					() -> waiting.send_IdentifyOsysSrvUserType("alice", "secret", "CONSOLE_WEB")));
		}
		// the stand-in closes the connection on ECHO DISCONNECTED
		QTSrvConnector connector = new QTSrvConnector(setup);
		connector.connect();
		// The server ends its read loop on this line and closes the socket without replying, so
		// the query returns an empty string.
		assertEquals("", connector.executeQuery("ECHO DISCONNECTED", 1000, QTConnector.ACK_PREFIX));
		assertFalse(connector.isConnected());
	}

}
