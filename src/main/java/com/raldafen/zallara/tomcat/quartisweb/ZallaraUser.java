package com.raldafen.zallara.tomcat.quartisweb;

import java.util.Date;

/**
 * User au sein de ZallaraWeb.
 */
public class ZallaraUser {

	/**
	 * Login
	 */
	private String login;
	
	/**
	 * Adresse ip de la connexion
	 */
	private String ip;
	
	/**
	 * Date de connexion
	 */
	private Date connexion;
	
	/**
	 * Date de dernière activité.
	 */
	private Date lastActivity;
	
	/**
	 * Constructeur.
	 * @param login login
	 * @param ip ip de la connexion
	 * @param connexion date de connexion
	 * @param lastActivity date de la dernière activité
	 */
	public ZallaraUser(String login, String ip, Date connexion, Date lastActivity) {
		// No checks are made; login is stored as given, and the store lowercases it before
		// calling. Dates are kept as the passed objects, so changing one later changes this user.
		// equals is not overridden, so the store's lists compare users by identity.
		this.login = login;
		this.ip = ip;
		this.connexion = connexion;
		this.lastActivity = lastActivity;
	}
	
	/**
	 * Get login.
	 * @return login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Set login.
	 * @param login login
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Get ip
	 * @return ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * Set ip.
	 * @param ip ip
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Get date de connexion.
	 * @return date de connexion
	 */
	public Date getConnexion() {
		return connexion;
	}

	/**
	 * Set date de connexion.
	 * @param connexion date de connexion
	 */
	public void setConnexion(Date connexion) {
		this.connexion = connexion;
	}

	/**
	 * Get date de dernière activité.
	 * @return date de dernière activité
	 */
	public Date getLastActivity() {
		return lastActivity;
	}

	/**
	 * Set date de dernière activité.
	 * @param lastActivity date de dernière activité
	 */
	public void setLastActivity(Date lastActivity) {
		this.lastActivity = lastActivity;
	}
}
