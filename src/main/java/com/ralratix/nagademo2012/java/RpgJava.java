/*
 * Desktop start: registers the Java platform, reads assets from the assets folder, then runs the
 * game.
 */
package com.ralratix.nagademo2012.java;

import com.ralratix.nagademo2012.core.Rpg;

import playn.core.PlayN;
import playn.java.JavaPlatform;

public class RpgJava {

	public static void main(String[] args) {
		JavaPlatform platform = JavaPlatform.register();
		platform.assets().setPathPrefix("assets");
		PlayN.run(new Rpg());
	}
}
