// Stand-in for Minecraft that lets this mod run: RedstoneTorchBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2459 extends class_2248 {
}
