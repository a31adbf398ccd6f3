// Stand-in for Minecraft that lets this mod run: SignBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2508 extends class_2248 {
}
