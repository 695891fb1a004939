package com.raldafen.zallara.tomcat.quartistools.util;

import java.nio.charset.Charset;

/**
 * Outils de cryptage.
 */
public class OsysCryptTool {

	/**
	 * Crypte une chaîne de caractères.
	 * @param chaine chaîne à crypter
	 * @return chaîne cryptée
	 */
	public static String crypteChaineFUTUR(String chaine) {
		// Each char is encoded separately with the platform default charset, so the result depends
		// on that charset. A char taking n bytes gives 2n output chars. A supplementary character
		// is split into its two surrogate halves, each encoded alone. Empty input returns "", and
		// null throws.
		String crypte = "";

		// récupération des octets du mot de passe.
		int longueurChaine = chaine.length();
		for (int i=0;i<longueurChaine;i++) {
			char currentChar = chaine.charAt(i);
			String currentCharStr = String.valueOf(currentChar);
			// getBytes() has no charset here: with a UTF-8 default, 'é' gives two bytes and four
			// output chars, where crypteChaine gives two.
			byte[] chaineBytes = currentCharStr.getBytes();
			int l_longueur = chaineBytes.length;
			byte[] crypteBytes = new byte[l_longueur * 2];
			int l_indiceCrypted = 0;

		// Crypte chaque caractère :
		// On décompose chaque caractère de la chaîne à coder en un premier quartet (chiffre) et un deuxième quartet, que l'on représente sous la forme d'un caractère
		// en ajoutant 32 à la valeur décimale de chaque quartet.
		for (int l_indice = 0; l_indice < l_longueur; l_indice++) {
			// Same per-byte transform as crypteChaine; byte i fills output positions 2i and 2i+1.
			l_indiceCrypted = l_indice * 2;
			//On convertit le caractère à coder en un nombre entier
			byte l_caractere = chaineBytes[l_indice];
			// on supprime les 24 premiers bits (à 0) du nombre entier
			l_caractere = (byte) (l_caractere & 0xFF);
			// 11 = 3 (binaire) b1b2 de caractere (on prend deux bits que l'on symbolise par b1b2)
			int l_carry = l_caractere & 0x03;
			// On fait un décalage vers la droite de deux bits sur le caractere (on symbolise cette opération par b1b2b3 ;
			// attention, il s'agit de trois bits car b1b2 ont été supprimés du caractere à l'étape précédente).
			l_caractere = (byte) (l_caractere >>> 2);
			// Ensuite, on fait un ET bit à bit avec 63 (= 111111 en binaire) sur les six (le nombre de zéros ajoutés a la longueur attendu) premiers bits du caractere :
			// 111111 == 63 (décimal)
			l_caractere = (byte) ((l_caractere & 0x3F) + (l_carry * 64));
			// On peut maintenant déterminer les deux quartets (chiffres) qui représentent le code décimal de chaque quartet du caractere.
			byte l_quartet1 = (byte) ((l_caractere & 0xFF) / 16);
			byte l_quartet2 = (byte) ((l_caractere & 0xFF) % 16);
			l_quartet1 = (byte) (l_quartet1 + 32);
			l_quartet2 = (byte) (l_quartet2 + 32);
			crypteBytes[l_indiceCrypted] = l_quartet1;
			crypteBytes[l_indiceCrypted + 1] = l_quartet2;
		}

			// Each char's pair block is appended as it is produced, so output order follows input
			// order.
			crypte += new String (crypteBytes);
		}
		return crypte;
	}

	/**
	 * Crypte une chaîne de caractères.
	 * @param chaine chaîne à crypter
	 * @return chaîne cryptée
	 */
	public static String crypteChaine(String chaine) {
		// récupération des octets du mot de passe.
		byte[] chaineBytes = chaine.getBytes(Charset.forName("windows-1252"));

		// The fixed windows-1252 charset makes the output independent of the platform. Each char
		// becomes one byte. Chars outside that charset become its replacement byte and cannot be
		// told apart afterwards. Empty input gives "", and null throws NullPointerException.
		int l_longueur = chaineBytes.length;
		// Two output bytes per input byte, so the result is exactly twice the byte count.
		byte[] crypteBytes = new byte[l_longueur * 2];
		int l_indiceCrypted = 0;

		// Crypte chaque caractère :
		// On décompose chaque caractère de la chaîne à coder en un premier quartet (chiffre) et un deuxième quartet, que l'on représente sous la forme d'un caractère
		// en ajoutant 32 à la valeur décimale de chaque quartet.
		for (int l_indice = 0; l_indice < l_longueur; l_indice++) {
			l_indiceCrypted = l_indice * 2;
			//On convertit le caractère à coder en un nombre entier
			byte l_caractere = chaineBytes[l_indice];
			// on supprime les 24 premiers bits (à 0) du nombre entier
			l_caractere = (byte) (l_caractere & 0xFF);
			// 11 = 3 (binaire) b1b2 de caractere (on prend deux bits que l'on symbolise par b1b2)
			int l_carry = l_caractere & 0x03;
			// On fait un décalage vers la droite de deux bits sur le caractere (on symbolise cette opération par b1b2b3 ;
			// attention, il s'agit de trois bits car b1b2 ont été supprimés du caractere à l'étape précédente).
			l_caractere = (byte) (l_caractere >>> 2);
			// Ensuite, on fait un ET bit à bit avec 63 (= 111111 en binaire) sur les six (le nombre de zéros ajoutés a la longueur attendu) premiers bits du caractere :
			// 111111 == 63 (décimal)
			l_caractere = (byte) ((l_caractere & 0x3F) + (l_carry * 64));
			// On peut maintenant déterminer les deux quartets (chiffres) qui représentent le code décimal de chaque quartet du caractere.
			byte l_quartet1 = (byte) ((l_caractere & 0xFF) / 16);
			// The steps above rotate the byte right by two bits. For '1' = 0x31: carry 1, 0x31>>>2
			// = 0x0C, 0x0C + 64 = 0x4C, nibbles 4 and 12, giving "$,". A byte of 0x80 or more is
			// negative, so the shift works on its sign-extended int, and the & 0x3F is what clears
			// the copied sign bits. For '²' = 0xB2: carry 2, 0x2C + 128 = 0xAC, nibbles 10 and 12,
			// giving "*,", the value main expects.
			byte l_quartet2 = (byte) ((l_caractere & 0xFF) % 16);
			// Each nibble is 0..15, so every output byte lies in 32..47, from space to '/'.
			l_quartet1 = (byte) (l_quartet1 + 32);
			l_quartet2 = (byte) (l_quartet2 + 32);
			crypteBytes[l_indiceCrypted] = l_quartet1;
			// The rotation is one-to-one, so distinct bytes give distinct pairs. A pair maps back
			// as ((c1-32)*16 + (c2-32)) rotated left by two bits.
			crypteBytes[l_indiceCrypted + 1] = l_quartet2;
		}

		// All bytes are ASCII, so an ASCII-compatible default charset decodes them one char per
		// byte.
		return new String (crypteBytes);
	}

	/**
	 * Pour les tests.
	 * @param args argumnets
	 * @throws Exception exception de test
	 */
	public static void main(String[] args) throws Exception {
		// Prints results for checking by eye; nothing is asserted. The "attendu" texts are
		// expected outputs: '€' is 0x80 in windows-1252 and gives '"' followed by a space.
		String passeuro = "€";
		System.out.println("passeuro> " + passeuro + "(attendu \" )" + "\r\n"+ crypteChaine(passeuro));
		String passinterogation = "?";
		System.out.println("passinterogation> " + passinterogation + "\r\n"+ crypteChaine(passinterogation));
		String pass123 = "123";
		System.out.println("pass123> " + pass123 + "\r\n"+ crypteChaine(pass123));
		String passComplique = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ²&é\"'(-è_çà)=^$ù*,;:!°+¨£%µ?./§*~#{[|`^@]}€âêûîô¤\\";
		System.out.println("passComplique> " + passComplique + "\r\n"+ crypteChaine(passComplique));
		String passComplique01 = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ²";
		System.out.println("passComplique01> " + passComplique01 + "\r\n"+ crypteChaine(passComplique01));

		String passAutre = "&";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "\"";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "'";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "(";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "-";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "_";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = ")";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "=";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "^";
		System.out.println("passAutre> " + passAutre + "attendu )')" + "\r\n"+ crypteChaine(passAutre));
		passAutre = "$";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "*";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = ",";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = ";";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = ":";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "!";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "+";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "%";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "?";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = ".";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "/";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "*";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "~";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "#";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "{";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));

		passAutre = "[";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "|";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "`";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "\\";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "^";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "@";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "]";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "}";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));

		System.out.println("Caractères mal cryptés (sur 4 caractères) mais maintenant c est bon"); 
		String passCarre = "²";
		System.out.println("passCarre> " + passCarre + "(attendu *,)" + "\r\n"+ crypteChaine(passCarre));
		passAutre = "è";
		System.out.println("passAutre> " + passAutre + " (attendu #*)" + "\r\n"+ crypteChaine(passAutre));
		passAutre = "ç";
		System.out.println("passAutre> " + passAutre + " (attendu /))" + "\r\n"+ crypteChaine(passAutre));
		passAutre = "à";
		System.out.println("passAutre> " + passAutre + "" + "\r\n"+ crypteChaine(passAutre));
		passAutre = "ù";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "°";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "¨";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "£";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "µ";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "§";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "€";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "¤";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "â";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "ê";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "û";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "î";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
		passAutre = "ô";
		System.out.println("passAutre> " + passAutre + "\r\n"+ crypteChaine(passAutre));
	}
}
