/*
 * Hands out the EntityManager that Spring injects from the persistence context, for code that
 * needs direct JPA access.
 */
package com.selnovel.server.pluggable.utils.helper;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;

@Component
public class ResourceFactoryManagerHelper {

	@PersistenceContext
	private EntityManager entityManager;

	public EntityManager getResource() {
		return entityManager;
	}
}
