/*
 * Shows an alliance's event log as a list of formatted text rows that can be filtered by star
 * rating. onCreate builds the screen, registers the activity as a network observer, sends one
 * events request for three-star events and shows a progress dialog. socketHandleMsg routes network
 * messages tagged 2036 in arg1; a reply goes to handleEventsAnswer, which stores it in
 * eventsAnswer and calls showEventsByStar. That method clears the list and adds one row per event
 * whose star matches selectedStar. addEventView fills each row from a config template, replacing
 * bracketed placeholders with colored HTML spans.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.table.ConfigItem;
import com.evnomex.data.table.CityInfo;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceEvent;
import com.evnomex.protocol.ProtoAlliance.AllianceEventsAnswer;
import com.evnomex.protocol.ProtoAlliance.AllianceEventsReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eAllianceAuthority;
import com.evnomex.protocol.ProtoBasis.eAllianceEventStar;
import com.evnomex.protocol.ProtoBasis.eAllianceTech;
import com.evnomex.protocol.ProtoBasis.eBattleArray;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.uc.R;
import common.util.TimeFormat;

import java.util.List;

public class UnionEventActivity extends BaseActivity implements MessageHandler {
	private Button threeStarButton = null;// 三星过滤按钮
	private Button twoStarButton = null;// 二星过滤按钮
	private Button oneStarButton = null;// 一星过滤按钮
	/**
	 * Container for the event rows; showEventsByStar clears it and refills it on each render.
	 */
	private LinearLayout eventListLayout = null;
	/**
	 * Last reply whose error code was OK; it stays null until one arrives, so a render before then
	 * leaves the list empty.
	 */
	private AllianceEventsAnswer eventsAnswer = null;
	/**
	 * Package-private rather than private, so classes in the same package can change it. Its
	 * default of 3 matches the three-star request sent in onCreate and the three-star tab
	 * highlighted by initViews.
	 */
	int selectedStar = 3;

	/**
	 * Maps an alliance rank to its localized label; any rank other than the three listed gives an
	 * empty string, so [Identity] is replaced with nothing.
	 */
	private String authorityName(eAllianceAuthority auth) {
		String s = "";
		switch (auth) {
		case AA_MEMBER: {
			s = getString(R.string.ptMember);
			break;
		}
		case AA_ASSISTANT: {
			s = getString(R.string.ptViceLeader);
			break;
		}
		case AA_CHIEFTAIN: {
			s = getString(R.string.ptLeader);
			break;
		}
		}
		return s;
	}

	// 获取联盟科技名称
	private String techName(eAllianceTech tech) {
		// Any tech without a case keeps this empty string, so [TechName] becomes an empty colored
		// span.
		String str = "";
		switch (tech) {
		case AT_ADV_LUMBER: {
			str = getString(R.string.highLumber);
			break;
		}
		case AT_ADV_EXCAVATION: {
			str = getString(R.string.highDig);
			break;
		}
		case AT_ADV_IMPLANTATION: {
			str = getString(R.string.highPlant);
			break;
		}
		case AT_ADV_METALLURGY: {
			str = getString(R.string.highSmelt);
			break;
		}
		case AT_ADV_TRAINING: {
			str = getString(R.string.highTrain);
			break;
		}
		case AT_GURUOJINTANG: {// 固若金汤
			str = getString(R.string.guruojintang);
			break;
		}
		case AT_GONGQIBUBEI: {// 攻其不备
			str = getString(R.string.gongjibubei);
			break;
		}
		case AT_KUAIMAJIABIAN: {// 快马加鞭
			str = getString(R.string.kuaimajiabian);
			break;
		}
		case AT_MIAOSHOUHUICHUN: {// 妙手回春
			str = getString(R.string.miaoshouhuichun);
			break;
		}
		case AT_MARKSMANSHIP: {// 百步穿杨
			str = getString(R.string.baibuchuanyang);
			break;
		}
		}
		return str;
	}

	// 获取阵法名称
	private String battleArrayName(eBattleArray arr) {
		// Any battle array without a case keeps this empty string.
		String str = "";
		switch (arr) {
		case BA_FENGSHI: {
			str = getString(R.string.methodArrows);
			break;
		}
		case BA_BAGUA: {
			str = getString(R.string.methodTrigrams);
			break;
		}
		case BA_CHANGSHE: {
			str = getString(R.string.methodSnake);
			break;
		}
		case BA_YULIN: {
			str = getString(R.string.methodFish);
			break;
		}
		case BA_ZHUIXING: {
			str = getString(R.string.methodCone);
			break;
		}
		}
		return str;
	}

	/**
	 * Rebuilds the list from the stored reply alone, without a network call, so switching star
	 * tabs re-filters data already held. The int is turned into the star enum with that protocol
	 * number and compared by identity with each event's star. Matching events are added in reply
	 * order.
	 */
	private void showEventsByStar(int star) {
		// Cleared first so that switching tabs replaces the rows instead of stacking them under
		// the previous ones.
		eventListLayout.removeAllViews();

		if (eventsAnswer != null) {
			java.util.List<AllianceEvent> xList = eventsAnswer
					.getAllyEventsList();
			for (int i = 0; i < xList.size(); ++i) {
				AllianceEvent evt = xList.get(i);
				if (eAllianceEventStar.valueOf(star) == evt.getXstar()) {
					addEventView(evt);
				}
			}
		}
	}

	/**
	 * Inflates one row, looks up the description template by the event's config number and
	 * replaces that number's placeholders. String.replace swaps every occurrence, and a
	 * placeholder missing from the template leaves the text unchanged. Names get a space on each
	 * side and the #60ff00 color; numbers and item names get #ffae00. A config number outside 1 to
	 * 21 matches no branch, so the description is never set while the time is still set and the
	 * row is still added.
	 */
	private void addEventView(AllianceEvent evt) {
		View view = getLayoutInflater().inflate(R.layout.unionevent_item, null);
		TextView tv_Desc = (TextView) view.findViewById(R.id.tv_eventDesc);

		ConfigItem xcfg = ConfigManager.getInstance()
				.getAllianceEventTable(false).getItem(evt.getCfgNo());
		// With no config item, or with a null template, the method returns before addView, so the
		// event gets no row at all.
		if (xcfg == null) {
			return;
		}

		String desc = xcfg.value;
		if(desc == null)
			return;
		// Example: with template "[Identity] [Who] gave [GoldNum]", who "X" and amount 500, the
		// text becomes the rank label, then "<font color = #60ff00> X </font>", then "<font color
		// = #ffae00> 500 </font>", and Html.fromHtml renders the colors.
		if (evt.getCfgNo() == 1)// 捐献金币职位、名字、数量
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");
			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsDonate().getHowMany())
					.append(" ");
			desc = desc.replace("[GoldNum]", "<font color = #ffae00>"
					+ sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 2)// 升级联盟职位、盟主名字、联盟等级
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsUpgrade().getWhichLevel())
					.append(" ");
			desc = desc.replace("[UnionLevel]", "<font color = #ffae00>"
					+ sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 3)// 势力名，庄园名、等级
		{
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getParamsOccupyLand().getLoser())
					.append(" ");
			desc = desc.replace("[ForceName]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			// The event holds a city number that is resolved through the city table. If no city is
			// found, [ManorName] and [ManorLevel] stay in the text literally.
			int where = evt.getParamsOccupyLand().getWhere();
			CityInfo cityInfo = ConfigManager.getInstance()
					.getCityTable(false).getCity(where);

			if (cityInfo != null) {
				StringBuilder sBuilder1 = new StringBuilder();
				sBuilder1.append(" ").append(cityInfo.name).append(" ");
				desc = desc.replace("[ManorName]", "<font color = #ffae00>"
						+ sBuilder1.toString() + "</font>");

				StringBuilder sBuilder2 = new StringBuilder();
				sBuilder2.append(" ").append(cityInfo.level).append(" ");
				desc = desc.replace("[ManorLevel]", "<font color = #ffae00>"
						+ sBuilder2.toString() + "</font>");
			}

			tv_Desc.setText(Html.fromHtml(desc));

		} else if (evt.getCfgNo() == 4)// 势力名，庄园名、等级
		{
			StringBuilder sBuilder = new StringBuilder();
			// Same as config 3 except that the name comes from the conqueror field of the
			// lose-land parameters.
			sBuilder.append(" ").append(evt.getParamsLoseLand().getConqueror())
					.append(" ");
			desc = desc.replace("[ForceName]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			int where = evt.getParamsLoseLand().getWhere();
			CityInfo cityInfo = ConfigManager.getInstance()
					.getCityTable(false).getCity(where);
			if (cityInfo != null) {
				StringBuilder sBuilder1 = new StringBuilder();
				sBuilder1.append(" ").append(cityInfo.name).append(" ");
				desc = desc.replace("[ManorName]", "<font color = #ffae00>"
						+ sBuilder1.toString() + "</font>");
				StringBuilder sBuilder2 = new StringBuilder();
				sBuilder2.append(" ").append(cityInfo.level).append(" ");
				desc = desc.replace("[ManorLevel]", "<font color = #ffae00>"
						+ sBuilder2.toString() + "</font>");
			}
			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 5)// 职位、盟主，庄园名、等级
		{
			// The rank and name are filled before the city lookup, so they are replaced even when
			// the city is missing.
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			int where = evt.getParamsCedeLand().getWhere();
			CityInfo cityInfo = ConfigManager.getInstance()
					.getCityTable(false).getCity(where);
			if (cityInfo != null) {
				StringBuilder sBuilder1 = new StringBuilder();
				sBuilder1.append(" ").append(cityInfo.name).append(" ");
				desc = desc.replace("[ManorName]", "<font color = #ffae00>"
						+ sBuilder1.toString() + "</font>");
				StringBuilder sBuilder2 = new StringBuilder();
				sBuilder2.append(" ").append(cityInfo.level).append(" ");
				desc = desc.replace("[ManorLevel]", "<font color = #ffae00>"
						+ sBuilder2.toString() + "</font>");
			}
			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 6)// 捐物资职位、名字、xx种物资（xx数量）
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");

			desc = desc.replace("[Who]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			// The resource list is passed as a raw List. [Identity] and [Who] are already
			// replaced, so the builder starts from the partly filled text; loadAmounts must run
			// before fillPlaceholders, and the shown text is read from the builder's text field
			// afterwards.
			List rList = evt.getParamsDonateRes()
					.getResAmountList();

			ResourceMessageBuilder resBuilder = new ResourceMessageBuilder(
					this, desc);
			resBuilder.loadAmounts(rList);
			resBuilder.fillPlaceholders();

			tv_Desc.setText(Html.fromHtml(resBuilder.text));

		} else if (evt.getCfgNo() == 7)// 捐兵力职位、名字、xx兵力（xx数量）
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			List rList = evt.getParamsDonateCorps()
					.getForceList();

			// Same pattern as config 6, with a forces builder over the donated troop list.
			ForcesMessageBuilder forceBuilder = new ForcesMessageBuilder(this,
					desc);
			forceBuilder.loadCounts(rList);
			forceBuilder.fillPlaceholders();

			tv_Desc.setText(Html.fromHtml(forceBuilder.text));

		} else if (evt.getCfgNo() == 8)// 捐铜钱职位、名字、多少铜钱
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsCopper().getHowMany())
					.append(" ");
			desc = desc.replace("[CopperNum]", "<font color = #ffae00>"
					+ sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));

		} else if (evt.getCfgNo() == 9)// 赠联盟资源职位、名字、兑换多少xx资源
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			// Same builder sequence as config 6, fed from the alliance-gift resource list.
			List rList = evt.getParamsAllianceGift()
					.getResAmountList();

			ResourceMessageBuilder resBuilder = new ResourceMessageBuilder(
					this, desc);
			resBuilder.loadAmounts(rList);
			resBuilder.fillPlaceholders();

			tv_Desc.setText(Html.fromHtml(resBuilder.text));
		} else if (evt.getCfgNo() == 10)// 联盟购买资源职位、名字、消耗多少钻石、兑换多少xx资源
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsBuyResFromSysShop().getCost()).append(" ");
			// The cost replacement is stored in temp rather than desc, and temp is what the
			// resource builder receives, so the builder's output carries the cost.
			String temp= desc.replace("[GoldNum]", "<font color = #ffae00>" +sBuilder1.toString() + "</font>");

			List amountList = evt
					.getParamsBuyResFromSysShop().getResList();
			ResourceMessageBuilder builder = new ResourceMessageBuilder(this,
					temp);
			builder.loadAmounts(amountList);
			builder.fillPlaceholders();
			tv_Desc.setText(Html.fromHtml(builder.text));
		} else if (evt.getCfgNo() == 11)// 联盟购买资源职位、名字、消耗多少铜钱、兑换多少xx资源
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsBuyResFromMarket().getCost()).append(" ");
			// Same as config 10, with the market purchase cost replacing [CopperNum] instead of
			// [GoldNum].
			String temp= desc.replace("[CopperNum]", "<font color = #ffae00>" +sBuilder1.toString() + "</font>");

			List amountList = evt
					.getParamsBuyResFromMarket().getResList();
			ResourceMessageBuilder builder = new ResourceMessageBuilder(this,
					temp);
			builder.loadAmounts(amountList);
			builder.fillPlaceholders();
			tv_Desc.setText(Html.fromHtml(builder.text));
		} else if (evt.getCfgNo() == 12)// 联盟加速训练职位、名字、消耗多少钻石（钻石数）
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			// Only the cost is filled here; no resource builder is used for this config.
			sBuilder1.append(" ").append(evt.getParamsSpeedupTrainning().getCost()).append(" ");
			desc = desc.replace("[GoldNum]", "<font color = #ffae00>" + sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 13)// 联盟撤回职位、名字、消耗多少钻石（钻石数）
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsRecallCorps().getCost()).append(" ");
			desc = desc.replace("[GoldNum]", "<font color = #ffae00>" + sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 14)// 升级科技职位、名字、科技名、等级
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(techName(evt.getParamsUpgradeTech().getTech())).append(" ");
			desc = desc.replace("[TechName]", "<font color = #ffae00>" + sBuilder1.toString() + "</font>");

			StringBuilder sBuilder2 = new StringBuilder();
			// The tech level is shown as a plain number, while config 15 converts its level to a
			// name.
			sBuilder2.append(" ").append(evt.getParamsUpgradeTech().getWhichLevel()).append(" ");
			desc = desc.replace("[TechLevel]", "<font color = #ffae00>" + sBuilder2.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 15)// 升级阵法职位、名字、阵法名、阵法等级
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getWho()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>"
					+ sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(battleArrayName(evt.getParamsUpgradeBattleArray().getBattleArray()))
					.append(" ");
			desc = desc.replace("[BattleArrayName]", "<font color = #ffae00>" + sBuilder1.toString() + "</font>");

			StringBuilder sBuilder2 = new StringBuilder();
			// The battle-array level goes through levelName, so 0 to 3 become the four level
			// labels and any other value becomes an empty span.
			sBuilder2.append(" ").append(levelName(evt.getParamsUpgradeBattleArray().getWhichLevel())).append(" ");
			desc = desc.replace("[BattleArrayLevel]", "<font color = #ffae00>" + sBuilder2.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 16)// 欢迎xx入盟
		{
			StringBuilder sBuilder = new StringBuilder();
			// The welcome event fills only [Who], from the new-member field; it has no [Identity]
			// step.
			sBuilder.append(" ").append(evt.getParamsWelcomeNewMember().getNewGuy()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>" + sBuilder.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 17)// 联盟开除职位、盟主，开除的成员
		{
			desc = desc.replace("[Identity]", authorityName(evt.getAllyAuth()));

			StringBuilder sBuilder = new StringBuilder();
			// The expeller fills [Leader] and the expelled member fills [Who]; both use the name
			// color.
			sBuilder.append(" ").append(evt.getParamsExpel().getExpeller()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>" + sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsExpel().getExpellee()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>" + sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		}
		else if (evt.getCfgNo() == 18)// 退出联盟 名字（退出成员）
		{
			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsQuit().getWho()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>" + sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 19)// 任命职位、名字、盟主
		{
			StringBuilder sBuilder = new StringBuilder();
			// For promotion, the promoted member fills [Who] and the commander fills [Leader].
			sBuilder.append(" ").append(evt.getParamsPromote().getLuckyGuy()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>" + sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsPromote().getCommander()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>" + sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 20)// 罢免职位、名字、盟主
		{
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" ").append(evt.getParamsRetire().getRetiree()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>" + sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsRetire().getCommander()).append(" ");
			desc = desc.replace("[Leader]", "<font color = #60ff00>" + sBuilder1.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		} else if (evt.getCfgNo() == 21)// 贡献兑换职位、名字、消耗多少贡献、兑换什么东西（数量)
		{
			StringBuilder sBuilder = new StringBuilder();
			// For this exchange, the commander field fills [Who]; [GoodsName] is filled from
			// getWhat as given.
			sBuilder.append(" ").append(evt.getParamsExchange().getCommander()).append(" ");
			desc = desc.replace("[Who]", "<font color = #60ff00>" + sBuilder.toString() + "</font>");

			StringBuilder sBuilder1 = new StringBuilder();
			sBuilder1.append(" ").append(evt.getParamsExchange().getConsumedContribValue()).append(" ");
			desc = desc.replace("[ContribNum]", "<font color = #ffae00>" + sBuilder1.toString() + "</font>");

			StringBuilder sBuilder2 = new StringBuilder();
			sBuilder2.append(" ").append(evt.getParamsExchange().getWhat()).append(" ");
			desc = desc.replace("[GoodsName]", "<font color = #ffae00>" + sBuilder2.toString() + "</font>");

			StringBuilder sBuilder3 = new StringBuilder();
			sBuilder3.append(" ").append(evt.getParamsExchange().getAmount()).append(" ");
			desc = desc.replace("[GoodsNum]", "<font color = #ffae00>" + sBuilder3.toString() + "</font>");

			tv_Desc.setText(Html.fromHtml(desc));
		}

		// Runs for every row whatever branch was taken, so each added row shows a formatted time.
		TextView tv_Time = (TextView) view.findViewById(R.id.tv_eventTime);
		tv_Time.setText(TimeFormat.format(evt.getTime(), "yyyy-MM-dd HH:mm:ss"));

		// Appended at the end, so rows keep the order in which showEventsByStar visits the events.
		eventListLayout.addView(view);
	}

	/**
	 * Maps a level from 0 to 3 to its localized label; any other value returns an empty string.
	 */
	private String levelName(int lvl) {
		String s = "";
		switch (lvl) {
		case 0: {
			s = getString(R.string.unlearn);
			break;
		}
		case 1: {
			s = getString(R.string.primary);
			break;
		}
		case 2: {
			s = getString(R.string.skillful);
			break;
		}
		case 3: {
			s = getString(R.string.master);
			break;
		}
		}
		return s;
	}

	/**
	 * Gives the selected star's button its "_f" drawable and the other two their "_nf" drawable. A
	 * selectedStar outside 1 to 3 leaves all three backgrounds unchanged.
	 */
	final void updateTabBackgrounds() {
		if (selectedStar == 1) {
			oneStarButton.setBackgroundResource(R.drawable.u_event_one_f);
			twoStarButton.setBackgroundResource(R.drawable.u_event_two_nf);
			threeStarButton.setBackgroundResource(R.drawable.u_event_three_nf);
		} else if (selectedStar == 2) {
			twoStarButton.setBackgroundResource(R.drawable.u_event_two_f);
			oneStarButton.setBackgroundResource(R.drawable.u_event_one_nf);
			threeStarButton.setBackgroundResource(R.drawable.u_event_three_nf);
		} else if (selectedStar == 3) {
			threeStarButton.setBackgroundResource(R.drawable.u_event_three_f);
			twoStarButton.setBackgroundResource(R.drawable.u_event_two_nf);
			oneStarButton.setBackgroundResource(R.drawable.u_event_one_nf);
		}
	}

	public void initViews() {
		// One listener object is shared by all three star buttons.
		UnionEventStarFilterListener starFilterListener = new UnionEventStarFilterListener(
				this);

		threeStarButton = (Button) findViewById(R.id.btn_threeStar);
		threeStarButton.setOnClickListener(starFilterListener);

		twoStarButton = (Button) findViewById(R.id.btn_twoStar);
		twoStarButton.setOnClickListener(starFilterListener);

		oneStarButton = (Button) findViewById(R.id.btn_oneStar);
		oneStarButton.setOnClickListener(starFilterListener);

		// Called before eventListLayout is looked up, which works because it only touches the
		// three buttons.
		updateTabBackgrounds();

		eventListLayout = (LinearLayout) findViewById(R.id.ll_unionEvent);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the base class; nothing is rebuilt here.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the app is not initialized, the activity finishes before any layout, listeners or
		// network observer are set up.
		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_unionevent);

		Button helpButton = (Button) findViewById(R.id.btn_help);
		helpButton.setOnClickListener(new UnionEventHelpListener(this));

		Button closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new UnionEventCloseListener(this));

		// The views must exist before the reply arrives, since rendering writes into
		// eventListLayout.
		initViews();

		// The activity is registered before the request goes out, so it is listening when the
		// reply comes back.
		RequestSender.addObserver(this);

		// 请求
		AllianceEventsReq.Builder req = AllianceEventsReq.newBuilder();
		Instruction.Builder cmd = Instruction.newBuilder();
		cmd.setCmd(eCommand.AL_GET_ALLIANCE_EVENTS);
		req.setCmd(cmd);
		// Asks for three-star events, matching the default selectedStar and the highlighted tab.
		req.setXstar(eAllianceEventStar.AES_THREE_STAR);

		RequestSender.sendAllianceEvents(req.build());

		// handleEventsAnswer closes this dialog with cancelNetDialog whether the reply succeeds or
		// fails.
		showNetDialog(getString(R.string.dataRequesting));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is the shown path that removes the observer. The key still goes to the base class
		// after finish is called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only messages with arg1 equal to 2036 are handled as this screen's traffic. Code 61441
		// also needs a nonzero arg2 before it reaches netSendFail, and 61446 goes to netTimeout.
		switch (msg.what) {
		case 61441:
			if (msg.arg2 != 0 && 2036 == msg.arg1) {
				return netSendFail();
			}
			break;
		case 61446:
			if (2036 == msg.arg1) {
				return netTimeout();
			}
			break;
		case 61442:
			if (2036 == msg.arg1) {
				// The message counts as consumed even when the reply carried an error.
				handleEventsAnswer((AllianceEventsAnswer) msg.obj);
				return true;
			}
			// A 61442 message with another arg1 is passed to unionActivityExit, and false is
			// returned.
			unionActivityExit(msg);
			break;
		}
		return false;
	}

	/**
	 * Closes the progress dialog first so it disappears on every outcome. An OK reply is stored
	 * and rendered for the current star, an error code is shown in a dialog, and a null reply only
	 * closes the dialog. The returned flag is not used by socketHandleMsg.
	 */
	private boolean handleEventsAnswer(AllianceEventsAnswer ans) {
		cancelNetDialog();

		boolean ok = false;

		if (ans != null && eErrorCode.OK == ans.getErrCode()) {
			ok = true;
			// 保存事件列表
			eventsAnswer = ans;

			showEventsByStar(selectedStar);

		} else if (ans != null) {
			// 提示错误
			showErrorDialog(ans.getErrCode().getNumber());
		}

		return ok;
	}
}
