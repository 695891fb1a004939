/*
 * Older entry point kept under the former package: each method forwards to the singleton in the
 * com.raldafen package, which extends this class. Because getInstance() returns that subclass, its
 * overrides run for every method here except the two-argument connect(), which is not overridden.
 */
package zallara.tomcat.quartisweb;

import fr.osys.zallara.licence.lib.licenceAccess.LicenceAccessException;

import zallara.tomcat.ExpiredLicenseException;
import zallara.tomcat.InvalidLicenseException;
import zallara.tomcat.NoLicenseException;
import zallara.tomcat.TooManyConnectionsException;
import zallara.tomcat.UserAlreadyConnectedException;

/**
 * Services d'authentification
 */
public class UserConnectSingleton {

	public static synchronized UserConnectSingleton getInstance() {
		return com.raldafen.zallara.tomcat.quartisweb.UserConnectSingleton.getInstance();
	}

	public synchronized boolean isUserConnected(String login, String sessionID) {
		return com.raldafen.zallara.tomcat.quartisweb.UserConnectSingleton.getInstance().isUserConnected(login, sessionID);
	}
	
	public synchronized void updateDateActivity(String login, String sessionId) {
		com.raldafen.zallara.tomcat.quartisweb.UserConnectSingleton.getInstance().updateDateActivity(login, sessionId);
	}
	
	public synchronized void deleteAllUserConnectedActivity(int maxInterval) {
		com.raldafen.zallara.tomcat.quartisweb.UserConnectSingleton.getInstance().deleteAllUserConnectedActivity(maxInterval);
	}
	
	public synchronized void deconnexion(String login, String sessionID) {
		com.raldafen.zallara.tomcat.quartisweb.UserConnectSingleton.getInstance().deconnexion(login, sessionID);
	}
	
    /**
     * Runs on the shared instance and reaches the three-argument connect() with an empty IP
     * address, which is what the user entry then records.
     */
    public synchronized void connect(String login, String sessionID) throws NoLicenseException, ExpiredLicenseException, UserAlreadyConnectedException, TooManyConnectionsException, InvalidLicenseException, LicenceAccessException {
		com.raldafen.zallara.tomcat.quartisweb.UserConnectSingleton.getInstance().connect(login, sessionID, "");
	}
    
    public synchronized void checkDeconnexionUsers(int tickSecond) {}
}
