/*
 * Holds one driver name, which property binding fills in through DatabaseConfig's getter.
 */
package com.selnovel.config.appsetUp;

public class ConnectionConfig {

	private String driverName;

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
}
