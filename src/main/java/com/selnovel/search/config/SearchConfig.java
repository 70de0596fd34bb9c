/*
 * Registers the delta-index scheduler and the multipart resolver. The scheduler's timer starts
 * when the context initialises the bean and is cancelled when the context shuts down.
 */
package com.selnovel.search.config;

import com.selnovel.search.bizservice.SearchEngineDeltaIndexScheduler;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Configuration
public class SearchConfig {

	/**
	 * The method is static, so Spring can create this bean without first building a SearchConfig
	 * instance.
	 */
	@Bean(initMethod = "init", destroyMethod = "destroy")
	public static SearchEngineDeltaIndexScheduler searchEngineDeltaIndexScheduler() {
		return new SearchEngineDeltaIndexScheduler();
	}

	/**
	 * Parses multipart requests with commons-fileupload, which FileUploadBean's CommonsMultipartFile needs.
	 */
	@Bean
	public CommonsMultipartResolver multipartResolver() {
		return new CommonsMultipartResolver();
	}

}
