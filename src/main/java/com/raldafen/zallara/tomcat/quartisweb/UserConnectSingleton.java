/*
 * Keeps the application-wide registry of logged-in users and checks the licence before admitting a
 * new one. The first getInstance() call builds the single instance, reads the licence path from a
 * properties file under the servlet container base directory and loads the licence, which
 * connect() then checks for presence, expiry, validity and free seats. Logins are stored
 * lowercased in mapUserConnect, and the admin login is suffixed with its session id, so each admin
 * session gets its own entry and uses no seat. A second map holds users flagged as disconnected by
 * someone else until that flag is read once.
 */
package com.raldafen.zallara.tomcat.quartisweb;

import com.raldafen.zallara.tomcat.exception.ExpiredLicenseException;
import com.raldafen.zallara.tomcat.exception.InvalidLicenseException;
import com.raldafen.zallara.tomcat.exception.NoLicenseException;
import com.raldafen.zallara.tomcat.exception.TooManyConnectionsException;
import com.raldafen.zallara.tomcat.exception.UserAlreadyConnectedException;
import com.raldafen.zallara.tomcat.services.LicenceService;
import com.raldafen.zallara.tomcat.services.LicenceServiceImpl;

import fr.osys.zallara.licence.lib.licenceAccess.LicenceAccess;
import fr.osys.zallara.licence.lib.licenceAccess.LicenceAccessException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Extends the older class in the zallara package, whose static getInstance() delegates back here,
 * so both class names reach this same instance and the same static maps.
 */
public class UserConnectSingleton extends zallara.tomcat.quartisweb.UserConnectSingleton {
	private UserConnectSingleton() {}
	
	private static final String FICHIER_CONF_ZALLARA_WEB = "/conf/zallara-web.properties";
	private static final String ANCIEN_DOSSIER_CONF = "/webapps/ZallaraWeb-war";
	private static final String CATLINA_BASE = "catalina.base";
	private static final String PROPERTY_TO_LICENSE_PATH_KEY = "license.path";
	private static final String DEFAULT_LICENSE_PATH = "C:/Osys/ZallaraTools/Binaire/Licence.cfg";

	private static final Logger logger = LogManager.getLogger();

	private static final String ADMINOSYS = "admin";

	/**
	 * Created lazily by getInstance(), together with both maps and the licence, and never reset
	 * afterwards.
	 */
	private static UserConnectSingleton INSTANCE = null;
	
	/**
	 * Keyed by the value from getCleanLogin(); each entry's activity date is what
	 * deleteAllUserConnectedActivity() compares against its limit.
	 */
	private static HashMap<String, UserConnect> mapUserConnect = null;
	
	/**
	 * Filled by writeUserAsDisconnectedByOtherUser() and emptied entry by entry by
	 * isDisconnectedByOtherUser().
	 */
	private static HashMap<String, UserConnect> mapUserDisconnectByUser = null;
	
	/**
	 * Stays null when loading throws, and since loading runs only once, connect() then refuses
	 * every login with NoLicenseException for the life of this class.
	 */
	private static LicenceAccess licence;

	private static String pathFileLicence;

    public static synchronized UserConnectSingleton getInstance(){
    		
        if(INSTANCE==null){	
        	
        	// INSTANCE is assigned before any configuration is read, so even if reading or licence
        	// loading fails, later calls return the existing instance without trying again.
        	INSTANCE = new UserConnectSingleton();
        	mapUserConnect = new HashMap<>();
        	mapUserDisconnectByUser = new HashMap<>();
        	
       
        	String catalinaBase = System.getProperty(CATLINA_BASE);
    		String pathToProFile = catalinaBase + FICHIER_CONF_ZALLARA_WEB;
    
    		logger.info("Récupération de l'emplacement de la licence dans le fichier de config de ZallaraWeb : " + pathToProFile);
    		File propFile = new File(pathToProFile);
    		// When the file is missing at the current location the older web-application folder is
    		// tried; that second path is not checked, so if it is also missing the failure shows
    		// up as an IOException in the read below.
    		if (!propFile.exists()) {
    			// Cas de l'ancien emplacement du fichier de conf
    			pathToProFile = catalinaBase + ANCIEN_DOSSIER_CONF + FICHIER_CONF_ZALLARA_WEB;
    			logger.info("Le fichier n'existe pas. Ouverture de l'ancien fichier de conf : " + pathToProFile);
    			propFile = new File(pathToProFile);
     		}
    		Properties propZallaraWeb = new Properties(); 		
    		try (FileReader reader = new FileReader(propFile)) {
    			propZallaraWeb.load(reader);
    			pathFileLicence = propZallaraWeb.getProperty(PROPERTY_TO_LICENSE_PATH_KEY);
    		} catch (IOException e) {
    			// Any read failure, including a file missing at both locations, falls back to the
    			// fixed default licence path.
    			pathFileLicence = DEFAULT_LICENSE_PATH;
    			logger.error("Le fichier de configuration de ZallaraWeb n'a pas pu être lu. Utilisation de la valeur par défaut pour l'emplacement de la licence : " + pathFileLicence);
    		}
    	
    		try {
        		LicenceService licService = new LicenceServiceImpl();
        		logger.info("Ouverture de la licence à l'emplacement : " + pathFileLicence);
        		File licenceFile = new File(pathFileLicence);
        		licence = licService.getLicenceAccess(licenceFile);
        	} catch (LicenceAccessException e) {
        		logger.error("LicenceAccessException : " + e.getMessage());
        	}
        }
        
        return INSTANCE;
    }
    
	@Override
    public synchronized boolean isUserConnected(String login, String sessionId){
    	// With login "Bob" the key is "bob"; with "ADMIN" and session "S1" it is "admins1", so an
    	// admin is only seen as connected in that session.
    	String cleanLogin = getCleanLogin(login, sessionId);
    	boolean retour = mapUserConnect.containsKey(cleanLogin);
    	
       return retour;
    }
    
    @Override
	public synchronized void updateDateActivity(String login, String sessionId){
    	String cleanLogin = getCleanLogin(login, sessionId);
    	StringBuilder debug = new StringBuilder("MàJ de la date d'activité de l'utilisateur ");
    	debug.append(cleanLogin);
    	debug.append(". Ancienne date : ");
    	// Unknown logins are ignored; only the activity date moves, the ack date is left as it
    	// was.
    	UserConnect uc = mapUserConnect.get(cleanLogin);
    	if (uc != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
    		debug.append(sdf.format(uc.getDate()));
    		uc.setDate();
    		debug.append(". Nouvelle date : ");
    		debug.append(sdf.format(uc.getDate()));
   			logger.trace(debug);
    	}
    }
    
    @Override
	public synchronized void deleteAllUserConnectedActivity(int maxInterval){
    // maxInterval is in seconds: with 1800, every entry whose last activity is more than 1,800,000
    // ms before now is removed.
    Date d = new Date();
    List<String> listLoginSupr = new ArrayList<>();
    
    // Parcours de l'ensemble des utilisateurs connectés
    Set<String> keys = mapUserConnect.keySet();
    for ( String currentKey : keys ) { // Parcours de la sSet
    	
    	UserConnect userConnectCurrent = mapUserConnect.get(currentKey);
		if(userConnectCurrent != null){ // Test si l'utilisateur n'est pas nul
				// Si interval de temps trop loin
			if(d.getTime() - userConnectCurrent.getDate().getTime() > maxInterval * 1000){
					listLoginSupr.add(currentKey);// Ajout login utilisateur à supprimer
				}
			}
    }
    
    // Removal happens in a second loop because removing from the HashMap while iterating its key
    // set would throw ConcurrentModificationException.
    for(String s : listLoginSupr)	{
		this.deleteUserConnected(s, "Trop d'inactivité (sa session a expiré)");
    }
    
    }
    
    @Override
	public synchronized void deconnexion(String login, String sessionId) {
    	// For the admin this removes only the entry of the given session, leaving other admin
    	// sessions connected.
    	String cleanLogin = getCleanLogin(login, sessionId);
    			
        // Suppression de l'utilisateur dans la liste
    	this.deleteUserConnected(cleanLogin, "Clic sur Déconnexion");
    }
    
    private synchronized void deleteUserConnected(String login, String raison) {
    	
    	// Callers already pass map keys or clean logins, so lowercasing only keeps the match;
    	// removing an absent key does nothing.
    	String lowerCaseLogin = login.toLowerCase();
    	logger.info("Déconnexion de : " + lowerCaseLogin + " [" + raison + "]");
    	
    	// Suppression de la connexion
    	mapUserConnect.remove(lowerCaseLogin);
    	
    	logger.debug("listUserConnect : " + mapUserConnect.keySet() + " (taille : " + mapUserConnect.size() +")");
    }
    
    public synchronized Collection<UserConnect> getUsersConnected() {
       // Returns the map's live values view rather than a copy, so later connections and
       // disconnections show through it.
       return mapUserConnect.values();
    }
    
    public synchronized void updateUserDeconnexion(String login, String sessionId){
   	
    	String cleanLogin = getCleanLogin(login, sessionId);
        Date d = new Date();
        
        // Recherche de l'utilisateur (pour acquerir l'object uc)
		UserConnect uc = mapUserConnect.get(cleanLogin);
		if(uc != null){
			uc.setAck(d);
		}
    }

    @Override
    public synchronized void checkDeconnexionUsers(int tickSecond)  { }
    
    public synchronized void connect(String login, String sessionId, String ip) throws NoLicenseException, ExpiredLicenseException, UserAlreadyConnectedException, TooManyConnectionsException, InvalidLicenseException, LicenceAccessException {
    	// Checks run in a fixed order: missing licence, then expiry, then validity, and only then
    	// the user's own state, so a licence problem is reported before any duplicate or seat
    	// error.
    	if (licence == null) {
    		throw new NoLicenseException();
    	}
    	if (isLicenceExpired(licence)) {
    		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    		throw new ExpiredLicenseException("La licence a expiré le : " + sdf.format(licence.getDueDate()));
    	}
    	if (!licence.isValid()) {
    		throw new InvalidLicenseException();
    	}
    	
    	String lowerCaseLogin = getCleanLogin(login, sessionId);
    	
    	boolean isAdmin = ADMINOSYS.equalsIgnoreCase(login.toLowerCase());
    	// Si l'utilisateur est déjà connecté
        if ((this.isUserConnected(login, sessionId)) && (!isAdmin)) {
        	
    		throw new UserAlreadyConnectedException();
        } else if(this.getSizeNotCountingAdmins() == licence.getNbConnWeb() && !isAdmin) {
        	
        	throw new TooManyConnectionsException();
        } else { // sinon à la première connexion
        	
        	// Ajout de la connection
            mapUserConnect.put(lowerCaseLogin, new UserConnect(lowerCaseLogin, ip));
            
            logger.info("Connexion de : " + lowerCaseLogin);
        	logger.debug("listUserConnect : " + mapUserConnect.keySet() + " (taille : " + mapUserConnect.size() + ", dont " + getSizeNotCountingAdmins() +" non admin)");
        }
    }
    
    public synchronized List<UserConnect> getListUserConnected(){
    	// Builds a new list on each call, so callers can walk it without the lock, although the
    	// UserConnect objects are the ones held in the map.
    	List<UserConnect> listUsers = new ArrayList<>();
    	
    	// Parcours de l'ensemble des utilisateurs connectés
    	Set<String> keys = mapUserConnect.keySet();
    	for ( String currentKey : keys ) { // Parcours de la liste
    		UserConnect ucCurrent = mapUserConnect.get(currentKey);
    		if(ucCurrent != null) {
    			listUsers.add(ucCurrent);
    		}
    	}
    	return listUsers;
    }

	public synchronized void writeUserAsDisconnectedByOtherUser(String login) {
		String cleanLogin = getCleanLogin(login, "");
    	// When the login is not connected the stored value is null, yet containsKey in
    	// isDisconnectedByOtherUser still reports the flag.
    	UserConnect userDisconnect = mapUserConnect.get(cleanLogin);
		mapUserDisconnectByUser.put(cleanLogin, userDisconnect);
	}

	public synchronized boolean isDisconnectedByOtherUser(String login) {
		String cleanLogin = getCleanLogin(login, "");
		boolean result = mapUserDisconnectByUser.containsKey(cleanLogin);
		// Reading the flag clears it, so only the first call after
		// writeUserAsDisconnectedByOtherUser() returns true.
		if (result) {
			// On supprime l'utilisateur de la map
			mapUserDisconnectByUser.remove(cleanLogin);
		}
		return result;
	}

	/**
	 * Le sessionId doit passer uniquement dans le cas de la connexion depuis l'admin osys
	 * @param login
	 * @param sessionId
	 * @return le login en minuscules, suffixé du sessionId pour l'admin
	 */
	private String getCleanLogin(String login, String sessionId) {
		// A null login throws NullPointerException here; sessionId is only read for the admin, so
		// other users may pass any value, including null.
		String cleanLogin = login.toLowerCase();
    	if (ADMINOSYS.equalsIgnoreCase(cleanLogin)) {
    		cleanLogin = cleanLogin + sessionId.toLowerCase();
    	} 
		return cleanLogin;
	}

	private synchronized int getSizeNotCountingAdmins() {
		int nbUsersConnected = mapUserConnect.size();
		int nbAdminsConnected = 0;
		Set<String> keySet = mapUserConnect.keySet();
		// Any key starting with the admin prefix is counted: keys "bob", "admins1" and "admins2"
		// give 3 - 2 = 1.
		for (String login : keySet) {
			if (login.startsWith(ADMINOSYS)) {
				nbAdminsConnected ++;
			}
		}
		
    	return nbUsersConnected - nbAdminsConnected;
	}
	
	private static boolean isLicenceExpired(LicenceAccess licence) {
		Date currentDate = new Date();
		Date dateExpirationLicence = licence.getDueDate();
		boolean licenceExpiree = currentDate.after(dateExpirationLicence); 
		return licence.isUnlimitedTime() && licenceExpiree;
	}
    
}
