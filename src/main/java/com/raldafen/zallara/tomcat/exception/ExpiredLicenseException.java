/*
 * Same-named subclass of zallara.tomcat.ExpiredLicenseException; each of its four constructors
 * passes its message and cause unchanged to the matching superclass constructor.
 */
package com.raldafen.zallara.tomcat.exception;

public class ExpiredLicenseException extends zallara.tomcat.ExpiredLicenseException {

	private static final long serialVersionUID = -6366921450837976801L;

	public ExpiredLicenseException(Throwable cause) {
		super(cause);
	}

	public ExpiredLicenseException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpiredLicenseException(String message) {
		super(message);
	}

	public ExpiredLicenseException() {
		super();
	}
}
