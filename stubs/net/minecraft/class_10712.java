// Stand-in for Minecraft that lets this mod run: TooltipDisplayComponent, a type the host hands to appendTooltip.
package net.minecraft;

public interface class_10712 {
}
