// Stand-in for Minecraft that lets this mod run: WallMountedBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2341 extends class_2248 {
}
