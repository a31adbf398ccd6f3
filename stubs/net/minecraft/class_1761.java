// Stand-in for Minecraft that lets this mod run: ItemGroup, only a type.
package net.minecraft;

public final class class_1761 {
	private class_1761() {
	}
}
