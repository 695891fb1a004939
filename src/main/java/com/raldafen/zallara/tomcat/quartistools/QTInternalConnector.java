package com.raldafen.zallara.tomcat.quartistools;

import java.nio.charset.Charset;

/**
 * Connector vers le serveur interne de ZallaraTools
 */
public class QTInternalConnector extends QTConnector {

	/**
	 * Constructeur
	 * 
	 * @param qts les informations pour connecter au serveur de ZallaraTools
	 */
	public QTInternalConnector(ZallaraToolsSetup qts) {
		// The internal port uses ISO-8859-1 for reading replies.
		super(qts.getHostname(), qts.getInternalPort(), Charset.forName("ISO-8859-1"));
	}

}
