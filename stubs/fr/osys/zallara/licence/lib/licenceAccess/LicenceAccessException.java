/*
 * STAND-IN: not the maker's licence library, which cannot be had here. Only the members that the
 * library's code calls. The jar of the library leaves it out.
 */
package fr.osys.zallara.licence.lib.licenceAccess;

/**
 * Thrown when a licence file cannot be opened as a licence.
 */
public class LicenceAccessException extends Exception {

	private static final long serialVersionUID = 4407392265140951384L;

	public LicenceAccessException(String message) {
		super(message);
	}

}
