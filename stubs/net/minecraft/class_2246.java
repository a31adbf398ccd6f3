// Stand-in for Minecraft that lets this mod run: Blocks, every block the host knows, registered by id.
package net.minecraft;

/**
 * Registers only the blocks listed here, a small subset of Minecraft's Blocks. Their states leave
 * out the waterlogged property that the real chest, trapped chest, slab, ladder, lantern and wall
 * sign carry, so printed states are shorter.
 */
public final class class_2246 {
	private static final class_2769<class_2350> FACING = class_2741.field_12481;

	public static final class_2248 field_10124 = register("air", new class_2248());
	public static final class_2248 field_10034 = register("chest", new class_2248()
			.property(FACING, class_2350.NORTH).property(class_2741.field_12506, "single").slots(27));
	public static final class_2248 field_10380 = register("trapped_chest", new class_2248()
			.property(FACING, class_2350.NORTH).property(class_2741.field_12506, "single").slots(27));

	static {
		register("furnace", new class_2248().property(FACING, class_2350.NORTH).slots(3));
		for (String plain : new String[]{"stone", "cobblestone", "spruce_planks", "glass_pane", "crafting_table"}) {
			register(plain, new class_2248());
		}
		register("spruce_slab", new class_2248().property(class_2741.SLAB_TYPE, "bottom"));
		register("short_grass", new class_2261());
		register("tall_grass", new class_2320().property(class_2741.DOUBLE_BLOCK_HALF, "lower"));
		register("spruce_door", new class_2323().property(class_2741.DOUBLE_BLOCK_HALF, "lower").property(FACING, class_2350.NORTH)
				.property(class_2741.OPEN, false).property(class_2741.DOOR_HINGE, "left").property(class_2741.POWERED, false));
		register("red_bed", new class_2244().property(class_2741.BED_PART, "foot").property(FACING, class_2350.NORTH)
				.property(class_2741.OCCUPIED, false));
		register("torch", new class_2527());
		register("wall_torch", new class_2555().property(FACING, class_2350.NORTH));
		register("redstone_torch", new class_2459());
		register("redstone_wall_torch", new class_2458().property(FACING, class_2350.NORTH));
		register("oak_sign", new class_2508().property(class_2741.ROTATION, 0));
		register("oak_wall_sign", new class_2551().property(FACING, class_2350.NORTH));
		register("flower_pot", new class_2362());
		register("lantern", new class_3749().property(class_2741.field_16561, false));
		register("white_carpet", new class_2577());
		register("stone_pressure_plate", new class_2231());
		register("ladder", new class_2399().property(FACING, class_2350.NORTH));
		register("lever", new class_2341().property(class_2741.BLOCK_FACE, "wall").property(FACING, class_2350.NORTH)
				.property(class_2741.POWERED, false));
		register("oak_button", new class_2341().property(class_2741.BLOCK_FACE, "wall").property(FACING, class_2350.NORTH)
				.property(class_2741.POWERED, false).tags(class_3481.field_15493));
		register("white_wall_banner", new class_2546().property(FACING, class_2350.NORTH));
		register("skeleton_wall_skull", new class_2549().property(FACING, class_2350.NORTH));
		register("oak_trapdoor", new class_2533().property(FACING, class_2350.NORTH).property(class_2741.BLOCK_HALF, "bottom")
				.property(class_2741.OPEN, false));
		register("white_banner", new class_2215().property(class_2741.ROTATION, 0));
		register("skeleton_skull", new class_2484().property(class_2741.ROTATION, 0));
		register("end_rod", new class_5551().property(class_2741.field_12525, class_2350.UP));
	}

	private class_2246() {
	}

	private static class_2248 register(String path, class_2248 block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", path), block);
	}
}
