// Stand-in for Mixin's CallbackInfoReturnable.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private boolean cancelled;
    private R returnValue;

    public boolean isCancelled() { return cancelled; }
    public R getReturnValue() { return returnValue; }

    /** Cancels the target method: it returns this value. */
    public void setReturnValue(R value) {
        // Always cancels; Mixin's version throws CancellationException when the injection is not
        // cancellable.
        cancelled = true;
        returnValue = value;
    }
}
