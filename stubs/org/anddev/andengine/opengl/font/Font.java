// Stands in for AndEngine's Font: a typeface at a size and colour, measuring the text it would draw.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.Texture;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final Paint mPaint = new Paint();

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	/** Nothing is drawn, so each glyph is taken as half the text size wide. */
	public int getStringWidth(final String pText) {
		return (int) Math.ceil(pText.length() * this.mPaint.getTextSize() / 2);
	}

	public int getLineHeight() {
		final Paint.FontMetricsInt metrics = this.mPaint.getFontMetricsInt();
		return metrics.descent - metrics.ascent;
	}
}
