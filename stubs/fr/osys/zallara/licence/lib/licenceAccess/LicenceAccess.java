/*
 * STAND-IN: not the maker's licence library, which cannot be had here. Only the members that the
 * library's code calls. It refuses every licence: opening any file throws LicenceAccessException,
 * so no instance ever exists. The jar of the library leaves it out.
 */
package fr.osys.zallara.licence.lib.licenceAccess;

import java.io.File;
import java.util.Date;

/**
 * A licence read from a licence file.
 */
public class LicenceAccess {

	private Date dueDate;

	private boolean valid;

	private boolean unlimitedTime;

	private int nbConnWeb;

	/**
	 * Opens a licence file. This stand-in holds no way to read one and refuses them all.
	 * 
	 * @param licenceFile fichier de licence
	 * @throws LicenceAccessException always
	 */
	public LicenceAccess(File licenceFile) throws LicenceAccessException {
		throw new LicenceAccessException("Licence refusée (bibliothèque de licence de substitution) : " + licenceFile);
	}

	public Date getDueDate() {
		return dueDate;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isUnlimitedTime() {
		return unlimitedTime;
	}

	public int getNbConnWeb() {
		return nbConnWeb;
	}

}
