/*
 * An EditText that swaps its typeface for a cached bundled font, regular or bold, matching the
 * bold flag of the typeface it holds when the swap runs.
 */
package com.zallenex.musicoff.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TypefacedEditText extends EditText  {
	public TypefacedEditText(Context context) {
		super(context);
        setCustomFont(context);
	}

	public TypefacedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        setCustomFont(context);
	}
	
	public TypefacedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setCustomFont(context);
	}

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Repeats on each edit of the text, so the bold flag is re-read from the current typeface
        // every time.
        setCustomFont(getContext());
    }

	public boolean setCustomFont(Context context) {
        // No typeface means regular; a null returned by the loader is passed to setTypeface
        // unchanged.
        setTypeface(CustomTypeface.get(context, (getTypeface() != null)?getTypeface().isBold():false));
        return true;
    }
}
