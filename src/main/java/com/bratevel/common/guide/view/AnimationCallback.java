/*
 * Adapts a Runnable to AnimationSetupCallback by running it when onSetupAnimation is called; the
 * Shimmer reference is stored but not read here.
 */
package com.bratevel.common.guide.view;

final class AnimationCallback implements AnimationSetupCallback
{
    private final Runnable action;
    final Shimmer owner;

    AnimationCallback(Shimmer animator, Runnable runnable){
        this.owner = animator;
        this.action = runnable;
    }

    @Override
    public final void onSetupAnimation() {
        action.run();
    }
}
