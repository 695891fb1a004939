package com.raldafen.zallara.tomcat.exception;

/**
 * Thrown when every web connection the licence allows is in use. Shares the name of the parent
 * type in another package, so catching either one catches this one.
 */
public class TooManyConnectionsException extends zallara.tomcat.TooManyConnectionsException {

	private static final long serialVersionUID = -2847319506117392652L;

	/**
	 * This exception carries no message, so only its type tells the caller that every allowed web
	 * connection is taken.
	 */
	public TooManyConnectionsException() {
		super();
	}
}
