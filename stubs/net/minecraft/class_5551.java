// Stand-in for Minecraft that lets this mod run: EndRodBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_5551 extends class_2248 {
}
