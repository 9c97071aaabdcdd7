/*
 * Turns an auto-complete text field into one with a floating label: a TextView from the caller
 * takes the field's hint and rises into view while the field has text. setFloatLabel attaches the
 * label and should be called after the hint is set; until then the focus and text hooks do
 * nothing. Typing the first character fades the label in while sliding it up, and clearing the
 * field reverses this. Focus switches the label between its full color and a half-transparent one.
 */
package com.vallarel.swarakita.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

public class HintEditText extends MultiAutoCompleteTextView {
	private static final int	DURATION			= 1000;
	
	private AnimatorSet			anim;
	private TextView			tv_label;
	private int					labelColor;
	
	/**
	 * Vertical offset of the hidden label. setFloatLabel replaces the 48 px default with the
	 * label's text size, so the label starts one line below its rest position.
	 */
	private float				LABEL_TRANSLATION_Y	= 48f;
	/**
	 * Records which animation ran last, so each transition plays once per change between empty and
	 * non-empty.
	 */
	private boolean				isLabelShowing	= false;

	public HintEditText(Context context) {
		super(context);
	}

	public HintEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HintEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFloatLabel(TextView label) {
		isLabelShowing = false;
		// The label's default color is kept so that focus changes can rebuild it with a different
		// alpha.
		labelColor = label.getTextColors().getDefaultColor();
		tv_label = label;
		tv_label.setVisibility(View.VISIBLE);
		// The label is VISIBLE but fully transparent and lowered, which matches the start values
		// of animateUp.
		tv_label.setAlpha(0f);
		// The hint is copied once here, so a hint changed later does not reach the label.
		tv_label.setText(getHint());
		LABEL_TRANSLATION_Y = tv_label.getTextSize();
		tv_label.setTranslationY(LABEL_TRANSLATION_Y);
		// Shifting by the left padding lines the label up with the text inside the field.
		tv_label.setTranslationX(getPaddingLeft());
	}

	private void animateUp() {
		// Ending the running set jumps it to its final values, so the new animation starts from a
		// settled label rather than mid-fade.
		if (anim != null)
			anim.end();

		anim = new AnimatorSet();
		ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(tv_label, "alpha", new float[] { 0f, 1f });
		anim_alpha.setDuration(DURATION);
		anim_alpha.setInterpolator(new DecelerateInterpolator());
		
		ObjectAnimator anim_transY = ObjectAnimator.ofFloat(tv_label, "translationY", new float[] { LABEL_TRANSLATION_Y, 0f });
		anim_transY.setDuration(DURATION);
		anim_transY.setInterpolator(new DecelerateInterpolator());


		anim.play(anim_alpha).with(anim_transY);
		anim.start();
	}

	private void animateDown() {
		if (anim != null)
			anim.end();

		anim = new AnimatorSet();
		ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(tv_label, "alpha", new float[] { 1f, 0f });
		anim_alpha.setDuration(DURATION);
		anim_alpha.setInterpolator(new DecelerateInterpolator());
		
		ObjectAnimator anim_transY = ObjectAnimator.ofFloat(tv_label, "translationY", new float[] { 0f, LABEL_TRANSLATION_Y });
		anim_transY.setDuration(DURATION);
		anim_transY.setInterpolator(new DecelerateInterpolator());


		anim.play(anim_alpha).with(anim_transY);
		anim.start();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// The null check is needed because the base constructor can call these hooks before any
		// label is attached.
		if (tv_label != null) {
			// Focus restores the label's full alpha; losing focus halves it, so 255 becomes 127.
			if (focused)
				tv_label.setTextColor(Color.argb(Color.alpha(labelColor), Color.red(labelColor), Color.green(labelColor), Color.blue(labelColor)));
			else
				tv_label.setTextColor(Color.argb(Color.alpha(labelColor)/2, Color.red(labelColor), Color.green(labelColor), Color.blue(labelColor)));
		}
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (tv_label != null) {
			// A text length of 0 is read as an empty field.
			// isLabelShowing keeps each animation from replaying on every keystroke.
			if (text.length() > 0 && !isLabelShowing) {
				animateUp();
				isLabelShowing = true;
			} else if (text.length() == 0 && isLabelShowing) {
				animateDown();
				isLabelShowing = false;
			}
		}
	}
}
