/*
 * Same-named subclass of zallara.tomcat.NoLicenseException whose four constructors each hand their
 * message and cause straight to the superclass.
 */
package com.raldafen.zallara.tomcat.exception;

public class NoLicenseException extends zallara.tomcat.NoLicenseException {

	private static final long serialVersionUID = 1657914989449951394L;

	public NoLicenseException(Throwable cause) {
		super(cause);
	}

	public NoLicenseException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoLicenseException(String message) {
		super(message);
	}

	public NoLicenseException() {
		super();
	}
}
