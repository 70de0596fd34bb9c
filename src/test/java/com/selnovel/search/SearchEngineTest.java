/*
 * Drives the search module end to end: the controller over HTTP on a random port, and the service,
 * repository and scheduler beans directly. Results are checked through the search endpoint against
 * a live database and Solr core. Report rows are written with JdbcTemplate, and assertions match
 * text in the status line that doSearchInSearchEngine builds, such as "Total Record Found 1 in (".
 * Indexed documents stay in the core between tests, so each test searches for words that no other
 * test indexes.
 */
package com.selnovel.search;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import atg.taglib.json.util.JSONException;

import com.selnovel.search.bizservice.SearchEngineDeltaIndexScheduler;
import com.selnovel.search.bizservice.SearchEngineService;
import com.selnovel.search.repository.SearchEngineRepository;
import com.selnovel.shared.dataengine.report.ArtReportUI;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;

/**
 * The module's jobs over HTTP, against the MariaDB and the Solr stand-in that stubs/services starts.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SearchEngineTest {

	private static final String PATH = "/SearchEngineController/";

	@Autowired
	TestRestTemplate rest;

	@Autowired
	JdbcTemplate jdbc;

	@Autowired
	SearchEngineService service;

	@Autowired
	SearchEngineRepository repository;

	@Autowired
	SearchEngineDeltaIndexScheduler scheduler;

	private void report(String id, String name) {
		// Deleting first lets a rerun insert the same id without a key clash; updated_date gets
		// the current time.
		jdbc.update("delete from art_reportui where report_id = ?", id);
		jdbc.update("insert into art_reportui (report_id, report_name, updated_date) values (?, ?, ?)", id, name, new Date());
	}

	/** Posts the form as curl does: UTF-8 bytes, no charset named. */
	private ResponseEntity<String> search(String words) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		// The words are sent as percent-encoded UTF-8; for example, café becomes caf%C3%A9, which
		// the server has to decode as UTF-8 to match.
		String form = "oprationType=en&searchString=" + URLEncoder.encode(words, StandardCharsets.UTF_8);
		return rest.postForEntity(PATH + "getSearchResult", new HttpEntity<>(form, headers), String.class);
	}

	@Test
	void doIndexingMakesReportsSearchable() {
		report("test-walrus", "Walrus Inventory");
		assertThat(rest.getForEntity(PATH + "doIndexing", String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// The walrus report must match exactly once, under the document id that carries the
		// ArtReportUI prefix.
		assertThat(search("walrus").getBody()).contains("Total Record Found 1 in (", "ArtReportUI_test-walrus");
		// *:* matches every document, so at least the report indexed above must be counted.
		assertThat(search("*:*").getBody()).contains("ArtReportUI_").doesNotContain("Total Record Found 0 ");
		// An unbalanced parenthesis is a Solr syntax error and must give a non-OK status, not an
		// empty result.
		assertThat(search("reportName:(").getStatusCode()).isNotEqualTo(HttpStatus.OK);
	}

	@Test
	void uploadedFileIsFoundUntilItsIndexIsDeleted(@TempDir Path dir) throws Exception {
		Path file = Files.writeString(dir.resolve("narwhal-notes.txt"), "narwhal café census");
		LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		form.add("file", new FileSystemResource(file));
		rest.postForEntity(PATH + "uploadNewFile", form, String.class);
		// The file name is the document's id, so it appears in the raw result.
		assertThat(search("café").getBody()).contains("Total Record Found 1 in (", "narwhal-notes.txt");

		// The request body is the file name, which is the id the upload gave the document.
		assertThat(rest.postForObject(PATH + "deleteFileId", "narwhal-notes.txt", String.class))
				.isEqualTo("{\"success\":\"true\",\"message\":\"File index deleted successfully.\"}");
		// Zero hits for a word found only in that file shows the delete was committed.
		assertThat(search("narwhal").getBody()).contains("Total Record Found 0 ");
	}

	@Test
	void availableLanguagesAreTheConfiguredOnes() {
		// The response must match the configured language array exactly, order included.
		assertThat(rest.postForObject(PATH + "getAvailableLanguages", null, String.class)).isEqualTo("[\"en\",\"fr\",\"de\",\"hi\"]");
	}

	@Test
	void deltaIndexingFindsReportChangedAfterFullIndexing() throws Exception {
		report("test-puffin", "Puffin Budget");
		// The full run sets the delta cutoff to its own start time.
		service.initIndexing(null);
		// Stamping two seconds ahead puts updatedDate strictly after the cutoff that initIndexing
		// just set, which the strict after check requires.
		jdbc.update("update art_reportui set report_name = ?, updated_date = ? where report_id = ?",
				"Puffin Ledger", new Date(System.currentTimeMillis() + 2000), "test-puffin");
		scheduler.run();
		// Only the new name contains "ledger", so a hit shows that the delta run re-indexed the
		// report.
		assertThat(search("ledger").getBody()).contains("Total Record Found 1 in (", "Puffin Ledger");
	}

	@Test
	void indexUpdateAndDeleteChangeWhatSearchFinds() throws Exception {
		service.doIndex("Note", "{\"id\":\"7\",\"title\":\"lemur\"}");
		assertThat(search("lemur").getBody()).contains("Total Record Found 1 in (", "Note_7");
		// The same entity and id map to Note_7, so the update replaces the document and "lemur"
		// stops matching.
		service.updateIndex("Note", "{\"id\":\"7\",\"title\":\"gecko\"}");
		assertThat(search("lemur").getBody()).contains("Total Record Found 0 ");
		assertThat(search("gecko").getBody()).contains("Note_7");
		service.deleteIndex("Note", "7");
		assertThat(search("gecko").getBody()).contains("Total Record Found 0 ");
		// Without an id, doIndex fails while composing the document id, before anything is sent.
		assertThrows(JSONException.class, () -> service.doIndex("Note", "{\"title\":\"ibis\"}"));
	}

	@Test
	void reportsByIdsAreOnlyThoseListed() {
		report("test-heron", "Heron Count");
		report("test-otter", "Otter Count");
		// Only the listed id must come back, even though the otter row also exists.
		List<ArtReportUI> reports = repository.getReportConfidByIds(new ArrayList<>(List.of("test-heron")));
		assertThat(reports).extracting(ArtReportUI::getReport_id).containsExactly("test-heron");
	}
}
