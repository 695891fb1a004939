/*
 * Two tests. The first goes through both current singletons and also checks that a refused connect
 * leaves bob unconnected; the second checks only that the older ZallaraUserManager path reaches
 * the same licence check.
 */
package com.raldafen.zallara.tomcat.quartisweb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raldafen.zallara.tomcat.exception.NoLicenseException;

import org.junit.jupiter.api.Test;

import zallara.tomcat.quartisweb.ZallaraUserManager;

/**
 * The licence library refuses every licence, so each way into a web session ends in
 * NoLicenseException, caught by the handlers of the older type.
 */
class LicenceGateTest {

	@Test
	void connectIsRefusedWithoutLicence() {
		// The older type passes assertThrows for a subclass, so assertInstanceOf pins that the
		// newer package's exception is the one thrown.
		zallara.tomcat.NoLicenseException refused = assertThrows(zallara.tomcat.NoLicenseException.class,
				() -> UserConnectSingleton.getInstance().connect("bob", "s1", ""));
		assertInstanceOf(NoLicenseException.class, refused);
		// A refused connect must leave no record of bob under session s1.
		assertFalse(UserConnectSingleton.getInstance().isUserConnected("bob", "s1"));

		refused = assertThrows(zallara.tomcat.NoLicenseException.class,
				() -> ZallaraUserStore.getInstance().connect("bob", ""));
		assertInstanceOf(NoLicenseException.class, refused);
		assertFalse(ZallaraUserStore.getInstance().isUserConnected("bob"));
	}

	@Test
	void olderConnectReachesTheLicenceCheck() {
		// Only the older type is asserted on this path.
		assertThrows(zallara.tomcat.NoLicenseException.class,
				() -> ZallaraUserManager.lookupUserConnectSingleton("x").connect("bob", "s1"));
	}

}
