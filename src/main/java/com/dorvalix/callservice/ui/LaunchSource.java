/*
 * Tells AccessCode, through the "WhereFrom" extra, which screen started it; the CallService paths
 * send FROM_CALLSERVER.
 */
package com.dorvalix.callservice.ui;

public enum LaunchSource {
	FROM_APPSTART, 
	FROM_CALLSERVER
}
