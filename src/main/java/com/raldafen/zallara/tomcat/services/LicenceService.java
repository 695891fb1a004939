package com.raldafen.zallara.tomcat.services;

import fr.osys.zallara.licence.lib.licenceAccess.LicenceAccess;
import fr.osys.zallara.licence.lib.licenceAccess.LicenceAccessException;

import java.io.File;

/**
 * Accès à la licence de ZallaraTools.
 */
public interface LicenceService {

	/**
	 * Ouvre le fichier de licence.
	 * 
	 * @param licenceFile fichier de licence
	 * @return la licence lue dans le fichier
	 * @throws LicenceAccessException si la licence ne peut pas être ouverte
	 */
	LicenceAccess getLicenceAccess(File licenceFile) throws LicenceAccessException;

}
