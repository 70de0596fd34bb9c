/*
 * Starts the Spring Boot application, with component scanning and auto-configuration rooted at
 * com.selnovel.
 */
package com.selnovel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SearchEngineApplication {

	public static void main(String[] args) {
		SpringApplication.run(SearchEngineApplication.class, args);
	}

}
