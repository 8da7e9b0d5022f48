// Stand-in for Baidu Map SDK's SuggestAddrInfo (com.baidu.mapapi.search.route): the places
// suggested when a search's start or end is ambiguous (the stand-in's nodes are points, never
// ambiguous, so it holds none).
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
}
