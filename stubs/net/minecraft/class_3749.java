// Stand-in for Minecraft that lets this mod run: LanternBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_3749 extends class_2248 {
}
