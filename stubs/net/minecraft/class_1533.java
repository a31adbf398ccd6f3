// Stand-in for Minecraft that lets this mod run: ItemFrameEntity, a hanging entity.
package net.minecraft;

public class class_1533 extends class_1297 {
	public class_1533(class_2960 type, class_1937 world, class_2350 facing) {
		super(type, world, facing);
	}
}
