// Stand-in for Minecraft that lets this mod run: EntityType, which builds an entity of a kind by its id.
package net.minecraft;

import java.util.Optional;

public final class class_1299 {
	private class_1299() {
	}

	/** item_frame, glow_item_frame and painting hang and take a facing; any other id makes a plain entity. */
	public static class_1297 create(class_2960 type, class_1937 world, class_2350 facing) {
		return switch (type.toString()) {
			case "minecraft:item_frame" -> new class_1533(type, world, facing);
			case "minecraft:glow_item_frame" -> new class_5915(type, world, facing);
			case "minecraft:painting" -> new class_1534(type, world, facing);
			default -> new class_1297(type, world, null);
		};
	}

	public static Optional<class_1297> method_5892(class_2487 nbt, class_1937 world, class_3730 reason) {
		class_2960 type = class_2960.method_12829(nbt.method_10558("id").orElse(""));
		if (type == null) return Optional.empty();
		class_2350 facing = class_2350.byName(nbt.method_10558("facing").orElse("south"));
		return Optional.of(create(type, world, facing == null ? class_2350.SOUTH : facing));
	}
}
