package com.raldafen.zallara.tomcat.quartistools;

import java.nio.charset.Charset;

/**
 * Connector vers le serveur de ZallaraTools
 */
public class QTSrvConnector extends QTConnector {

	/**
	 * Constructeur
	 * 
	 * @param qts les informations pour connecter au serveur de ZallaraTools
	 */
	public QTSrvConnector(ZallaraToolsSetup qts) {
		// The main server port uses UTF-8 for reading replies.
		super(qts.getHostname(), qts.getServerPort(), Charset.forName("UTF-8"));
	}

}
