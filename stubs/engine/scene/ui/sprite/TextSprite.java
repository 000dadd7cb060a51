// Stand-in for the 2D engine's text sprite: a label drawn in its bounds with colour, size, style and alignment.
package engine.scene.ui.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import engine.geom.Rect;
import engine.graphics.scene.SceneNode;
import engine.scene.ui.SpriteGroup;

import java.util.ArrayList;
import java.util.List;

public class TextSprite extends SceneNode {
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 16;

    private String text;
    private final int style;
    private final int size;
    private int color;
    private int alignment;
    private Typeface typeface;
    private float paddingX;
    private float paddingY;
    private float marginX;
    private float marginY;
    private boolean wrap = true;

    public TextSprite(SpriteGroup parent, String name, String text, int style, int size, int color, Rect bounds) {
        super(parent, name, bounds);
        this.text = text;
        this.style = style;
        this.size = size;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setPadding(float x, float y) {
        paddingX = x;
        paddingY = y;
    }

    public void setMargin(float x, float y) {
        marginX = x;
        marginY = y;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (text == null || text.length() == 0) {
            return;
        }
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTypeface(Typeface.create(typeface, style));
        float inset = paddingX + marginX;
        float left = getX() + inset;
        float width = getWidth() - 2 * inset;
        float baseline = getY() + paddingY + marginY - paint.ascent();
        float lineHeight = paint.descent() - paint.ascent();
        for (String line : lines(paint, width)) {
            float lineX = left;
            if (alignment == ALIGN_CENTER) {
                lineX = left + (width - paint.measureText(line)) / 2;
            } else if (alignment == ALIGN_RIGHT) {
                lineX = left + width - paint.measureText(line);
            }
            canvas.drawText(line, lineX, baseline, paint);
            baseline += lineHeight;
        }
        paint.setTypeface(null);
    }

    private List<String> lines(Paint paint, float width) {
        List<String> result = new ArrayList<String>();
        if (!wrap || width <= 0) {
            result.add(text);
            return result;
        }
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, width, null);
            if (count <= 0) {
                count = 1;
            }
            int space = text.lastIndexOf(' ', start + count - 1);
            if (start + count < text.length() && text.charAt(start + count) != ' ' && space > start) {
                count = space - start + 1;
            }
            result.add(text.substring(start, start + count).trim());
            start += count;
        }
        return result;
    }
}
