// Stand-in for Minecraft that lets this mod run: BannerBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2215 extends class_2248 {
}
