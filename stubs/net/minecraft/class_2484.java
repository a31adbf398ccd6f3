// Stand-in for Minecraft that lets this mod run: SkullBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2484 extends class_2248 {
}
