/*
 * Exposes the bound app.* settings through AppConfigurationInterface. The nested setting objects
 * are created once and held in final fields, so property binding fills them through the getters
 * rather than replacing them, and callers always receive those same instances.
 */
package com.selnovel.config.appsetUp;

import com.selnovel.config.appsetUp.interfaces.AppConfigurationInterface;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The application's configuration, bound from the app.* entries of application.properties.
 */
@Component
@ConfigurationProperties("app")
public class AppConfiguration implements AppConfigurationInterface {

	private final SearchEngineConfig searchEngineConfig = new SearchEngineConfig();
	private final DatabaseConfig databaseConfig = new DatabaseConfig();

	@Override
	public SearchEngineConfig getSearchEngineConfig() {
		return searchEngineConfig;
	}

	@Override
	public DatabaseConfig getDatabaseConfig() {
		return databaseConfig;
	}
}
