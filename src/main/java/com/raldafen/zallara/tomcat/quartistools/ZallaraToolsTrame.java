package com.raldafen.zallara.tomcat.quartistools;

import com.raldafen.zallara.tomcat.quartistools.util.OsysCryptTool;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds ZallaraTools command text. Every value is stripped of CR and LF except the encrypted
 * password.
 */
public class ZallaraToolsTrame {

	/**
	 * Cette méthode génère une trame pour créer un utilisateur Zallara
	 * 
	 * @param qtuser
	 *            ZallaraToolsUser
	 * @return String trameZallaraTools
	 */
	public String getTrameCreateUserZallaraTools(ZallaraToolsUser qtuser) {

		String trame = "";

		// Name and group are always written; a null one is written as the text [null].
		trame += " USR USER OBJ ADD [" + surUneLigne(qtuser.getName()) + "] [" + surUneLigne(qtuser.getGroupName()) + "]" + "\r\n";
		trame += " {\r\n";

		// On creation, null fields are left out of the block entirely.
		if (qtuser.getPassword() != null) {
			trame += " PASSWORD [" + OsysCryptTool.crypteChaine(qtuser.getPassword()) + "]" + "\r\n";
		}

		if (qtuser.getLanguage() != null) {
			trame += " LANG [" + surUneLigne(qtuser.getLanguage()) + "]" + "\r\n";
		}

		if (qtuser.getHost() != null) {
			trame += " HOST [" + surUneLigne(qtuser.getHost()) + "]" + "\r\n";
		}

		if (qtuser.getDpi() != null) {
			trame += " DPI [" + surUneLigne(qtuser.getDpi())  + "]" + "\r\n";
		}

		if (qtuser.getDefaultPage() != null) {
			// Unlike the other fields, WIN_NAME is written without square brackets.
			trame += " WIN_NAME " + surUneLigne(qtuser.getDefaultPage()) + "\r\n";
		}

		trame += " }\r\n";
		return trame;
	}

	/**
	 * Cette méthode génère une trame pour modifier un utilisateur dans ZallaraTools
	 * 
	 * @param qtuser
	 *            ZallaraToolsUser
	 * @return String trameZallaraTools
	 */
	public String getTrameUpdateUserZallaraTools(ZallaraToolsUser qtuser) {

		String trame = "";

		trame += " USR USER OBJ SET [" + surUneLigne(qtuser.getName()) + "] [" + surUneLigne(qtuser.getGroupName()) + "]" + "\r\n";
		trame += " {\r\n";

		// The PASSWORD line is always sent on update, as [] when the password is null.
		trame += " PASSWORD [";
		if (qtuser.getPassword() != null) {
			trame += OsysCryptTool.crypteChaine(qtuser.getPassword());
		}
		trame += "]\r\n";

		if (qtuser.getLanguage() != null) {
			trame += " LANG [" + surUneLigne(qtuser.getLanguage()) + "]" + "\r\n";
		}

		if (qtuser.getHost() != null) {
			trame += " HOST [" + surUneLigne(qtuser.getHost()) + "]" + "\r\n";
		}

		if (qtuser.getDpi() != null) {
			trame += " DPI [" + surUneLigne(qtuser.getDpi()) + "]" + "\r\n";
		}

		if (qtuser.getDefaultPage() != null) {
			trame += " WIN_NAME " + surUneLigne(qtuser.getDefaultPage()) + "\r\n";
		}
		trame += " }\r\n";
		return trame;

	}

	/**
	 * Cette méthode génère la trame pour récupérer la liste des utilisateurs connectés
	 * 
	 * @return String trameZallaraTools
	 */
	public String getTrameGetListTerminalsConnected() {

		String trame = "";

		trame += "LST_USER_CONNECT";

		return trame;
	}

	/**
	 * Cette méthode génère la trame pour récupérer les infos d'une console ZallaraTools
	 * 
	 * @param nameWindow nom de la console
	 * @return String trameZallaraTools
	 */
	public String getTrameGetInfoWindow(String nameWindow) {

		String trame = "";

		// A null name gives "CONS FIND null".
		trame += "CONS FIND " + surUneLigne(nameWindow); 

		return trame;
	}

	
	/**
	 * Cette méthode permet de générer la trame pour supprimer un utilisateur de ZallaraTools
	 * 
	 * @param userName String
	 * @param nomGroupe String
	 * @return String trame
	 */
	public String getTrameDeleteUser(String userName,String nomGroupe) {
		
		String trame = "";
		
		// A null name or group is written as [null].
		trame += " USR USER OBJ DEL [" + surUneLigne(userName) + "] ["+ surUneLigne(nomGroupe) +"]" + " \r\n";
		
		return trame;
	}

	/**
	 * Valeur d'un champ de trame, sans retour chariot ni saut de ligne.
	 * 
	 * @param valeur valeur du champ
	 * @return String valeur sur une seule ligne
	 */
	private static String surUneLigne(Object valeur) {
		// Takes Object so that any value is printed with String.valueOf.
		return StringUtils.replaceChars(String.valueOf(valeur), "\r\n", "");
	}

}
