/*
 * Writes entities, database reports and uploaded files into a Solr core, and runs queries against
 * it. Entity and report writes go through update, which commits and waits for the new searcher, so
 * a search that follows sees the change. Full and delta report indexing share indexReports and the
 * lastIndexed cutoff: a delta run takes only reports whose updatedDate is after the start of the
 * previous run. Solr and I/O failures in update and in search are rethrown as JSONException.
 */
package com.selnovel.search.bizservice;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.selnovel.search.repository.SearchEngineRepository;
import com.selnovel.shared.dataengine.report.ArtReportUI;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.NoOpResponseParser;
import org.apache.solr.client.solrj.request.AbstractUpdateRequest;
import org.apache.solr.client.solrj.request.ContentStreamUpdateRequest;
import org.apache.solr.client.solrj.request.QueryRequest;
import org.apache.solr.client.solrj.request.UpdateRequest;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.common.util.NamedList;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps the Solr core's documents: one per indexed entity, with id entityName + "_" + the entity's
 * id, and one per uploaded file, with the file's name as id.
 */
@Service
public class SearchEngineServiceImpl implements SearchEngineService {

	/**
	 * Prefix for report documents, so their ids follow the same entityName_id scheme that doIndex
	 * and deleteIndex use.
	 */
	private static final String REPORT_ENTITY = "ArtReportUI";

	@Autowired
	SolrClient solrClient;

	@Autowired
	SearchEngineRepository searchEngineRepository;

	/**
	 * Start time of the last full or delta indexing run; null before the first.
	 */
	private volatile Date lastIndexed;

	@Override
	public void doIndex(String entityName, String serializedEntity) throws JSONException {
		JSONObject entity = new JSONObject(serializedEntity);
		SolrInputDocument document = new SolrInputDocument();
		// Copies each key of the entity into a field of the same name, with the value read as a
		// string.
		for (Iterator<?> keys = entity.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			document.setField(key, entity.getString(key));
		}
		// Set after the loop, so it overwrites the entity's own id field. For example, entity Note
		// with id 7 becomes Note_7. When the entity has no id this throws JSONException before
		// anything is sent to Solr.
		document.setField("id", entityName + "_" + entity.getString("id"));
		document.setField("entityName", entityName);
		update(new UpdateRequest().add(document));
	}

	@Override
	public void updateIndex(String entityName, String serializedEntity) throws JSONException {
		// Adding a document whose id already exists replaces that document in Solr, so re-indexing
		// is enough to update it.
		doIndex(entityName, serializedEntity);
	}

	@Override
	public void deleteIndex(String entityName, String id) throws JSONException {
		// Deletes by the same composed id that doIndex writes. An id that was never indexed
		// deletes nothing.
		update(new UpdateRequest().deleteById(entityName + "_" + id));
	}

	@Override
	public void deleteFileIndex(JSONObject fileIndexDetails, String baseURL) throws JSONException {
		// fileId is the file name that uploadFilesInSolr stored as the document id.
		update(new UpdateRequest().deleteById(fileIndexDetails.getString("fileId")));
	}

	@Override
	public void initIndexing(String baseURL) throws Exception {
		indexReports(null);
	}

	@Override
	public void doDeltaIndexing() throws Exception {
		// lastIndexed is null before any run, so the first delta run indexes every report.
		indexReports(lastIndexed);
	}

	/**
	 * Indexes the reports updated after since, or all of them when since is null.
	 */
	private void indexReports(Date since) throws JSONException {
		// Taken before the reports are read, so a report changed during this run is newer than the
		// next cutoff and gets picked up again rather than missed.
		Date start = new Date();
		UpdateRequest request = new UpdateRequest();
		for (ArtReportUI report : searchEngineRepository.getReportDetails()) {
			// A report with no updatedDate is indexed only in full runs. The check is strict: a
			// report stamped exactly at the cutoff is skipped.
			if (since == null || report.getUpdatedDate() != null && report.getUpdatedDate().after(since)) {
				SolrInputDocument document = new SolrInputDocument();
				document.setField("id", REPORT_ENTITY + "_" + report.getReport_id());
				document.setField("entityName", REPORT_ENTITY);
				document.setField("report_id", report.getReport_id());
				document.setField("reportName", report.getReportName());
				document.setField("updatedDate", report.getUpdatedDate());
				request.add(document);
			}
		}
		// All matching reports are sent in one request with one commit, and the commit is still
		// sent when nothing matched.
		update(request);
		// Set only after update succeeds. If update throws, the cutoff stays where it was and the
		// next delta run retries the same reports.
		lastIndexed = start;
	}

	private void update(UpdateRequest request) throws JSONException {
		try {
			// With waitFlush and waitSearcher both true, this returns only after the committed
			// changes are searchable.
			request.setAction(AbstractUpdateRequest.ACTION.COMMIT, true, true).process(solrClient);
		} catch (SolrServerException | IOException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public NamedList<Object> uploadFilesInSolr(File file, Map<String, String> metadata) throws IOException, SolrServerException {
		// Solr's extraction handler parses the file's content into indexable text.
		ContentStreamUpdateRequest request = new ContentStreamUpdateRequest("/update/extract");
		request.addFile(file, null);
		// The file name becomes the document id, so uploading another file with the same name
		// replaces it, and deleteFileIndex removes it by that name.
		request.setParam("literal.id", file.getName());
		// Each metadata entry becomes a literal field; for example, author=x sets the field author
		// to x.
		metadata.forEach((key, value) -> request.setParam("literal." + key, value));
		request.setAction(AbstractUpdateRequest.ACTION.COMMIT, true, true);
		// The request is sent directly rather than through update, so IOException and
		// SolrServerException reach the caller unwrapped.
		return solrClient.request(request);
	}

	@Override
	public JSONObject doSearchInSearchEngine(JSONObject searchCriteria, String applicationBaseUrl) throws JSONException {
		// searchStr is passed to Solr as written, so a malformed query fails in Solr and surfaces
		// as JSONException.
		QueryRequest request = new QueryRequest(new SolrQuery(searchCriteria.getString("searchStr")));
		// Keeps Solr's raw body under "response" in the requested writer format; the parsing below
		// needs that format to be JSON.
		request.setResponseParser(new NoOpResponseParser(searchCriteria.getString("returnType")));
		String response;
		try {
			response = (String) solrClient.request(request).get("response");
		} catch (SolrServerException | IOException e) {
			throw new JSONException(e);
		}
		JSONObject solrResponse = new JSONObject(response);
		JSONObject result = new JSONObject();
		// For example, numFound 3 and QTime 12 give "Total Record Found 3 in (12 milisecond)".
		result.put("status", "Total Record Found " + solrResponse.getJSONObject("response").get("numFound")
				+ " in (" + solrResponse.getJSONObject("responseHeader").get("QTime") + " milisecond)");
		result.put("actualResult", response);
		return result;
	}
}
