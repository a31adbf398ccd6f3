// Stand-in for Minecraft that lets this mod run: TorchBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2527 extends class_2248 {
}
