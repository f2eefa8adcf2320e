// Stand-in for the com.baidu.mapapi map SDK (not the SDK): a point of interest on the map (the stand-in shows none).
package com.baidu.mapapi.map;

public class MapPoi {
}
