package com.raldafen.zallara.tomcat.quartistools;

import com.raldafen.zallara.tomcat.quartistools.util.OsysCryptTool;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Communicateur avec le server de ZallaraTools
 *
 */
public class QTSrvCommunicator extends QTCommunicator {

	private static final Logger logger = LogManager.getLogger();

	private QTSrvConnector osysSrv;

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
	public QTSrvCommunicator(ZallaraToolsSetup qts) throws IOException {
		// Connects at once; failure makes the constructor throw IOException.
		osysSrv = new QTSrvConnector(qts);
		osysSrv.connect();
	}

	

	public QTSrvCommunicator(ZallaraToolsSetup qts, int timeOut) throws IOException {
		this.timeOut = timeOut;
		osysSrv = new QTSrvConnector(qts);
		osysSrv.connect();
	}


	/**
	 * Connéxion à ZallaraTools avec création d'un utilisateur typé "CONSOLE_WEB" qui n'a pas accès au client lourd.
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
	private int send_IdentifyOsysSrv(String login, String password) {
		if (login == null) {
			login = "";
		}
		if (password == null) {
			password = "";
		}

		password = OsysCryptTool.crypteChaine(password);
		password = "[" + password + "]";

		// Unlike the internal version, this sends a fixed "2.0.0" after the type.
		String message = "USER @ID0 " + password + " " + surUneLigne(login) + " CONSOLE_WEB 2.0.0";

		String rawResponse = osysSrv.executeQuery(message, timeOut, QTConnector.ACK_PREFIX);
		int ackResult = QTCommunicator.decodeResponseStartingWithAck(rawResponse);
		logger.debug("send_IdentifyOsysConsoleWeb - QTools returned : " + ackResult);
		return ackResult;
	}

	/**
	 * Connéxion à ZallaraTools avec création d'un utilisateur qui n'a pas accès au client lourd. En fonction du code ACK retourné, ZallaraTools créé
	 * l'utilisateur ou non (mauvais host). Cette méthode est générique pour accepter le paramètre type utilisateur.
	 * 
	 * @param login
	 * @param password
	 * @param userType
	 * @return code ACK renvoyé par ZallaraTools
	 */
	public int send_IdentifyOsysSrvUserType(String login, String password, String userType) {

		if (login == null) {
			login = "";
		}
		if (password == null) {
			password = "";
		}

		// Encrypted and put in square brackets before sending.
		password = OsysCryptTool.crypteChaine(password);
		password = "[" + password + "]";

		String message = "USER @ID0 " + password + " " + surUneLigne(login) + " " + surUneLigne(userType);

		String rawResponse = osysSrv.executeQuery(message, timeOut, QTConnector.ACK_PREFIX);
		int ackResult = QTCommunicator.decodeResponseStartingWithAck(rawResponse);
		logger.debug("send_IdentifyOsysConsoleWeb - QTools returned : " + ackResult);
		return ackResult;
	}

	/**
	 * Fait la demande pour créer un utilisateur Zallara.
	 * 
	 * @param qtUser
	 *            ZallaraToolsUser
	 * @return int code ACK renvoyé par ZallaraTools
	 */
	public int send_CreateUserZallaraTools(ZallaraToolsUser qtUser) {

		ZallaraToolsTrame qtTrame = new ZallaraToolsTrame();
		String message = qtTrame.getTrameCreateUserZallaraTools(qtUser);

		// la trame contient le mot de passe : seul le nom de l'utilisateur est journalisé
		String logMess = "send_CreateUserZallaraTools - user = " + qtUser.getName();
		logger.debug(logMess);
		String rawResponse = osysSrv.executeQuery(message, timeOut, QTConnector.ACK_PREFIX);
		int ackResult = QTCommunicator.decodeResponseStartingWithAck(rawResponse);
		logger.debug("send_CreateUserZallaraTools - QTools returned : " + ackResult);
		return ackResult;
	}


	/**
	 * Déconnection du serveur de ZallaraTools.
	 */
	public void disconnect() {
		osysSrv.disconnect();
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
	 * Envoit d'une trame ZallaraTools pour supprimer un utilisateur ZallaraTools.
	 * 
	 * @param userName
	 *            String
	 * @param nomGroupe
	 *            String
	 * @return int code ACK retourné par ZallaraTools
	 */
	public int send_DeleteUser(String userName, String nomGroupe) {

		ZallaraToolsTrame qtTrame = new ZallaraToolsTrame();
		String message = qtTrame.getTrameDeleteUser(userName, nomGroupe);
		// The whole command is logged here. It holds only the user and group names.
		logger.debug("send_DeleteUser - message : " + message);
		String rawResponse = osysSrv.executeQuery(message, timeOut, QTConnector.ACK_PREFIX);

		int ackResult = QTCommunicator.decodeResponseStartingWithAck(rawResponse);
		logger.debug("send_DeleteUser - QTools returned : " + ackResult);
		return ackResult;
	}


	/**
	 * Fait la demande pour modifier un utilisateur Zallara.
	 * 
	 * @param qtUser
	 *            ZallaraToolsUser
	 * @return int code ACK renvoyé par ZallaraTools
	 */
	public int send_UpdateUserZallaraTools(ZallaraToolsUser qtUser) {
		ZallaraToolsTrame qtTrame = new ZallaraToolsTrame();
		String message = qtTrame.getTrameUpdateUserZallaraTools(qtUser);
		// la trame contient le mot de passe : seul le nom de l'utilisateur est journalisé
		logger.debug("send_UpdateUserZallaraTools - user : " + qtUser.getName());
		String rawResponse = osysSrv.executeQuery(message, timeOut, QTConnector.ACK_PREFIX);
		int ackResult = QTCommunicator.decodeResponseStartingWithAck(rawResponse);
		logger.debug("send_UpdateUserZallaraTools - QTools returned : " + ackResult);
		return ackResult;
	}

}
