// Stand-in for the AMap search SDK's RideRouteResult: the answer to a ride route search, which the app never asks for.
package com.amap.api.services.route;

public class RideRouteResult {
}
