// Stand-in for Minecraft that lets this mod run: PlantBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2261 extends class_2248 {
}
