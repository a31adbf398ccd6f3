// Stand-in for Minecraft that lets this mod run: Properties, the block-state properties the blocks use.
package net.minecraft;

/**
 * Declares the block-state properties as named value lists. Half, hinge, part, type and face take
 * strings here, where Minecraft uses enum values.
 */
public final class class_2741 {
	public static final class_2769<class_2350> field_12481 = new class_2769<>("facing",
			class_2350.NORTH, class_2350.SOUTH, class_2350.WEST, class_2350.EAST);
	public static final class_2769<class_2350> field_12525 = new class_2769<>("facing", class_2350.values());
	public static final class_2769<Boolean> field_16561 = new class_2769<>("hanging", true, false);
	public static final class_2769<String> field_12506 = new class_2769<>("type", "single", "left", "right");

	public static final class_2769<Boolean> OPEN = new class_2769<>("open", true, false);
	public static final class_2769<Boolean> POWERED = new class_2769<>("powered", true, false);
	public static final class_2769<Boolean> OCCUPIED = new class_2769<>("occupied", true, false);
	public static final class_2769<String> DOUBLE_BLOCK_HALF = new class_2769<>("half", "upper", "lower");
	public static final class_2769<String> BLOCK_HALF = new class_2769<>("half", "top", "bottom");
	public static final class_2769<String> DOOR_HINGE = new class_2769<>("hinge", "left", "right");
	public static final class_2769<String> BED_PART = new class_2769<>("part", "head", "foot");
	public static final class_2769<String> SLAB_TYPE = new class_2769<>("type", "top", "bottom", "double");
	public static final class_2769<String> BLOCK_FACE = new class_2769<>("face", "floor", "wall", "ceiling");
	public static final class_2769<Integer> ROTATION = class_2769.ofInts("rotation", 0, 15);

	private class_2741() {
	}
}
