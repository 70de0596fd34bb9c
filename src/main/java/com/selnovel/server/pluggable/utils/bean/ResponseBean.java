package com.selnovel.server.pluggable.utils.bean;

import java.util.LinkedHashMap;

/**
 * A response's key and value pairs, written as one JSON object in the order added.
 */
public class ResponseBean extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public void add(String key, Object value) {
		put(key, value);
	}
}
