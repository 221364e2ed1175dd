/*
 * A Button that swaps its typeface for a cached bundled font, regular or bold, picking the weight
 * from the bold flag of the typeface it carries at that moment.
 */
package com.zallenex.musicoff.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TypefacedButton extends Button {
	public TypefacedButton(Context context) {
		super(context);
        setCustomFont(context);
	}

	public TypefacedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        setCustomFont(context);
	}
	
	public TypefacedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setCustomFont(context);
	}

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs again after every text change, re-reading the current typeface's bold flag each
        // time.
        setCustomFont(getContext());
    }

	public boolean setCustomFont(Context context) {
        // With no typeface set, regular is chosen; a null from the loader goes straight to
        // setTypeface.
        setTypeface(CustomTypeface.get(context, (getTypeface() != null)?getTypeface().isBold():false));
        return true;
    }
}
