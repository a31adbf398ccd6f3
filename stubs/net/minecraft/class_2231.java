// Stand-in for Minecraft that lets this mod run: AbstractPressurePlateBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2231 extends class_2248 {
}
