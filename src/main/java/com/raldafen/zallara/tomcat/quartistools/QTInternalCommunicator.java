package com.raldafen.zallara.tomcat.quartistools;

import com.raldafen.zallara.tomcat.quartistools.util.OsysCryptTool;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Communicateur avec le serveur interne de ZallaraTools
 *
 */
public class QTInternalCommunicator extends QTCommunicator {

	private static final Logger logger = LogManager.getLogger();

	private QTInternalConnector osysInternal;

	/**
	 * Default value in milliseconds. executeQuery waits this long for each line of a reply.
	 */
	private int timeOut = 10000;


	/**
	 * Constructeur.
	 * 
	 * @param qts informations pour connecter au serveur de ZallaraTools
	 * @throws IOException
	 */
	public QTInternalCommunicator(ZallaraToolsSetup qts) throws IOException {
		// Connects at once; an unreachable server makes the constructor throw IOException.
		osysInternal = new QTInternalConnector(qts);
		osysInternal.connect();
	}


	public QTInternalCommunicator(ZallaraToolsSetup qts, int timeOut) throws IOException {
		this.timeOut = timeOut;
		osysInternal = new QTInternalConnector(qts);
		osysInternal.connect();
	}


	/**
	 * Connéxion à ZallaraTools avec création d'un utilisateur qui n'a pas accès au client lourd.
	 * En fonction du code ACK retourné, ZallaraTools créé l'utilisateur ou non (mauvais host).
	 * 
	 * TODO : supprimer cette méthode à terme et la remplacer par la méthode générique
	 * 
	 * 
	 * @param login
	 * @param password
	 * @return code ACK renvoyé par ZallaraTools
	 */
	@Deprecated
	private int send_IdentifyOsysConsoleWeb(String login, String password) {
		// Null login and password are sent as empty values, not the text "null".
		if (login == null) {
			login = "";
		}
		if (password == null) {
			password = "";
		}

		// Encrypted and put in square brackets before sending; the clear password is never part of
		// the command.
		password = OsysCryptTool.crypteChaine(password);
		password = "[" + password + "]";

		// The login has its line breaks removed, so it cannot end the command early.
		String message = "USER @ID0 " + password + " " + surUneLigne(login) + " CONSOLE_WEB";
		String rawResponse = osysInternal.executeQuery(message, timeOut, QTConnector.ACK_PREFIX);
		int ackResult = QTCommunicator.decodeResponseStartingWithAck(rawResponse);
		logger.debug("send_IdentifyOsysConsoleWeb - QTools returned : " + ackResult);
		return ackResult;
	}

	/***
	 * Connéxion à ZallaraTools avec création d'un utilisateur qui n'a pas accès au client lourd. En fonction du code ACK retourné, ZallaraTools créé
	 * l'utilisateur ou non (mauvais host). Cette méthode est générique pour accepter le paramètre type utilisateur.
	 * 
	 * @param login
	 * @param password
	 * @param userType
	 * @return code ACK renvoyé par ZallaraTools
	 */
	public int send_IdentifyOsysUserType(String login, String password, String userType) {
		if (login == null) {
			login = "";
		}
		if (password == null) {
			password = "";
		}

		password = OsysCryptTool.crypteChaine(password);
		password = "[" + password + "]";
		// A null type becomes an empty field, so the command ends with a trailing space.
		if (userType == null) {
			userType = "";
		}
		String message = "USER @ID0 " + password + " " + surUneLigne(login) + " " + surUneLigne(userType);
		String rawResponse = osysInternal.executeQuery(message, timeOut, QTConnector.ACK_PREFIX);
		int ackResult = QTCommunicator.decodeResponseStartingWithAck(rawResponse);
		logger.debug("send_IdentifyOsysConsoleWeb - QTools returned : " + ackResult);
		return ackResult;
	}


	/**
	 * Fait la demande pour rapatrier la liste des bornes connectées.
	 * 
	 * @return String trame au format XML
	 */
	public String send_GetConnectedWorkshopUsersXML() {
		ZallaraToolsTrame qtTrame = new ZallaraToolsTrame();
		// Waits for the reply line starting with "<lstuserconnect"; other lines are skipped.
		String message = qtTrame.getTrameGetListTerminalsConnected();
		String rawResponse = osysInternal.executeQuery(message, timeOut, QTConnector.LSTUSERCONNECT_PREFIX);
		return rawResponse;
	}


	/**
	 * Cette méthode passe une commande pour récupérer les infos d'une console ZallaraTools
	 * 
	 * @param nameWindow nom de la console
	 * @return la trame XML contenant la configuration de la console
	 */
	public String send_GetConsoleToolsXML(String nameWindow) {
		ZallaraToolsTrame qtTrame = new ZallaraToolsTrame();
		String message = qtTrame.getTrameGetInfoWindow(nameWindow);
		// Waits for the line starting with "<console"; an empty string means none arrived before
		// the stream ended.
		String rawResponse = osysInternal.executeQuery(message, timeOut, QTConnector.CONSOLE_PREFIX);
		return rawResponse;
	}


	/**
	 * Valeur d'un champ de commande, sans retour chariot ni saut de ligne.
	 * 
	 * @param valeur valeur du champ
	 * @return String valeur sur une seule ligne
	 */
	private static String surUneLigne(String valeur) {
		// Removes both CR and LF. null becomes the text "null".
		return StringUtils.replaceChars(String.valueOf(valeur), "\r\n", "");
	}
	

	/**
	 * Déconnection du serveur interne de ZallaraTools.
	 */
	public void disconnect() {
		osysInternal.disconnect();
	}

}
