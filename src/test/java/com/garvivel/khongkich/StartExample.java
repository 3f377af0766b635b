/*
 * Runs a game session from a script, for watching by hand. The "steps" system property is split on
 * ';' and then on whitespace, and each step becomes one Play call. The scene number is printed
 * after each step. Without the property it waits 25 frames and saves splash.png.
 */
package com.garvivel.khongkich;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the steps given in the system property "steps" (separated by ';'):
 * tap X Y, drag X1 Y1 X2 Y2, back, wait N (frames), shot FILE. Each step is printed with the
 * scene it left the game in. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void play() throws Exception {
		Play play = Play.start();
		System.out.println("start -> scene " + play.scene());
		for (String step : System.getProperty("steps", "wait 25; shot splash.png").split(";")) {
			// A blank step, such as the gap in ";;", trims to "" and reaches the default case,
			// which throws.
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
				// A missing number throws ArrayIndexOutOfBoundsException, and a non-number throws
				// NumberFormatException, so a mistyped step ends the run.
				case "tap": play.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "drag": play.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]),
						Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
				case "back": play.back(); break;
				case "wait": play.frames(Integer.parseInt(w[1])); break;
				case "shot": play.shot(w[1]); break;
				default: throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(step.trim() + " -> scene " + play.scene());
		}
	}
}
