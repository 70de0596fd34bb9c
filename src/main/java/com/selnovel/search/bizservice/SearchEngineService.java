/*
 * Declares the search-engine operations used by the rest of the module. These cover indexing,
 * updating and deleting entities given as an entity name plus serialized text, and deleting file
 * indexes from JSON details. They also cover running searches from JSON criteria, full and delta
 * indexing, and uploading a file with string metadata to Solr.
 */
package com.selnovel.search.bizservice;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.util.NamedList;

public interface SearchEngineService {

	void doIndex(String entityName, String serializedEntity) throws JSONException;

	void deleteIndex(String entityName, String id) throws JSONException;

	void deleteFileIndex(JSONObject fileIndexDetails, String baseURL) throws JSONException;

	JSONObject doSearchInSearchEngine(JSONObject searchCriteria, String applicationBaseUrl) throws JSONException;

	void updateIndex(String entityName, String serializedEntity) throws JSONException;

	/**
	 * Called by the doIndexing endpoint with the base URL of its request.
	 */
	void initIndexing(String baseURL) throws Exception;

	/**
	 * The delta scheduler calls this on each timer tick and prints any exception it throws.
	 */
	void doDeltaIndexing() throws Exception;

	NamedList<Object> uploadFilesInSolr(File file, Map<String, String> metadata) throws IOException, SolrServerException;
}
