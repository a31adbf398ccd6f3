// Stand-in for Minecraft that lets this mod run: BlockPos, a block's whole-number position.
package net.minecraft;

/**
 * Holds a block's three whole-number coordinates and derives neighbours by adding offsets;
 * toString gives x y z separated by spaces, unlike Minecraft's BlockPos{x=…, y=…, z=…}.
 */
public final class class_2338 {
	private final int x;
	private final int y;
	private final int z;

	public class_2338(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static class_2338 method_49638(class_243 pos) {
		return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
	}

	public int method_10263() {
		return x;
	}

	public int method_10264() {
		return y;
	}

	public int method_10260() {
		return z;
	}

	public class_2338 method_10069(int dx, int dy, int dz) {
		return new class_2338(x + dx, y + dy, z + dz);
	}

	public class_2338 method_10093(class_2350 direction) {
		return method_10069(direction.method_10148(), direction.offsetY(), direction.method_10165());
	}

	public class_2338 method_10074() {
		return method_10069(0, -1, 0);
	}

	public class_2338 method_10084() {
		return method_10069(0, 1, 0);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
