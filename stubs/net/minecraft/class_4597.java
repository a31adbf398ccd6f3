// Stand-in for Minecraft that lets this mod run: VertexConsumerProvider, here the boxes one frame draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4597 {
	public final List<String> boxes = new ArrayList<>();
}
