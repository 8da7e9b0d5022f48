// Stand-in for Baidu Map SDK's IndoorRouteResult (com.baidu.mapapi.search.route): the answer of an
// indoor route search (the stand-in makes none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
