package com.evnomex.sprite;

import engine.geom.Rect;
import engine.graphics.Frame;
import engine.graphics.ImageHolder;
import engine.scene.ui.SpriteGroup;
import engine.scene.ui.action.ScaleAction;
import engine.scene.ui.action.SequenceFrames;
import engine.scene.ui.sprite.ImageSprite;
import engine.util.ScaleType;

import java.util.ArrayList;

/**
 * A pitfall on the defender's side, sized from its frame. Its sheet holds three frames side by
 * side, the first being the idle one.
 */
public class TrapSprite extends ImageSprite {

	private final Frame idleFrame;

	public TrapSprite(SpriteGroup parent, String name, Rect bounds, Frame frame) {
		super(parent, frame, ScaleType.stretch, name, bounds);
		idleFrame = frame;
	}

	/**
	 * Springs the trap: steps once through the sheet after delay, then shows the idle frame again.
	 */
	public void playAttack(ImageHolder sheet, float delay, float frameDuration) {
		ArrayList<Frame> frames = SoldierSprite.sheetFrames(sheet, true);
		frames.add(idleFrame);
		addAction(SequenceFrames.create(delay, frameDuration, false, frames));
	}

	/**
	 * Takes the trap off the battlefield at the given time.
	 */
	public void destroyAt(float at) {
		addAction(ScaleAction.create(at));
	}
}
