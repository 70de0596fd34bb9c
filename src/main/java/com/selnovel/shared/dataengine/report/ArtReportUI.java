/*
 * JPA entity for one report row: its string id, name and last-update time. SearchEngineServiceImpl
 * copies these into Solr documents, and updatedDate decides whether a delta run re-indexes the
 * report.
 */
package com.selnovel.shared.dataengine.report;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class ArtReportUI {

	@Id
	private String report_id;
	private String reportName;
	private Date updatedDate;

	public String getReport_id() {
		return report_id;
	}

	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}
}
