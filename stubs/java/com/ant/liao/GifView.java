// Stand-in for the com.ant.liao GIF view: an ImageView; a(resId) sets the image, b() shows and animates it, a() stops.
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(int resId) {
		setImageResource(resId);
	}

	public void b() {
		setVisibility(VISIBLE);
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}

	public void a() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
	}
}
