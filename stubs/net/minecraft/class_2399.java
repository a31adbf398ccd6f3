// Stand-in for Minecraft that lets this mod run: LadderBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2399 extends class_2248 {
}
