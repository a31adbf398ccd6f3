// Stand-in for Minecraft that lets this mod run: ItemGroups, the key of the Tools group.
package net.minecraft;

public final class class_7706 {
	public static final class_5321<class_1761> field_41060 = class_5321.method_29179(
			class_5321.<class_1761>ofRegistry(class_2960.method_60655("minecraft", "item_group")),
			class_2960.method_60655("minecraft", "tools_and_utilities"));

	private class_7706() {
	}
}
