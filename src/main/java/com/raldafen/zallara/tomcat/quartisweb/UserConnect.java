package com.raldafen.zallara.tomcat.quartisweb;

import java.util.Date;

/**
 * One connected session: the login, the client IP, the time of last activity and the time of the
 * last acknowledgement.
 */
public class UserConnect 
{

	/**
	 * nom de l'utilisateur
	 */
	private String login;
	
	/**
	 * adresse ip de l'utilisateur
	 */
	private String ip;
	
	/**
	 * date de la derniere activite
	 */
	private Date date;
	
	/**
	 * date de la derniere demande
	 */
	private Date ack;

	
	/**
	 * @param login login de la connexion
	 */
	public UserConnect(String login)
	{
		super();
		this.login = login;
		// An empty IP rather than null when the caller gives none.
		this.ip = "";
		// Both timestamps start at creation, so a new connection counts as active until the
		// inactivity sweep compares against date.
		this.date = new Date();
		this.ack = new Date();
	}

	/**
	 * @param login
	 * @param ip
	 */
	public UserConnect(String login, String ip)
	{
		super();
		this.login = login;
		this.ip = ip;
		this.date = new Date();
		this.ack = new Date();
	}
	
	
	/**
	 * @return login
	 */
	public String getLogin()
	{
		return login;
	}

	/**
	 * Modification du login
	 * 
	 * @param login
	 */
	public void setLogin(String login)
	{
		this.login = login;
	}

	/**
	 * @return date
	 */
	public Date getDate()
	{
		return date;
	}
	/**
	 * Modification de la date
	 */
	public void setDate()
	{
		this.date = new Date();
	}
	
	/**
	 * @return ack
	 */
	public Date getAck() 
	{
		return ack;
	}

	/**
	 * Modification du ack
	 * 
	 * @param ack date du ack
	 */
	public void setAck(Date ack) 
	{
		this.ack = ack;
	}
	
	/**
	 * @return Address ip
	 */
	public String getIp() 
	{
		return ip;
	}

	/**
	 * @param ip
	 */
	public void setIp(String ip) 
	{
		this.ip = ip;
	}

}
