/*
 * Mutable holder of the host and the two ports that the server and internal connectors read, plus
 * a web server host, port and consoles address; the web server fields keep their initial defaults
 * until a setter changes them.
 */
package com.raldafen.zallara.tomcat.quartistools;

/**
 * Informations nécessaires pour se connecter à ZallaraTools (hôte et ports)
 *
 */
public class ZallaraToolsSetup {

	/**
	 * The only constructor always overwrites this host and the two ports below.
	 */
	protected String hostname = "localhost";

	protected int serverPort = 5060;
	
	protected int internalPort = 5070;
	
	protected String serverTomcat = "localhost";
	
	protected int portTomcat = 8383;
	
	protected String urlConsoles = "";

	/**
	 * The internal port comes before the server port, the reverse of the field order; swapping the
	 * arguments would send each connector to the other's port.
	 */
	public ZallaraToolsSetup(String hostname, int internalPort, int serverPort) {
		this.hostname = hostname;
		this.serverPort = serverPort;
		this.internalPort = internalPort;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getInternalPort() {
		return internalPort;
	}

	public void setInternalPort(int internalPort) {
		this.internalPort = internalPort;
	}

	public String getServerTomcat() {
		return serverTomcat;
	}

	public void setServerTomcat(String serverTomcat) {
		this.serverTomcat = serverTomcat;
	}

	public int getPortTomcat() {
		return portTomcat;
	}

	public void setPortTomcat(int portTomcat) {
		this.portTomcat = portTomcat;
	}

	public String getUrlConsoles() {
		return urlConsoles;
	}

	public void setUrlConsoles(String urlConsoles) {
		this.urlConsoles = urlConsoles;
	}

}
