/*
 * Returns the shared session registry from UserConnectSingleton.getInstance(); the name argument
 * takes no part in the lookup.
 */
package zallara.tomcat.quartisweb;

import zallara.tomcat.ZallaraException;

/**
 * Classe utilitaire
 */
@Deprecated
public class ZallaraUserManager {
	
	/**
	 * @return UserConnectSingleton
	 * @throws ZallaraException 
	 */	
	@Deprecated
	public static UserConnectSingleton lookupUserConnectSingleton(String name) throws ZallaraException {

		return UserConnectSingleton.getInstance();
	}
}
