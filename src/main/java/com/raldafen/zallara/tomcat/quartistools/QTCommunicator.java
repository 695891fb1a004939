package com.raldafen.zallara.tomcat.quartistools;

import com.raldafen.zallara.tomcat.Constantes;

/**
 * Shared decoding of ZallaraTools replies.
 */
public abstract class QTCommunicator {

	/**
	 * Decode la partie numérique d'une phrase de type : ACK 0
	 * 
	 * @param messageStartingWithAck
	 * @return le code ACK, ou -1000 si la réponse ne peut pas être décodée
	 */
	public static int decodeResponseStartingWithAck(String messageStartingWithAck) {
		int ackResult = Constantes.EMPTY_RETURN_ERROR;
		// Only text longer than 4 characters is parsed. An empty reply from readResponse returns
		// -1000, and so does "ACK" followed by no number.
		if (messageStartingWithAck.length() > 4) {
			// The prefix length is used, so "ACK 12" becomes " 12" and is trimmed to 12.
			String strNumberAfterAck = messageStartingWithAck.substring(QTConnector.ACK_PREFIX.length());
			strNumberAfterAck = strNumberAfterAck.trim();
			try {
				// Any text that is not a number, such as "ACK OK", leaves -1000.
				ackResult = Integer.parseInt(strNumberAfterAck);
			} catch (NumberFormatException e) {
				// ignore exception
			}
		}
		return ackResult;
	}
}
