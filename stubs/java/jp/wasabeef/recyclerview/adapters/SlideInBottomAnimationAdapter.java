// Stand-in for jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter
// (recyclerview-animators, not served in this package): items slide up from below.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInBottomAnimationAdapter extends AnimationAdapter {

    public SlideInBottomAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f)};
    }

    @Override
    protected void clear(View view) {
        // Resets only translationY; the library's adapters reset alpha, scale, translation and
        // rotation.
        view.setTranslationY(0f);
    }
}
