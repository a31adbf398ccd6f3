// Stand-in for Minecraft that lets this mod run: Direction, the six faces and their turns.
package net.minecraft;

import java.util.Locale;

public enum class_2350 {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	public static final class_2350 field_11033 = DOWN;
	public static final class_2350 field_11036 = UP;
	public static final class_2350 field_11043 = NORTH;
	public static final class_2350 field_11035 = SOUTH;
	public static final class_2350 field_11039 = WEST;
	public static final class_2350 field_11034 = EAST;

	private final int offsetX;
	private final int offsetY;
	private final int offsetZ;

	class_2350(int offsetX, int offsetY, int offsetZ) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.offsetZ = offsetZ;
	}

	public int method_10148() {
		return offsetX;
	}

	public int offsetY() {
		return offsetY;
	}

	public int method_10165() {
		return offsetZ;
	}

	public class_2350 method_10153() {
		return values()[ordinal() ^ 1];
	}

	/** Clockwise seen from above: north, east, south, west. */
	public class_2350 method_10170() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public class_2350 method_10160() {
		return method_10170().method_10153();
	}

	public class_2351 method_10166() {
		return offsetX != 0 ? class_2351.X : offsetY != 0 ? class_2351.Y : class_2351.Z;
	}

	/** The direction whose lower-case name this is, or null. */
	public static class_2350 byName(String name) {
		for (class_2350 direction : values()) if (direction.toString().equals(name)) return direction;
		return null;
	}

	/** The horizontal direction a yaw in degrees looks to: 0 south, 90 west, 180 north, 270 east. */
	public static class_2350 fromYaw(double yaw) {
		return new class_2350[]{SOUTH, WEST, NORTH, EAST}[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
	}

	@Override
	public String toString() {
		return name().toLowerCase(Locale.ROOT);
	}

	public enum class_2351 {
		X, Y, Z;

		public boolean method_10179() {
			return this != Y;
		}
	}
}
