// Stand-in for Minecraft that lets this mod run: WallRedstoneTorchBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2458 extends class_2459 {
}
