package com.raldafen.zallara.tomcat;

/**
 * Shared constants for the web server's ZallaraTools user and for the code meaning an empty
 * ZallaraTools reply.
 */
public class Constantes {

	/**
	 * Retour disant que le retour de QuT est vide
	 */
	public static final int EMPTY_RETURN_ERROR = -1000;

	public static final String USER_SERVEUR_WEB = "serveur_web";

	public static final String PASS_SERVEUR_WEB = "";

	public static final String TYPE_SERVEUR_WEB = "SERVEUR-WEB";	
	
}
