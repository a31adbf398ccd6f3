// Stand-in for Minecraft that lets this mod run: TrapdoorBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2533 extends class_2248 {
}
