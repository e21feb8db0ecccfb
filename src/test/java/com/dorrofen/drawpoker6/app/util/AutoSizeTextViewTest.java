/*
 * Checks AutoSizeTextView's shrinking on a view measured and laid out at exactly 120 x 30 px. It
 * covers both a direct Resize call and the resize that drawing triggers for styled text, reading
 * the outcome through getTextSize and isSizeChanged. Native graphics mode gives the text real
 * measurements.
 */
package com.dorrofen.drawpoker6.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Text too big for its view, plain or styled, is shrunk until it fits; text that fits keeps its size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {

    AutoSizeTextView view(CharSequence text) {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        // Exact measure specs fix the box the text has to fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 30);
        return view;
    }

    @Test
    public void textTooBigIsShrunkUntilItFits() {
        AutoSizeTextView view = view("ROYAL FLUSH pays $312.50");
        // Resize takes a starting size in pixels, returns the size it settled on, and sets that
        // size on the view.
        int size = view.Resize(40);
        assertTrue(size < 40);
        assertTrue(view.isSizeChanged());
        assertEquals(size, view.getTextSize(), 0f);
        // A separate wrap at the view's width, using its paint, confirms the text now fits the 30
        // px height.
        StaticLayout fit = new StaticLayout(view.getText(), view.getPaint(), 120, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        assertTrue(fit.getHeight() <= 30);
    }

    @Test
    public void styledTextIsShrunkWhenDrawn() {
        SpannableString styled = new SpannableString("ROYAL FLUSH pays $312.50");
        // Bold on the first 11 characters, the hand name, changes the widths the resize has to
        // measure.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, 0);
        AutoSizeTextView view = view(styled);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        // Here the shrink is triggered by drawing, not by a Resize call.
        view.draw(new Canvas(Bitmap.createBitmap(120, 30, Bitmap.Config.ARGB_8888)));
        assertTrue(view.isSizeChanged());
        assertTrue(view.getTextSize() < 40);
    }

    @Test
    public void textThatFitsKeepsItsSize() {
        AutoSizeTextView view = view("HOLD");
        // Text that already fits returns the given size unchanged and flags no change.
        assertEquals(12, view.Resize(12));
        assertFalse(view.isSizeChanged());
    }
}
