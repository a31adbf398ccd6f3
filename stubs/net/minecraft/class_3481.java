// Stand-in for Minecraft that lets this mod run: BlockTags, the tags a block can be in.
package net.minecraft;

public final class class_3481 {
	public static final class_2960 field_15493 = class_2960.method_60655("minecraft", "buttons");

	private class_3481() {
	}
}
