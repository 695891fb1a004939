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
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stockage des différents users au sein de ZallaraWeb.
 */
public class ZallaraUserStore {
	
	/**
	 * Nom du fichier de conf de ZallaraWeb
	 */
	private static final String FICHIER_CONF_ZALLARA_WEB = "/conf/zallara-web.properties";
	
	/**
	 * Ancien dossier de conf de ZallaraWeb
	 */
	private static final String ANCIEN_DOSSIER_CONF = "/webapps/ZallaraWeb-war";
	
	/**
	 * Nom de la variable système contenant le chemin d'accès vers le répertoire d'execution de tomcat
	 */
	private static final String CATLINA_BASE = "catalina.base";
	
	/**
	 * Clé contenant l'emplacement de la licence dans le fichier de conf de ZallaraWeb
	 */
	private static final String PROPERTY_TO_LICENSE_PATH_KEY = "license.path";
	
	/**
	 * Chemin par défaut de la licence.
	 */
	private static final String DEFAULT_LICENSE_PATH = "C:/Osys/ZallaraTools/Binaire/Licence.cfg";
	
	/**
	 * Logger
	 */
	private static final Logger logger = LogManager.getLogger();
	
	/**
	 * Nom de l'administrateur
	 */
	private static final String ADMINOSYS = "admin";
	
	/**
	 * Nom de l'administrateur
	 */
	private static final String ADMINOSYS2 = "administrateur";
	
	/**
	 * Constructeur.
	 */
	private ZallaraUserStore() {
		
	}
	
	/**
	 *	Instance 
	 */
	private static ZallaraUserStore INSTANCE = null;
	
	/**
	 * Licence du logiciel ZallaraTools
	 */
	private static LicenceAccess licence;
	
	/**
	 * Chemin d'accès au fichier de licence
	 */
	private static String pathFileLicence;
	
	/**
	 * Les différents users actuellement connectés.
	 */
	private static List<ZallaraUser> listConnectedUsers;
	
	/**
	 * Les users forcés à la déconnexion.
	 */
	private static List<ZallaraUser> listDisconnectedUsers;

	/**
	 * Singleton.
	 * @return instance unique
	 */
	public synchronized static ZallaraUserStore getInstance() {
		// Lazy setup under the class lock, done once, on the first call. Every instance comes from
		// here, so instance methods can rely on both lists being non-null. A licence that fails to
		// load is not retried: licence stays null and connect throws NoLicenseException.
		if (INSTANCE == null) {
			INSTANCE = new ZallaraUserStore();
			listConnectedUsers = new ArrayList<>();
			listDisconnectedUsers = new ArrayList<>();
			
			// On tente de lire le chemin de la licence dans le fichier de conf de ZallaraWeb s'il existe
			String catalinaBase = System.getProperty(CATLINA_BASE);
			// If catalina.base is unset, the concatenation yields a path starting with "null".
			// That path does not exist, so the older location is tried.
			String pathToProFile = catalinaBase + FICHIER_CONF_ZALLARA_WEB;
			logger.info("Récupération de l'emplacement de la licence dans le fichier de config de ZallaraWeb : " + pathToProFile);
			File propFile = new File(pathToProFile);
			if(!propFile.exists()) {
				// The older location is not checked for existence; if it is missing too,
				// FileReader throws and the default path is used.
				pathToProFile = catalinaBase + ANCIEN_DOSSIER_CONF + FICHIER_CONF_ZALLARA_WEB;
				logger.info("Le fichier n'existe pas. Ouverture de l'ancien fichier de conf : " + pathToProFile);
				propFile = new File(pathToProFile);
			}
			
			Properties propZallaraWeb = new Properties();
			try (FileReader reader = new FileReader(propFile)) {
				propZallaraWeb.load(reader);
				// The default applies only when the file cannot be read; a readable file without
				// license.path leaves pathFileLicence null.
				pathFileLicence = propZallaraWeb.getProperty(PROPERTY_TO_LICENSE_PATH_KEY);
			} catch (IOException e) {
				pathFileLicence = DEFAULT_LICENSE_PATH;
				logger.error("Le fichier de configuration de ZallaraWeb n'a pas pu être lu. Utilisation de la valeur par défaut pour l'emplacement de la licence : " + pathFileLicence);
			}
			
			// Lecture du fichier de licence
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
	
	/**
	 * Détermine si l'utilisateur passé en paramètre est connecté.
	 * @param login login
	 * @return true, si l'utilisateur est connecté, sinon faux
	 */
	public synchronized boolean isUserConnected(String login) {
		login = login.toLowerCase();
		boolean exist = false;
		if (retrieveUser(login) != null) {
			exist = true;
		}
		logger.trace("isUserConnected : " + login + " : " + exist);
		return exist;
	}
	
	/**
	 * Détermine si l'utilisateur passé en paramètre est connecté.
	 * On prend en compte l'user et l'ip.
	 * @param login login
	 * @param ip ip
	 * @return true, si l'utilisateur est connecté, sinon faux
	 */
	public synchronized boolean isUserConnected(String login, String ip) {
		login = login.toLowerCase();
		boolean exist = false;
		if (retrieveUser(login, ip) != null) {
			exist = true;
		}
		logger.trace("isUserConnected : " + login + "-" + ip + " : " + exist);
		return exist;
	}
	
	/**
	 * Get the connected user corresponding to the login passed in parameter.
	 * @param login login
	 * @return user corresponding or null
	 */
	public ZallaraUser retrieveUser(String login) {
		// Not synchronized itself; the synchronized methods here call it while holding the store
		// lock. The loop does not stop at the first match, so with several entries for one login
		// the last added is returned. Matching is exact, and it works only because connect stores
		// logins lowercased.
		login = login.toLowerCase();
		ZallaraUser searchedUser = null;
		for (ZallaraUser user : listConnectedUsers) {
			if (user.getLogin().contentEquals(login)) {
				searchedUser = user;
			}
		}		
		return searchedUser;
	}

	/**
	 * Get the user forced to disconnect corresponding to the login passed in parameter.
	 * @param login login
	 * @return user corresponding or null
	 */
	public ZallaraUser retrieveDisconnectedUser(String login) {
		login = login.toLowerCase();
		ZallaraUser searchedUser = null;
		for (ZallaraUser user : listDisconnectedUsers) {
			if (user.getLogin().contentEquals(login)) {
				searchedUser = user;
			}
		}		
		return searchedUser;
	}
	
	/**
	 * Get the connected user corresponding to the login and ip passed in parameters.
	 * @param login login
	 * @param ip ip
	 * @return user corresponding or null
	 */
	public ZallaraUser retrieveUser(String login, String ip) {
		// Same last-match rule; ip is compared exactly.
		login = login.toLowerCase();
		ZallaraUser searchedUser = null;
		for (ZallaraUser user : listConnectedUsers) {
			if (user.getLogin().contentEquals(login) && user.getIp().contentEquals(ip)) {
				searchedUser = user;
			}
		}		
		return searchedUser;
	}
	
	/**
	 * Mettre à jour la date de dernière activité de l'user passé en paramètres.
	 * @param login login
	 * @param ip ip
	 */
	public synchronized void updateDateActivity(String login, String ip) {
		Date dateNow = new Date();
		login = login.toLowerCase();
		// Every entry with this login is refreshed, whatever its ip.
		for (ZallaraUser user : listConnectedUsers) {
			if (user.getLogin().contentEquals(login)) {
				user.setLastActivity(dateNow);
			}
		}		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
		logger.debug(
				String.format(
						"Update last activity for user '%s' : '%s'",
						login,
						sdf.format(dateNow)));
	}
	
	/**
	 * Deconnecter le user passé en paramètres.
	 * @param login login
	 */
	public synchronized void disconnectUser(String login) {
		login = login.toLowerCase();
		ZallaraUser userToRemove = retrieveUser(login);
		if (userToRemove != null) {
			logger.info(
					String.format(
							"disconnectUser : user '%s'",
							login));
			
			// remove uses identity and drops only this entry; other entries with the same login
			// stay.
			listConnectedUsers.remove(userToRemove);
		}
	}
	
	/**
	 * Deconnecter tous les users dont la dernière activité date de plus de maxInterval secondes.
	 * @param maxInterval intervalle max autorisé depuis la dernière activité, en secondes
	 */
	public synchronized void deleteAllUserConnectedActivity(int maxInterval) {
		// Entries are collected first because removing from listConnectedUsers inside the for-each
		// would throw ConcurrentModificationException.
		List<ZallaraUser> usersToRemove = new ArrayList<>();
		Date dateNow = new Date();
		for (ZallaraUser user : listConnectedUsers) {
			// maxInterval * 1000 is int arithmetic, exact up to 2,147,483 seconds; 600 gives
			// 600000 ms. The test is strict, so an entry exactly at the limit stays.
			if (dateNow.getTime() - user.getLastActivity().getTime() > maxInterval * 1000) {
				usersToRemove.add(user);
			}
		}
		
		for(ZallaraUser user : usersToRemove) {
			// Removal goes by login, so it removes the last entry with that login, which need not
			// be this object when a login is present twice.
			disconnectUser(user.getLogin());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
			logger.info(String.format("User '%s' will be disconned for inactivity with last activity at '%s'", 
					user.getLogin(),
					sdf.format(user.getLastActivity())));
		}
		
	}
	
	/**
	 * Déconnecter l'user passé en paramètres.
	 * @param login login
	 * @param ip ip
	 */
	public synchronized void deconnexion(String login, String ip) {
		login = login.toLowerCase();
		ZallaraUser user = retrieveUser(login, ip);
		if (user != null) {
			logger.info(String.format("Deconnexion de '%s'", login));
			// The match uses login and ip, but removal goes by login alone.
			disconnectUser(login);
		}
	}
	
	/**
	 * Get the list of users connected.
	 * @return list of users connected
	 */
	public synchronized List<ZallaraUser> getUsersConnected() {
		// Returns the internal list, not a copy; callers read or change it outside this lock.
		return listConnectedUsers;
	}
	
	/**
	 * Fonction de connexion au sein de l'IHM ZallaraWeb.
	 * @param login login
	 * @param ip ip
	 * @throws NoLicenseException exception si pas de licence
	 * @throws ExpiredLicenseException exception si licence expirée
	 * @throws UserAlreadyConnectedException exception si l'user est déjà connecté
	 * @throws TooManyConnectionsException exception si trop d'utilisateurs connectés
	 * @throws InvalidLicenseException exception si la licence est invalide
	 * @throws LicenceAccessException exception lors de l'accès à la licence
	 */
	public synchronized void connect(String login, String ip) 
			throws NoLicenseException, ExpiredLicenseException, UserAlreadyConnectedException,
			TooManyConnectionsException, InvalidLicenseException, LicenceAccessException {
		login = login.toLowerCase();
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
		
		boolean isAdmin = ADMINOSYS.equalsIgnoreCase(login.toLowerCase()) || ADMINOSYS2.equalsIgnoreCase(login.toLowerCase());
		ZallaraUser connectedUser = retrieveUser(login);
		// Only a login already connected from another ip is a conflict; reconnecting from the same
		// ip passes and adds a second entry.
		boolean isAlreadyConnected = connectedUser != null && !connectedUser.getIp().contentEquals(ip);
		
		// The conflict is waived once the login has been flagged by
		// writeUserAsDisconnectedByOtherUser, or for the two admin logins.
		if (isAlreadyConnected && retrieveDisconnectedUser(login) == null && !isAdmin) {
			throw new UserAlreadyConnectedException();
		}

		// Admin entries are neither counted nor limited; every non-admin entry counts, duplicates
		// included. With nbConnWeb 5 and five non-admin entries, a sixth is refused.
		if (getSizeNotCountingAdmins() == licence.getNbConnWeb() && (!isAdmin)) {
			throw new TooManyConnectionsException();
		}
		
		Date dateNow = new Date();
		ZallaraUser user = new ZallaraUser(login, ip, dateNow, dateNow);
		listConnectedUsers.add(user);
		logger.info(String.format("Connexion de : '%s'", login));		
	}
	
	/**
	 * Write login in list of disconnected user.
	 * @param login login
	 */
	public synchronized void writeUserAsDisconnectedByOtherUser(String login) {
		login = login.toLowerCase();
		ZallaraUser user = retrieveUser(login);
		if (user != null) {
			// The flagged object is the same instance held in listConnectedUsers, so
			// isDisconnectedByOtherUser can remove it from both lists by identity. Flagging twice
			// adds it twice, and each check removes one occurrence.
			listDisconnectedUsers.add(user);
			logger.debug(String.format("Send to disconnect '%s'", user.getLogin()));
		}
	}
	
	/**
	 * Get true if the user is disconnected by another user.
	 * @param login login
	 * @param ip ip
	 * @return true if the user is disconnected by another user
	 */
	public synchronized boolean isDisconnectedByOtherUser(String login, String ip) {
		login = login.toLowerCase();
		boolean isDisconnected = false;
		ZallaraUser userToDisconnect = null;
		for (ZallaraUser user : listDisconnectedUsers) {
			// Matches the login and the old ip, so only the session at the replaced ip sees true.
			if (user != null && user.getLogin().equalsIgnoreCase(login) && user.getIp().equals(ip)) {
				userToDisconnect = user;
				isDisconnected = true;
			}
		}
		
		if (userToDisconnect != null) {
			// The replaced entry leaves both lists at the moment its own session learns it was
			// displaced.
			listConnectedUsers.remove(userToDisconnect);
			listDisconnectedUsers.remove(userToDisconnect);
			logger.info(
					String.format(
							"Disconnect by other user '%s' '%s' ",
							userToDisconnect.getLogin(), userToDisconnect.getIp()));
		}
				
		return isDisconnected;
	}
	
	/**
	 * Get size of the list of users connected without counting admins.
	 * @return size of the list of users connected without counting admins
	 */
	private synchronized int getSizeNotCountingAdmins() {
		// Called from connect with the lock already held; synchronized is reentrant.
		int numberUserNoAdmin = 0;
		for (ZallaraUser user : listConnectedUsers) {
			if (!user.getLogin().equalsIgnoreCase(ADMINOSYS) && !user.getLogin().equalsIgnoreCase(ADMINOSYS2)) {
				numberUserNoAdmin++;
			}
		}
		return numberUserNoAdmin;
	}
	
	/**
	 * Retourne true si la licence a expiré.
	 * @param licence licence à vérifier
	 * @return true si la licence a expiré
	 */
	private static boolean isLicenceExpired(LicenceAccess licence) {
		Date currentDate = new Date();
		Date dateExpirationLicence = licence.getDueDate();

		boolean licenceExpiree = currentDate.after(dateExpirationLicence);

		return licence.isUnlimitedTime() && licenceExpiree;
	}
}
