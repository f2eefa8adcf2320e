// Stand-in for the com.baidu.mapapi search SDK (not the SDK): details of one place (the stand-in never sends one).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
