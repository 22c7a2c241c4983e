package com.bratevel.common.guide.view;

final class AnimationCallback implements SetupCallback
{
    private final Runnable action;
    final GuideAnimator owner;

    AnimationCallback(GuideAnimator animator, Runnable runnable){
        this.owner = animator;
        this.action = runnable;
    }

    @Override
    public final void onComplete() {
        action.run();
    }
}
