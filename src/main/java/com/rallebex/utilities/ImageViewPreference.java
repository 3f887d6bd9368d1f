package com.rallebex.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rallebex.togglenetworktype.xda.R;

/**
 * A preference that shows a small image beside its title.
 */
public class ImageViewPreference extends Preference {
	private Drawable imageDrawable;

	public ImageViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_image);
	}
	
	/**
	 * Sets the image, or clears it with null. It shows once the preference's view is bound.
	 */
	public void setImageDrawable(Drawable drawable) {
		imageDrawable = drawable;
		notifyChanged();
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((ImageView) view.findViewById(R.id.imageView_preference)).setImageDrawable(imageDrawable);
	}
}
