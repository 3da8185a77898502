package com.zallezo.reversecharades;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar that draws a centred text label on top of itself.
 */
public class TextProgressBar extends ProgressBar {
  public TextProgressBar(Context context) {
    super(context);

    initializeTextPaint(context);
  }

  public TextProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);

    initializeTextPaint(context);
  }

  public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initializeTextPaint(context);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Rect textBound = new Rect();
    // _text is empty until setText() is called.
    _textPaint.getTextBounds(_text, 0, _text.length(), textBound);

    // Get coordinates for centered text.
    int x = getWidth() / 2 - textBound.centerX();
    int y = getHeight() / 2 - textBound.centerY();

    canvas.drawText(_text, x, y, _textPaint);
  }

  // Synchronized with onDraw() so the text doesn't change while drawing.
  public synchronized void setText(String text) {
    _text = text;
    drawableStateChanged();
    // Redraws with the new text.
    invalidate();
  }

  private void initializeTextPaint(Context context) {
    Typeface font = Typeface.createFromAsset(context.getAssets(),
                                             "vag_rounded_bt.ttf");

    // Scale text according to the density of the screen.
    final float scale = context.getResources().getDisplayMetrics().density;

    _textPaint = new Paint();
    // The size is 20 dp in pixels, rounded; at density 1.5 that is 30.5, so 30.5px.
    _textPaint.setTextSize(20 * scale + 0.5f);
    _textPaint.setTypeface(font);
    _textPaint.setColor(0xFFFFFFFF);
    _textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
  }


  private String _text = "";
  private Paint _textPaint;
}
