/*
 * Checked ZallaraException subclass for connection failures, built only from a message.
 */
package com.raldafen.zallara.tomcat.exception;

public class CannotConnectException extends ZallaraException {

	private static final long serialVersionUID = -8288548809428653417L;

	public CannotConnectException(String message) {
		super(message);
	}

}
