/*
 * Root of this package's checked errors: CannotConnectException, CreationUserZallaraToolsException
 * and SuppressionUserZallaraToolsException extend it, and each constructor forwards to Exception.
 */
package com.raldafen.zallara.tomcat.exception;

/**
 * Base checked exception for this package's ZallaraTools errors.
 */
public class ZallaraException extends Exception {

	private static final long serialVersionUID = 3448151497695203642L;
	
	public ZallaraException(Throwable cause) {
		super(cause);
	}

	public ZallaraException(String message, Throwable cause) {
		super(message, cause);
	}

	public ZallaraException(String message) {
		super(message);
	}

	public ZallaraException() {
		super();
	}

}
