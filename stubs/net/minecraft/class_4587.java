// Stand-in for Minecraft that lets this mod run: MatrixStack, only a type the render event hands over.
package net.minecraft;

public class class_4587 {
}
