package com.evnomex.activity;

/**
 * One battle array row of BattleArraySetActivity: its id (1 to 5), the learned level (0 = not
 * learned) and whether it is the one picked on this screen.
 */
class BattleArraySlot {
  final BattleArraySetActivity activity;

  int arrayId;
  int level;
  boolean selected;

  BattleArraySlot(BattleArraySetActivity activity) {
    this.activity = activity;
  }
}
