// Stand-in for the AMap search SDK's WalkRouteResult: the answer to a walk route search, which the app never asks for.
package com.amap.api.services.route;

public class WalkRouteResult {
}
