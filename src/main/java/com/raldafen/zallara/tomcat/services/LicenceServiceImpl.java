package com.raldafen.zallara.tomcat.services;

import fr.osys.zallara.licence.lib.licenceAccess.LicenceAccess;
import fr.osys.zallara.licence.lib.licenceAccess.LicenceAccessException;

import java.io.File;

/**
 * Opens the licence file through the licence library, which does all the checking.
 */
public class LicenceServiceImpl implements LicenceService {

	@Override
	public LicenceAccess getLicenceAccess(File licenceFile) throws LicenceAccessException {
		// A new LicenceAccess is built on every call and nothing is cached. Its exception passes
		// through unchanged.
		return new LicenceAccess(licenceFile);
	}

}
