// Stand-in for the com.gtranslate Google Translate client, which no registry serves: it
// translates nothing and returns the text as it is.
package com.gtranslate;

public class Translator {

	private static final Translator INSTANCE = new Translator();

	public static Translator getInstance() {
		return INSTANCE;
	}

	public String translate(String text, String from, String to) {
		return text;
	}
}
