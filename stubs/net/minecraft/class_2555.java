// Stand-in for Minecraft that lets this mod run: WallTorchBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2555 extends class_2527 {
}
