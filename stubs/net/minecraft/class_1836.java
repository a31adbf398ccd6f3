// Stand-in for Minecraft that lets this mod run: TooltipType, a type the host hands to appendTooltip.
package net.minecraft;

public interface class_1836 {
}
