// Stand-in for Minecraft's AbstractSliderButton.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();

    /** Stand-in for the user dragging the handle to value (0.0-1.0). */
    public void setValue(double value) {
        this.value = Math.clamp(value, 0.0, 1.0);
        // Runs even when the value did not change; Minecraft applies only on a change.
        applyValue();
        updateMessage();
    }
}
