/*
 * A plain mutable holder that pairs an uploaded multipart file with a file id and a delimiter
 * string. No field is checked, so any of them may be null.
 */
package com.selnovel.search.model;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class FileUploadBean {

	private CommonsMultipartFile file;
	private String fileId;
	private String delimiter;

	public CommonsMultipartFile getFile() {
		return file;
	}

	public void setFile(CommonsMultipartFile file) {
		this.file = file;
	}

	public String getFileId() {
		return fileId;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}
