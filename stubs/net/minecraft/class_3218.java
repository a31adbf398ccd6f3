// Stand-in for Minecraft that lets this mod run: ServerWorld, a world that also shows particles.
package net.minecraft;

public class class_3218 extends class_1937 {
	public class_3218() {
		super(false);
	}

	public int method_65096(class_2960 particle, double x, double y, double z, int count,
			double deltaX, double deltaY, double deltaZ, double speed) {
		log.accept("[particles] " + particle + " x" + count + " at " + x + " " + y + " " + z);
		return count;
	}
}
