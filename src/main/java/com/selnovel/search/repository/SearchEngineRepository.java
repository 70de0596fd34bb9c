/*
 * Read access to report records, either all of them or those whose ids appear in a given list.
 */
package com.selnovel.search.repository;

import com.selnovel.shared.dataengine.report.ArtReportUI;

import java.util.ArrayList;
import java.util.List;

public interface SearchEngineRepository {

	List<ArtReportUI> getReportDetails();

	List<ArtReportUI> getReportConfidByIds(ArrayList<String> reportIds);

}
