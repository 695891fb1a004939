/*
 * Same-named subclass of zallara.tomcat.UserAlreadyConnectedException; its four constructors
 * forward message and cause unchanged to the superclass, adding no state or behaviour.
 */
package com.raldafen.zallara.tomcat.exception;

public class UserAlreadyConnectedException extends zallara.tomcat.UserAlreadyConnectedException {
	
	private static final long serialVersionUID = -6732618650744163921L;

	public UserAlreadyConnectedException(Throwable cause) {
		super(cause);
	}

	public UserAlreadyConnectedException(String message, Throwable cause) {
		super(message, cause);
	}

	public UserAlreadyConnectedException(String message) {
		super(message);
	}

	public UserAlreadyConnectedException() {
		super();
	}

}
