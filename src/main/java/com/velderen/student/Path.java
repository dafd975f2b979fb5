/*
 * Holds the base addresses for the REST API, the web pages and the socket server, which the rest
 * of the app reads when building requests.
 */
package com.velderen.student;

public class Path {
    public static String URL = "https://school-portal.example/api/";
    public static String URLWeb = "https://school-portal.example/m/mockupmystudent/";
    public static String URLSocket = "https://school-portal.example:3000/";
}
