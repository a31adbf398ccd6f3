// Stand-in for Minecraft that lets this mod run: CarpetBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2577 extends class_2248 {
}
