/*
 * Checks, without a socket, the frame text that ZallaraToolsTrame builds for create, update and
 * delete, the ACK decoding in QTCommunicator, and OsysCryptTool's password encoding. The shared
 * user carries CR and LF inside its name and host, so each frame test also checks that line breaks
 * are stripped.
 */
package com.raldafen.zallara.tomcat.quartistools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldafen.zallara.tomcat.quartistools.util.OsysCryptTool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The command text and the reply decoding, without a server.
 */
class ZallaraToolsProtocolTest {

	/**
	 * Language is left null, so neither expected frame has a language line.
	 */
	private static ZallaraToolsUser user(String password) {
		ZallaraToolsUser user = new ZallaraToolsUser();
		user.setName("ali\r\nce");
		user.setGroupName("atelier");
		user.setPassword(password);
		user.setHost("poste\n1");
		user.setDpi(96);
		user.setDefaultPage("accueil");
		return user;
	}

	@Test
	void createLeavesOutNullFieldsAndStripsLineBreaks() {
		// The PASSWORD value is the encoding of "A", traced in the encoding test below.
		assertEquals(" USR USER OBJ ADD [alice] [atelier]\r\n {\r\n PASSWORD [% ]\r\n HOST [poste1]\r\n"
				+ " DPI [96]\r\n WIN_NAME accueil\r\n }\r\n", new ZallaraToolsTrame().getTrameCreateUserZallaraTools(user("A")));
	}

	@Test
	void updateAlwaysSendsThePasswordLine() {
		// A null password still gives an empty PASSWORD line on update.
		assertEquals(" USR USER OBJ SET [alice] [atelier]\r\n {\r\n PASSWORD []\r\n HOST [poste1]\r\n"
				+ " DPI [96]\r\n WIN_NAME accueil\r\n }\r\n", new ZallaraToolsTrame().getTrameUpdateUserZallaraTools(user(null)));
	}

	@Test
	void deleteNamesUserAndGroup() {
		// The CR inside the name is removed, and the frame keeps a space before its CRLF.
		assertEquals(" USR USER OBJ DEL [alice] [atelier] \r\n", new ZallaraToolsTrame().getTrameDeleteUser("ali\rce", "atelier"));
	}

	@Test
	void ackCodeIsDecodedOrMinus1000() {
		assertEquals(12, QTCommunicator.decodeResponseStartingWithAck("ACK 12"));
		// A non-numeric code and an empty reply both give -1000, the same value a query returns
		// when it gives up waiting.
		assertEquals(-1000, QTCommunicator.decodeResponseStartingWithAck("ACK OK"));
		assertEquals(-1000, QTCommunicator.decodeResponseStartingWithAck(""));
	}

	@Test
	void passwordIsEncodedTwoCharactersPerByte() {
		// 'A' = 65: low bits 01 go on top of 65 >>> 2 = 16, giving 80 = 5 * 16 + 0, so '%' (37) and ' ' (32)
		assertEquals("% $,", OsysCryptTool.crypteChaine("A1"));
		// the value that the comments of OsysCryptTool's main expect
		assertEquals("#*", OsysCryptTool.crypteChaine("è"));
		// the other form prints nothing of the password
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured and restored in the finally, so later tests print normally even if
		// the call throws.
		System.setOut(new PrintStream(printed));
		try {
			OsysCryptTool.crypteChaineFUTUR("secret");
		} finally {
			System.setOut(out);
		}
		assertEquals("", printed.toString());
	}

}
