/*
 * Runs one pass against a ZallaraTools server. It creates a user through the server port,
 * identifies it, updates it, reads the connected list and a console through the internal port,
 * then deletes the user. A non-zero ACK on create or delete becomes an exception that the catch
 * prints, and the finally disconnects both communicators. Three web-session entry points are then
 * tried in turn through webSession.
 */
import com.raldafen.zallara.tomcat.Constantes;
import com.raldafen.zallara.tomcat.exception.CreationUserZallaraToolsException;
import com.raldafen.zallara.tomcat.exception.SuppressionUserZallaraToolsException;
import com.raldafen.zallara.tomcat.quartistools.QTInternalCommunicator;
import com.raldafen.zallara.tomcat.quartistools.QTSrvCommunicator;
import com.raldafen.zallara.tomcat.quartistools.ZallaraToolsSetup;
import com.raldafen.zallara.tomcat.quartistools.ZallaraToolsUser;
import com.raldafen.zallara.tomcat.quartisweb.UserConnectSingleton;
import com.raldafen.zallara.tomcat.quartisweb.ZallaraUserStore;

import zallara.tomcat.quartisweb.ZallaraUserManager;

/**
 * Example: the part of a Tomcat web application that uses the library. It manages a ZallaraTools
 * user, reads the connected terminals and a console, then opens a web session each way the
 * library offers. Arguments: host, internal port, server port (localhost, 5070, 5060 by default).
 */
public class ZallaraWebExample {

	/**
	 * Lets each connect call, which throws checked exceptions, be passed as a lambda, which
	 * Runnable would not allow.
	 */
	private interface WebSession {
		void open() throws Exception;
	}

	public static void main(String[] args) throws Exception {
		// A non-numeric port argument makes parseInt throw before anything connects.
		String host = args.length > 0 ? args[0] : "localhost";
		int internalPort = args.length > 1 ? Integer.parseInt(args[1]) : 5070;
		int serverPort = args.length > 2 ? Integer.parseInt(args[2]) : 5060;
		ZallaraToolsSetup setup = new ZallaraToolsSetup(host, internalPort, serverPort);

		// Both communicators are built before the try, so a constructor that throws (the tests
		// expect IOException when nothing listens) ends main without reaching the finally.
		QTSrvCommunicator srv = new QTSrvCommunicator(setup);
		QTInternalCommunicator internal = new QTInternalCommunicator(setup);
		ZallaraToolsUser user = new ZallaraToolsUser();
		user.setName("exemple");
		user.setGroupName("atelier");
		user.setPassword("secret");
		user.setLanguage("fr");
		user.setDefaultPage("accueil");
		try {
			int code = srv.send_CreateUserZallaraTools(user);
			// 0 is the only accepted code; a refused create skips every later step of the try,
			// including the delete.
			if (code != 0) {
				throw new CreationUserZallaraToolsException("Création de " + user.getName() + " refusée", code);
			}
			System.out.println("create " + user.getName() + ": ACK " + code);
			System.out.println("identify: ACK " + srv.send_IdentifyOsysSrvUserType(user.getName(), user.getPassword(), "CONSOLE_WEB"));
			// Only the local object changes here; the update sends the whole user, and the
			// identify above used the old password.
			user.setPassword("nouveau");
			System.out.println("update: ACK " + srv.send_UpdateUserZallaraTools(user));

			System.out.println("identify " + Constantes.USER_SERVEUR_WEB + ": ACK " + internal.send_IdentifyOsysUserType(
					Constantes.USER_SERVEUR_WEB, Constantes.PASS_SERVEUR_WEB, Constantes.TYPE_SERVEUR_WEB));
			System.out.println("connected terminals: " + internal.send_GetConnectedWorkshopUsersXML());
			System.out.println("console accueil: " + internal.send_GetConsoleToolsXML("accueil"));

			code = srv.send_DeleteUser(user.getName(), user.getGroupName());
			if (code != 0) {
				throw new SuppressionUserZallaraToolsException("Suppression de " + user.getName() + " refusée", code);
			}
			System.out.println("delete: ACK " + code);
		} catch (CreationUserZallaraToolsException | SuppressionUserZallaraToolsException e) {
			// Only these two exceptions are caught; any other leaves main once the finally has
			// run.
			System.out.println(e.getMessage());
		} finally {
			srv.disconnect();
			internal.disconnect();
		}

		// The connect calls do not use either communicator, so they run after both are
		// disconnected.
		webSession("UserConnectSingleton", () -> UserConnectSingleton.getInstance().connect(user.getName(), "session-1", ""));
		// The lookup key is the same literal as the user name set above.
		webSession("ZallaraUserManager", () -> ZallaraUserManager.lookupUserConnectSingleton("exemple").connect(user.getName(), "session-2"));
		webSession("ZallaraUserStore", () -> ZallaraUserStore.getInstance().connect(user.getName(), ""));
	}

	/**
	 * Catches every Exception, unchecked ones included, so one refused way still lets the next one
	 * run.
	 */
	private static void webSession(String way, WebSession session) {
		try {
			session.open();
			System.out.println(way + ": connected");
		} catch (Exception e) {
			System.out.println(way + ": refused, " + e);
		}
	}

}
