/*
 * Implements the report lookups as JPQL queries on an EntityManager fetched from the helper on
 * every call. The class-level @Transactional runs each call inside a Spring-managed transaction.
 */
package com.selnovel.search.repository;

import com.selnovel.server.pluggable.utils.helper.ResourceFactoryManagerHelper;
import com.selnovel.shared.dataengine.report.ArtReportUI;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class SearchEngineRepositoryImpl implements SearchEngineRepository {

	@Autowired
	ResourceFactoryManagerHelper entity;

	@Override
	public List<ArtReportUI> getReportDetails() {

		EntityManager entityManager = entity.getResource();
		Query query = entityManager.createQuery("select artReportUI from ArtReportUI artReportUI");
		// Every row is returned with no paging, as a raw list cast to the declared element type.
		return query.getResultList();
	}

	@Override
	public List<ArtReportUI> getReportConfidByIds(ArrayList<String> reportIds) {
		EntityManager entityManager = entity.getResource();
		// Rows match on the report_id attribute. Ids with no matching row add nothing, and
		// repeated ids do not repeat rows.
		Query query = entityManager.createQuery("select artReportUI from ArtReportUI artReportUI where artReportUI.report_id in :reportIds");
		query.setParameter("reportIds", reportIds);
		return query.getResultList();
	}

}
