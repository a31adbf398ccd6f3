// Stand-in for Minecraft that lets this mod run: FlowerPotBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2362 extends class_2248 {
}
