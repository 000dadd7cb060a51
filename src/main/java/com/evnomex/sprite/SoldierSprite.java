package com.evnomex.sprite;

import engine.geom.Coordinate;
import engine.geom.Rect;
import engine.graphics.Frame;
import engine.graphics.ImageHolder;
import engine.scene.ui.SpriteGroup;
import engine.scene.ui.action.MoveAction;
import engine.scene.ui.action.ScaleAction;
import engine.scene.ui.action.SequenceFrames;
import engine.scene.ui.sprite.ImageSprite;
import engine.util.ScaleType;

import java.util.ArrayList;

/**
 * A soldier unit on the battlefield. Its sheets hold three frames side by side; the idle frame is
 * the first third on the left side and the last third of the mirrored sheet on the right side.
 * Every play method schedules actions that start counting when the method is called.
 */
public class SoldierSprite extends ImageSprite {

	private final Frame idleFrame;

	public SoldierSprite(SpriteGroup parent, String name, Rect bounds, Frame frame, Coordinate origin, boolean rightSide, int type, float scale) {
		super(parent, frame, ScaleType.stretch, name, scaledBounds(bounds, frame, scale));
		idleFrame = frame;
	}

	/**
	 * Sizes the sprite from its frame, with the scale capped at 1 like the rest of the battle
	 * screen.
	 */
	private static Rect scaledBounds(Rect bounds, Frame frame, float scale) {
		if (scale > 1) {
			scale = 1;
		}
		return new Rect(bounds.x, bounds.y, frame.getRegionWidth() * scale, frame.getRegionHeight() * scale);
	}

	/**
	 * Cuts a three-frame sheet, starting from the left edge or from the right edge.
	 */
	static ArrayList<Frame> sheetFrames(ImageHolder sheet, boolean fromLeft) {
		ArrayList<Frame> frames = new ArrayList<Frame>();
		int width = sheet.getWidth() / 3;
		for (int i = 0; i < 3; i++) {
			int column = fromLeft ? i : 2 - i;
			frames.add(new Frame(sheet, column * width, 0, width, sheet.getHeight()));
		}
		return frames;
	}

	/**
	 * Steps once through the sheet after delay, one frame each frameDuration, then shows the idle
	 * frame again.
	 */
	public void playAttack(ImageHolder sheet, boolean leftSide, float delay, float frameDuration) {
		ArrayList<Frame> frames = sheetFrames(sheet, leftSide);
		frames.add(idleFrame);
		addAction(SequenceFrames.create(delay, frameDuration, false, frames));
	}

	/**
	 * Knocks the sprite by (dx, dy) over the first half of duration and back over the second
	 * half.
	 */
	public void playHit(float delay, float duration, int dx, int dy) {
		addAction(MoveAction.create(dx, dy, delay, duration / 2));
		addAction(MoveAction.create(-dx, -dy, delay + duration / 2, duration / 2));
	}

	/**
	 * Walks the sheet steps times while moving distance along x from delay for duration, then
	 * stands on the idle frame.
	 */
	public void playMove(int type, ImageHolder sheet, boolean leftSide, float delay, float duration, float distance, int steps) {
		ArrayList<Frame> frames = new ArrayList<Frame>();
		for (int i = 0; i < steps; i++) {
			frames.addAll(sheetFrames(sheet, leftSide));
		}
		float frameDuration = duration / frames.size();
		frames.add(idleFrame);
		addAction(SequenceFrames.create(delay, frameDuration, false, frames));
		addAction(MoveAction.create(distance, 0, delay, duration));
	}

	/**
	 * Shows the idle frame from the given time on.
	 */
	public void updateTroopsAt(float at) {
		ArrayList<Frame> frames = new ArrayList<Frame>();
		frames.add(idleFrame);
		addAction(SequenceFrames.create(at, 0, false, frames));
	}

	/**
	 * Takes the sprite off the battlefield at the given time.
	 */
	public void destroyAt(float at) {
		addAction(ScaleAction.create(at));
	}
}
