// Stand-in for the AMap search SDK's BusRouteResult: the answer to a bus route search, which the app never asks for.
package com.amap.api.services.route;

public class BusRouteResult {
}
