// Stand-in for Minecraft that lets this mod run: DebugRenderer, which adds a box to the frame.
package net.minecraft;

import java.util.Locale;

public final class class_863 {
	private class_863() {
	}

	/** Corners inclusive. */
	public static void method_23104(class_4587 matrices, class_4597 consumers, class_2338 min, class_2338 max,
			float red, float green, float blue, float alpha) {
		consumers.boxes.add(String.format(Locale.ROOT, "box %s %s rgba %.2f %.2f %.2f %.2f", min, max, red, green, blue, alpha));
	}
}
