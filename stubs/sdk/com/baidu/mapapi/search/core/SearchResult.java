// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the base of search results.
package com.baidu.mapapi.search.core;

import java.util.List;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}

	/** RESULT_NOT_FOUND when the lookup failed (null) or found nothing. */
	protected static ERRORNO errorOf(List<?> found) {
		return found == null || found.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}
}
