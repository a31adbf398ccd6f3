// Stand-in for Minecraft that lets this mod run: GlowItemFrameEntity, a hanging entity.
package net.minecraft;

public class class_5915 extends class_1533 {
	public class_5915(class_2960 type, class_1937 world, class_2350 facing) {
		super(type, world, facing);
	}
}
