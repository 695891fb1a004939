/*
 * Carries a ZallaraTools error code alongside a deletion failure; getMessage appends that code to
 * the base message, and getLocalizedMessage returns the same text.
 */
package com.raldafen.zallara.tomcat.exception;

import java.io.Serializable;

/**
 * Thrown when ZallaraTools refuses to delete a user, optionally with its numeric code.
 */
public class SuppressionUserZallaraToolsException extends ZallaraException implements Serializable  {

	private static final long serialVersionUID = 1165656101014314071L;
	
	/**
	 * Stays 0 unless the (String, int) constructor is used, so a 0 in the message can mean no code
	 * was given.
	 */
	private int codeErreurQT;

	public SuppressionUserZallaraToolsException(Throwable cause) {
		super(cause);
	}

	public SuppressionUserZallaraToolsException(String message, Throwable cause) {
		super(message, cause);
	}

	public SuppressionUserZallaraToolsException(String message) {
		super(message);
	}

	/**
	 * Keeps the code ZallaraTools sent back for callers.
	 */
	public SuppressionUserZallaraToolsException(String message, int codeErreur) {
		super(message);
		codeErreurQT = codeErreur;
	}
	
	public SuppressionUserZallaraToolsException() {
		super();
	}

	public int getCodeErreurZallaraTools() {
		return codeErreurQT;
	}
	
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}
	
	@Override
	public String getMessage() {
		// Example: message "refus" with code 3 gives "refus (code erreur renvoyé par ZallaraTools
		// : 3)".
		return super.getMessage() + " (code erreur renvoyé par ZallaraTools : " + codeErreurQT + ")";
	}
	
}
