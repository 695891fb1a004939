/*
 * Plain checked exception; with no declared constructors, it carries no message.
 */
package com.raldafen.zallara.tomcat.exception;

public class TimeOutException extends Exception {

	private static final long serialVersionUID = -4916786956556224226L;

}
