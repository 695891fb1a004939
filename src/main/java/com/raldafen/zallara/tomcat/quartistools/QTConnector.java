package com.raldafen.zallara.tomcat.quartistools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Connector technique vers ZallaraTools.
 * Les "serveurs" avec lesquels on communique sont :
 * - le serveur de ZallaraTools
 * - le serveur interne de ZallaraTools
 */
public abstract class QTConnector {

	/**
	 * One logger is shared by both connectors, since subclasses inherit it.
	 */
	private static final Logger logger = LogManager.getLogger();

	/**
	 * Each reply is matched against these prefixes at the start of a line. They are not final, so
	 * changing one changes matching everywhere.
	 */
	public static String ACK_PREFIX = "ACK";

	public static String LSTUSERCONNECT_PREFIX = "<lstuserconnect";

	public static String CONSOLE_PREFIX = "<console";


	protected String hostname;

	protected int port;

	protected Charset charset;

	protected Socket nsocket;

	protected BufferedReader reader;

	protected PrintWriter writer;

	/**
	 * Set to true only after the streams are built. readResponse also sets it to false, to stop
	 * its loop.
	 */
	private boolean listening = false;


	/**
	 * Constructeur
	 * 
	 * @param hostname
	 * @param port
	 * @param charset
	 */
	protected QTConnector(String hostname, int port, Charset charset) {
		super();
		this.hostname = hostname;
		this.port = port;
		this.charset = charset;
	}


	/**
	 * Indique si la connection est active.
	 * 
	 * @return boolean
	 */
	public boolean isConnected() {
		// Returns false after disconnect, a read error or the end of the stream, even while the
		// socket object still exists.
		return nsocket != null && nsocket.isConnected() && listening;
	}


	/**
	 * Connection au serveur de ZallaraTools.
	 * 
	 * @throws IOException
	 */
	public void connect() throws IOException {
		logger.debug("connect - Connecting...");
		try {
			InetAddress inetaddr = InetAddress.getByName(hostname);
			SocketAddress sockaddr = new InetSocketAddress(inetaddr, port);
			nsocket = new Socket();
			// Has no connect timeout, so this call blocks until the host answers or refuses.
			nsocket.connect(sockaddr);
			if (nsocket.isConnected()) {
				// Replies are decoded with the connector's charset: ISO-8859-1 for the internal
				// server and UTF-8 for the main server.
				reader = new BufferedReader(new InputStreamReader(nsocket.getInputStream(), charset), 8192);
				// Autoflush makes each println go out at once, so the server gets the command
				// before the read starts.
				writer = new PrintWriter(nsocket.getOutputStream(), true);
				listening = true;
				logger.debug("connect - Connected.");
			}
		} catch (IOException e) {
			// On failure the partly opened socket is closed and cleared, and the exception is
			// thrown again to the caller.
			listening = false;
			if (writer != null) {
				writer.close();
			}
			if (nsocket != null) {
				try {
					nsocket.close();
				} catch (IOException ie) {
					// This logs the first error, not the close error.
					logger.debug("connect - Error while closing socket : " + e.getLocalizedMessage());
				}
			}
			nsocket = null;
			logger.error(
					"Impossible de se connecter au serveur '" + hostname + "' sur le port " + port + " (" + e.getLocalizedMessage() + ").");
			throw e;
		}
	}

	/**
	 * Envoi une commande vers le serveur.
	 * Cette comande peut être une requête ou un message simple.
	 * 
	 * @param cmd commande à envoyer
	 */
	private void send(String cmd) {
		// println adds the platform line separator after the command.
		writer.println(cmd);
	}


	/**
	 * Déconnection du serveur.
	 */
	public void disconnect() {
		logger.debug("disconnect - Déconnexion...");
		// Cleared first so no read loop goes on after disconnecting.
		listening = false;
		if (writer != null) {
			// Tells the server that the client is leaving before the socket closes.
			writer.println("ECHO DISCONNECTED");
		}
		try {
			reader.close();
			nsocket.close();
		} catch (IOException ie) {
			logger.error("disconnect - Error: " + ie.getLocalizedMessage(), ie);
		}
		logger.debug("disconnect - Déconnecté.");
	}


	/**
	 * Envoi une commande vers le serveur et attend une certaine réponse.
	 * La trame possède un code de fin. Comme on ne connait pas sa longueur on fait une boucle bloquante
	 * jusqu'à l'obtention de ce code, la fin du flux ou l'expiration du délai d'attente.
	 *
	 * @param query commande à envoyer
	 * @param timeout délai d'attente de réponse, en millisecondes, pour chaque lecture
	 * @param responsePrefix préfixe de la trame attendue
	 * @return String chaine de caractères avec la réponse de ZallaraTools
	 */
	public String executeQuery(String query, long timeout, String responsePrefix) {
		// la commande peut contenir un mot de passe : elle n'est pas journalisée
		logger.debug("executeQuery - Sending query...");
		send(query);
		logger.debug("executeQuery - Sent.");
		logger.debug("executeQuery - Reading response...");
		// Returns an empty string when the stream ends, fails or times out before a matching line
		// arrives.
		String response = readResponse(responsePrefix, timeout);
		logger.debug("executeQuery - Read: '" + response + "'.");
		return response;
	}


	/**
	 * Lecture du buffer jusqu'à la lecture de la trame attendue.
	 * 
	 * @param prefix préfixe correspondant à la trame attendue.
	 * @param timeout délai d'attente de chaque lecture, en millisecondes
	 * @return String réponse correspondant à la trame attendue.
	 */
	private String readResponse(String prefix, long timeout) {
		String response = "";
		try {
			nsocket.setSoTimeout((int) timeout);
			logger.debug("readResponse - starting to listen...");
			String trame = null;
			// Lines that do not start with the prefix are dropped. Stops on the first match or at
			// end of stream.
			while (listening && ((trame = reader.readLine()) != null)) {
				logger.debug("readResponse - read trame : " + trame);
				if (StringUtils.startsWith(trame, prefix)) {
					response = trame;
					listening = false;
				}
			}
			// Set back to true after a matching line, so later queries can still read; at end of
			// stream the connector counts as not connected.
			listening = trame != null;
		} catch (IOException e) {
			logger.error("Erreur à la lecture d'un message de QT : " + e.getLocalizedMessage() + "\n", e);
			// After an I/O error the connector counts as not connected.
			listening = false;
		}
		return response;

	}

}
