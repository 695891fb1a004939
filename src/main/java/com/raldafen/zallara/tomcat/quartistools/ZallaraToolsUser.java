package com.raldafen.zallara.tomcat.quartistools;

/**
 * Utilisateur ZallaraTools, tel que le créent et le modifient les trames de ZallaraToolsTrame.
 * Un champ laissé à null n'est pas envoyé à la création.
 */
public class ZallaraToolsUser {

	protected String name;

	protected String groupName;

	/**
	 * Mot de passe en clair : les trames le cryptent avec OsysCryptTool.
	 */
	protected String password;

	protected String language;

	protected String host;

	/**
	 * The field is an Integer rather than an int, so an unset value stays null and is left out of
	 * the creation frame.
	 */
	protected Integer dpi;

	/**
	 * Nom de la console ouverte par défaut (WIN_NAME).
	 */
	protected String defaultPage;

	public String getName() {
		return name;
	}

	/**
	 * Line breaks in the name are stripped when the frame is built, so "ali\r\nce" goes out as
	 * [alice].
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * A null password still sends an empty "PASSWORD []" line on update.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getDpi() {
		return dpi;
	}

	public void setDpi(Integer dpi) {
		this.dpi = dpi;
	}

	public String getDefaultPage() {
		return defaultPage;
	}

	public void setDefaultPage(String defaultPage) {
		this.defaultPage = defaultPage;
	}

}
