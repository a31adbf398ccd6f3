// Stand-in for Minecraft that lets this mod run: ComponentType, the key of a stack's data component.
package net.minecraft;

public final class class_9331<T> {
}
