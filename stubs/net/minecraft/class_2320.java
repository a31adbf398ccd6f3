// Stand-in for Minecraft that lets this mod run: TallPlantBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2320 extends class_2261 {
}
