// Stand-in for Minecraft that lets this mod run: Item, with the right-click, glint and tooltip hooks.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Glint always answers false here, unlike Minecraft's Item, which shows one for enchanted stacks.
 */
public class class_1792 {
	public class_1792(class_1792.class_1793 settings) {
		if (settings.key == null) throw new NullPointerException("Item id not set");
	}

	public class_1269 method_7884(class_1838 context) {
		return class_1269.field_5811;
	}

	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return class_1269.field_5811;
	}

	public boolean method_7886(class_1799 stack) {
		return false;
	}

	public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent,
			Consumer<class_2561> textConsumer, class_1836 type) {
	}

	public static class class_1793 {
		private class_5321<class_1792> key;
		private int maxCount = 64;

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}
	}

	public interface class_9635 {
	}
}
