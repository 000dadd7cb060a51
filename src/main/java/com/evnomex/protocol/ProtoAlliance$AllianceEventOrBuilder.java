/*
 * Declares read access to one alliance event record. Header fields come first: a long id, an
 * eAllianceEventStar xstar and an int cfgNo. Then come 21 optional parameter groups, each exposed
 * by a triple of hasParams…, getParams… and getParams…OrBuilder methods. A long time, a who string
 * and an eAllianceAuthority follow. The interface sets no rule on how many parameter groups one
 * event carries, so a reader probes each has method before reading the group it guards.
 */
package com.evnomex.protocol;

import com.a.a.el;

/**
 * Each getParams… method returns the group's message type, and each getParams…OrBuilder returns
 * the matching OrBuilder interface declared alongside this one. Code that only reads a group can
 * therefore accept either form.
 */
public abstract interface ProtoAlliance$AllianceEventOrBuilder extends el
{
  /**
   * The id is a long, and getId cannot return a missing marker, so hasId is what separates an
   * unset id from a set one.
   */
  public abstract boolean hasId();

  public abstract long getId();

  /**
   * xstar has the same eAllianceEventStar type as the xstar field of the events request, so the
   * two values can be compared directly.
   */
  public abstract boolean hasXstar();

  public abstract ProtoBasis$eAllianceEventStar getXstar();

  /**
   * cfgNo is a plain int. Nothing in this interface links a cfgNo value to a particular parameter
   * group, so no such pairing should be assumed from this code.
   */
  public abstract boolean hasCfgNo();

  public abstract int getCfgNo();

  /**
   * The parameter groups from here on share one pattern: the has method guards a pair of getters
   * that read the same field as a message or as its OrBuilder interface.
   */
  public abstract boolean hasParamsWelcomeNewMember();

  public abstract ProtoAlliance$AllianceEvent$ParamsWelcomeNewMember getParamsWelcomeNewMember();

  public abstract ProtoAlliance$AllianceEvent$ParamsWelcomeNewMemberOrBuilder getParamsWelcomeNewMemberOrBuilder();

  public abstract boolean hasParamsExchange();

  public abstract ProtoAlliance$AllianceEvent$ParamsExchange getParamsExchange();

  public abstract ProtoAlliance$AllianceEvent$ParamsExchangeOrBuilder getParamsExchangeOrBuilder();

  public abstract boolean hasParamsQuit();

  public abstract ProtoAlliance$AllianceEvent$ParamsQuit getParamsQuit();

  public abstract ProtoAlliance$AllianceEvent$ParamsQuitOrBuilder getParamsQuitOrBuilder();

  public abstract boolean hasParamsExpel();

  public abstract ProtoAlliance$AllianceEvent$ParamsExpel getParamsExpel();

  public abstract ProtoAlliance$AllianceEvent$ParamsExpelOrBuilder getParamsExpelOrBuilder();

  public abstract boolean hasParamsPromote();

  public abstract ProtoAlliance$AllianceEvent$ParamsPromote getParamsPromote();

  public abstract ProtoAlliance$AllianceEvent$ParamsPromoteOrBuilder getParamsPromoteOrBuilder();

  public abstract boolean hasParamsRetire();

  public abstract ProtoAlliance$AllianceEvent$ParamsRetire getParamsRetire();

  public abstract ProtoAlliance$AllianceEvent$ParamsRetireOrBuilder getParamsRetireOrBuilder();

  public abstract boolean hasParamsDonateCorps();

  public abstract ProtoAlliance$AllianceEvent$ParamsDonateCorps getParamsDonateCorps();

  public abstract ProtoAlliance$AllianceEvent$ParamsDonateCorpsOrBuilder getParamsDonateCorpsOrBuilder();

  public abstract boolean hasParamsRecallCorps();

  public abstract ProtoAlliance$AllianceEvent$ParamsRecallCorps getParamsRecallCorps();

  public abstract ProtoAlliance$AllianceEvent$ParamsRecallCorpsOrBuilder getParamsRecallCorpsOrBuilder();

  public abstract boolean hasParamsSpeedupTrainning();

  public abstract ProtoAlliance$AllianceEvent$ParamsSpeedupTrainning getParamsSpeedupTrainning();

  public abstract ProtoAlliance$AllianceEvent$ParamsSpeedupTrainningOrBuilder getParamsSpeedupTrainningOrBuilder();

  public abstract boolean hasParamsCopper();

  public abstract ProtoAlliance$AllianceEvent$ParamsCopper getParamsCopper();

  public abstract ProtoAlliance$AllianceEvent$ParamsCopperOrBuilder getParamsCopperOrBuilder();

  public abstract boolean hasParamsOccupyLand();

  public abstract ProtoAlliance$AllianceEvent$ParamsOccupyLand getParamsOccupyLand();

  public abstract ProtoAlliance$AllianceEvent$ParamsOccupyLandOrBuilder getParamsOccupyLandOrBuilder();

  public abstract boolean hasParamsLoseLand();

  /**
   * The getter is named getParamsLoseLand but returns ProtoAlliance$AllianceEvent$ParamLoseLand,
   * so code declaring a variable for it must use that type name.
   */
  public abstract ProtoAlliance$AllianceEvent$ParamLoseLand getParamsLoseLand();

  public abstract ProtoAlliance$AllianceEvent$ParamLoseLandOrBuilder getParamsLoseLandOrBuilder();

  public abstract boolean hasParamsDonate();

  /**
   * getParamsDonate returns the ParamsDonateGold type, whose only field is an int howMany. It is
   * separate from the ResAmount list carried by getParamsDonateRes.
   */
  public abstract ProtoAlliance$AllianceEvent$ParamsDonateGold getParamsDonate();

  public abstract ProtoAlliance$AllianceEvent$ParamsDonateGoldOrBuilder getParamsDonateOrBuilder();

  public abstract boolean hasParamsAllianceGift();

  public abstract ProtoAlliance$AllianceEvent$ParamsAllianceGift getParamsAllianceGift();

  public abstract ProtoAlliance$AllianceEvent$ParamsAllianceGiftOrBuilder getParamsAllianceGiftOrBuilder();

  public abstract boolean hasParamsUpgrade();

  public abstract ProtoAlliance$AllianceEvent$ParamsUpgrade getParamsUpgrade();

  public abstract ProtoAlliance$AllianceEvent$ParamsUpgradeOrBuilder getParamsUpgradeOrBuilder();

  public abstract boolean hasParamsDonateRes();

  public abstract ProtoAlliance$AllianceEvent$ParamsDonateRes getParamsDonateRes();

  public abstract ProtoAlliance$AllianceEvent$ParamsDonateResOrBuilder getParamsDonateResOrBuilder();

  public abstract boolean hasParamsUpgradeTech();

  public abstract ProtoAlliance$AllianceEvent$ParamsUpgradeTech getParamsUpgradeTech();

  public abstract ProtoAlliance$AllianceEvent$ParamsUpgradeTechOrBuilder getParamsUpgradeTechOrBuilder();

  public abstract boolean hasParamsUpgradeBattleArray();

  public abstract ProtoAlliance$AllianceEvent$ParamsUpgradeBattleArray getParamsUpgradeBattleArray();

  public abstract ProtoAlliance$AllianceEvent$ParamsUpgradeBattleArrayOrBuilder getParamsUpgradeBattleArrayOrBuilder();

  /**
   * The system-shop and market groups both carry cost and a ResAmount list; only the market group
   * adds a long seller.
   */
  public abstract boolean hasParamsBuyResFromSysShop();

  public abstract ProtoAlliance$AllianceEvent$ParamsBuyResFromSysShop getParamsBuyResFromSysShop();

  public abstract ProtoAlliance$AllianceEvent$ParamsBuyResFromSysShopOrBuilder getParamsBuyResFromSysShopOrBuilder();

  public abstract boolean hasParamsBuyResFromMarket();

  public abstract ProtoAlliance$AllianceEvent$ParamsBuyResFromMarket getParamsBuyResFromMarket();

  public abstract ProtoAlliance$AllianceEvent$ParamsBuyResFromMarketOrBuilder getParamsBuyResFromMarketOrBuilder();

  public abstract boolean hasParamsCedeLand();

  public abstract ProtoAlliance$AllianceEvent$ParamsCedeLand getParamsCedeLand();

  public abstract ProtoAlliance$AllianceEvent$ParamsCedeLandOrBuilder getParamsCedeLandOrBuilder();

  /**
   * time is a long, and this interface fixes neither its unit nor its epoch.
   */
  public abstract boolean hasTime();

  public abstract long getTime();

  /**
   * who is a string, like the name fields inside several parameter groups, rather than a numeric
   * id.
   */
  public abstract boolean hasWho();

  public abstract String getWho();

  /**
   * allyAuth reads an eAllianceAuthority value; like the other enum fields it should be tested
   * with its has method before use.
   */
  public abstract boolean hasAllyAuth();

  public abstract ProtoBasis$eAllianceAuthority getAllyAuth();
}
