// Stand-in for Minecraft that lets this mod run: WallBannerBlock, a kind of block the mod tests for.
package net.minecraft;

public class class_2546 extends class_2248 {
}
