/*
 * Gives read access to the search engine and database setting groups that AppConfiguration binds.
 */
package com.selnovel.config.appsetUp.interfaces;

import com.selnovel.config.appsetUp.DatabaseConfig;
import com.selnovel.config.appsetUp.SearchEngineConfig;

public interface AppConfigurationInterface {

	SearchEngineConfig getSearchEngineConfig();

	DatabaseConfig getDatabaseConfig();

}
