/*
 * Checks that CustomTypeface.get loads a real font rather than the default. It also checks that
 * one cached instance is shared by a button inflated from the home layout, a TypefacedTextView and
 * a TypefacedEditText.
 */
package com.zallenex.musicoff.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zallenex.musicoff.R;
import com.zallenex.musicoff.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TypefacedViewsTest {

    @Test
    public void textIsDrawnInTheAppFontFromAssets() throws Exception {
        Context app = TestApp.fresh();
        Typeface regular = CustomTypeface.get(app, false);
        assertNotNull(regular);
        assertNotSame(Typeface.DEFAULT, regular);

        TextView button = LayoutInflater.from(app).inflate(R.layout.home, null).findViewById(R.id.developer);
        // assertSame rather than assertEquals proves every view gets the same cached Typeface
        // object.
        assertSame(regular, button.getTypeface());
        assertSame(regular, new TypefacedTextView(app).getTypeface());
        TypefacedEditText editText = new TypefacedEditText(app);
        // The app font must survive an explicit setTypeface(Typeface.DEFAULT) followed by setText.
        editText.setTypeface(Typeface.DEFAULT);
        editText.setText("22:30");
        assertSame(regular, editText.getTypeface());
    }
}
