// Stand-in for Minecraft that lets this mod run: Box, a region that entities are looked up in.
package net.minecraft;

public final class class_238 {
	private final double minX, minY, minZ, maxX, maxY, maxZ;

	public class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		this.minX = Math.min(minX, maxX);
		this.minY = Math.min(minY, maxY);
		this.minZ = Math.min(minZ, maxZ);
		this.maxX = Math.max(minX, maxX);
		this.maxY = Math.max(minY, maxY);
		this.maxZ = Math.max(minZ, maxZ);
	}

	/** Min ends inclusive, max ends exclusive. */
	public boolean contains(double x, double y, double z) {
		return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
	}
}
