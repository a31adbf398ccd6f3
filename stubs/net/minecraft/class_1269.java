// Stand-in for Minecraft that lets this mod run: ActionResult, what a right-click answers.
package net.minecraft;

public enum class_1269 {
	PASS, SUCCESS, FAIL;

	public static final class_1269 field_5811 = PASS;
	public static final class_1269 field_5812 = SUCCESS;
	public static final class_1269 field_5814 = FAIL;
}
