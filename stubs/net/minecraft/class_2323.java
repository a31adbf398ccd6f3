// Stand-in for Minecraft that lets this mod run: DoorBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2323 extends class_2248 {
}
