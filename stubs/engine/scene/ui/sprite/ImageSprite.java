// Stand-in for the 2D engine's image sprite: draws a frame stretched over its bounds, with an optional caption made smaller to fit its width.
package engine.scene.ui.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import engine.geom.Rect;
import engine.graphics.Frame;
import engine.graphics.scene.SceneNode;
import engine.scene.ui.SpriteGroup;
import engine.util.ScaleType;

public class ImageSprite extends SceneNode {
    private Frame frame;
    private String text;
    private int textSize = 18;
    private int textColor = Color.WHITE;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public ImageSprite(SpriteGroup parent, Frame frame, ScaleType scaleType, String name, Rect bounds) {
        super(parent, name, bounds);
        this.frame = frame;
        if (frame != null && getWidth() == 0 && getHeight() == 0) {
            setSize(frame.getRegionWidth(), frame.getRegionHeight());
        }
    }

    public Frame getFrame() {
        return frame;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (frame != null) {
            Bitmap bitmap = frame.getImage().getBitmap();
            android.graphics.Rect source = new android.graphics.Rect(frame.getRegionX(), frame.getRegionY(),
                    frame.getRegionX() + frame.getRegionWidth(), frame.getRegionY() + frame.getRegionHeight());
            RectF target = new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight());
            paint.setAlpha(255);
            canvas.drawBitmap(bitmap, source, target, paint);
        }
        if (text != null && text.length() > 0) {
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            float left = getX() + paddingLeft;
            float top = getY() + paddingTop;
            float width = getWidth() - paddingLeft - paddingRight;
            float height = getHeight() - paddingTop - paddingBottom;
            float textWidth = paint.measureText(text);
            if (textWidth > width && width > 0) {
                paint.setTextSize(textSize * width / textWidth);
            }
            float baseline = top + height / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, left + width / 2, baseline, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
