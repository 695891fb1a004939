package com.raldafen.zallara.tomcat.exception;

/**
 * Thrown when ZallaraTools refuses to create a user, optionally carrying its numeric code.
 */
public class CreationUserZallaraToolsException extends ZallaraException {

	private static final long serialVersionUID = 11708873299193799L;

	/**
	 * Stays 0 unless the (message, code) constructor is used.
	 */
	private int codeErreurQT;

	public CreationUserZallaraToolsException(Throwable cause) {
		super(cause);
	}

	public CreationUserZallaraToolsException(String message, Throwable cause) {
		super(message, cause);
	}

	public CreationUserZallaraToolsException(String message) {
		super(message);
	}

	/**
	 * Keeps the code ZallaraTools sent back so callers can act on it.
	 */
	public CreationUserZallaraToolsException(String message, int codeErreur) {
		super(message);
		codeErreurQT = codeErreur;
	}

	public CreationUserZallaraToolsException() {
		super();
	}

	public int getCodeErreurZallaraTools() {
		return codeErreurQT;
	}

	/**
	 * Returns the same text as getMessage, code included.
	 */
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}

	/**
	 * The code is always appended, so other constructors show code 0; a null message gives the
	 * text "null".
	 */
	@Override
	public String getMessage() {
		return super.getMessage() + " (code erreur renvoyé par ZallaraTools : " + codeErreurQT + ")";
	}

}
