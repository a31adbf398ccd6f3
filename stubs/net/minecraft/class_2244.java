// Stand-in for Minecraft that lets this mod run: BedBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2244 extends class_2248 {
}
