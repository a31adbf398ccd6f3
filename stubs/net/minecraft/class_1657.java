// Stand-in for Minecraft that lets this mod run: PlayerEntity, with two hands, a game mode and messages.
package net.minecraft;

public class class_1657 extends class_1297 {
	private class_1799 mainHand = class_1799.field_8037;
	private class_1799 offHand = class_1799.field_8037;
	private boolean creative;

	public class_1657(class_1937 world) {
		super(class_2960.method_60655("minecraft", "player"), world, null);
	}

	/** true sends to the action bar. */
	public void method_7353(class_2561 message, boolean overlay) {
		world.log.accept((overlay ? "[action bar] " : "[chat] ") + message);
	}

	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.MAIN_HAND ? mainHand : offHand;
	}

	public void setStackInHand(class_1268 hand, class_1799 stack) {
		if (hand == class_1268.MAIN_HAND) mainHand = stack;
		else offHand = stack;
	}

	public class_1799 method_6047() {
		return mainHand;
	}

	public class_1799 method_6079() {
		return offHand;
	}

	public boolean method_68878() {
		return creative;
	}

	public void setCreative(boolean creative) {
		this.creative = creative;
	}
}
