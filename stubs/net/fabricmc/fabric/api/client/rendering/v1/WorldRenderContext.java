// Stand-in for Fabric that lets this mod run: what a render event hands its listeners.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
	class_4587 matrixStack();

	class_4597 consumers();
}
