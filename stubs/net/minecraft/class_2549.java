// Stand-in for Minecraft that lets this mod run: WallSkullBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2549 extends class_2248 {
}
