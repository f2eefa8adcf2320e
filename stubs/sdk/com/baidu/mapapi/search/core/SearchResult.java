// Stand-in for the com.baidu.mapapi search SDK (not the SDK): the base of search results.
package com.baidu.mapapi.search.core;

import java.util.List;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}

	/** NETWORK_ERROR when the lookup failed (null), RESULT_NOT_FOUND when it found nothing. */
	protected static ERRORNO errorOf(List<?> found) {
		if (found == null) {
			return ERRORNO.NETWORK_ERROR;
		}
		return found.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}
}
