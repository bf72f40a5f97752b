/*
 * Display size in pixels, 480 by 800 until UokoApplication's onCreate writes the real metrics.
 */
package com.velnevia.community;

public class ScreenSize {
	public static int width = 480;
	public static int height = 800;
	
}
