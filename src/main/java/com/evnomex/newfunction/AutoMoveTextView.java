package com.evnomex.newfunction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Notice bar text that moves once from the right edge out to the left, drawn with getPaint() so
 * that a colour set on the paint shows. When the text has left the view, NoticeManager's handler
 * gets MSG_TICK.
 */
public class AutoMoveTextView extends TextView
{
	private static final int STEP = 2;
	private static final long FRAME_MS = 20;

	private boolean scrolling = false;
	private boolean restart = false;
	private float offsetX = 0;

	public AutoMoveTextView( Context context )
	{
		super( context );
	}

	public AutoMoveTextView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public void startScroll()
	{
		scrolling = true;
		restart = true;
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		if( !scrolling )
		{
			super.onDraw( canvas );
			return;
		}

		if( restart )
		{
			offsetX = getWidth();
			restart = false;
		}
		String text = getText().toString();
		Paint paint = getPaint();
		Paint.FontMetrics fm = paint.getFontMetrics();
		float y = ( getHeight() - fm.descent - fm.ascent ) / 2;
		canvas.drawText( text, offsetX, y, paint );

		offsetX -= STEP;
		if( offsetX + paint.measureText( text ) < 0 )
		{
			scrolling = false;
			NoticeManager.getInstance().getHandler().sendEmptyMessage( NoticeManager.MSG_TICK );
		} else
		{
			postInvalidateDelayed( FRAME_MS );
		}
	}
}
