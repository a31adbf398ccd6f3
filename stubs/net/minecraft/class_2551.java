// Stand-in for Minecraft that lets this mod run: WallSignBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2551 extends class_2248 {
}
