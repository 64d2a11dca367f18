/*
 * Declares an empty class with no fields or methods.
 */
package com.cylarex.gamelauncher0.util;

public class AppsAdapterr {
}
