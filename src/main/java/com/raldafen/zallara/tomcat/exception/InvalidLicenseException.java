package com.raldafen.zallara.tomcat.exception;

/**
 * Thrown when the licence is not valid. Shares the name of the parent type in another package, so
 * catching either one catches this one.
 */
public class InvalidLicenseException extends zallara.tomcat.InvalidLicenseException {

	private static final long serialVersionUID = 5526110872463049219L;

	/**
	 * This exception carries no message and no code, so only its type tells the caller why access
	 * was refused.
	 */
	public InvalidLicenseException() {
		super();
	}
}
