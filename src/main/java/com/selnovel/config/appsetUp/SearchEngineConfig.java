package com.selnovel.config.appsetUp;

public class SearchEngineConfig {

	/**
	 * The available languages, as a JSON array of codes.
	 */
	private String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
