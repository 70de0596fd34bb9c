/*
 * Groups the connection settings; binding fills the final instance in place.
 */
package com.selnovel.config.appsetUp;

public class DatabaseConfig {

	private final ConnectionConfig connectionConfig = new ConnectionConfig();

	public ConnectionConfig getConnectionConfig() {
		return connectionConfig;
	}
}
