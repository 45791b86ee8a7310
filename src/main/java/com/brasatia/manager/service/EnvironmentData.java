/*
 * Server host and port that each task reads once, in its constructor, to build its URL.
 */
package com.brasatia.manager.service;

public class EnvironmentData implements ServiceConstants {

	public static String ENVIRONMENT_PORT = "80";
	public static String ENVIRONMENT_IP = "203.0.113.10";
}
