/*
 * Shows the current player's own market listings with a used-slot counter, and takes a listing
 * back into the player's holdings when the server confirms it. onCreate registers as an observer
 * and calls requestGoods, which asks for the next page of goods. socketHandleMsg routes each reply
 * by msg.what and msg.arg1 to one of two handlers. handleGoodsAnswer refills goods and the
 * counter, and handleCommonAnswer credits the entry at selectedIndex to the player and removes it.
 * goods, selectedIndex and tradeCount are shared by these handlers and the adapter, and the
 * observer registration is dropped and restored across lifecycle callbacks.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.Inventory;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.util.ArrayList;

/*
*我的商品子页面
*/
public class MyGoodsSubActivity extends BaseActivity implements MessageHandler{
	private ListView listview;
	private GoodsAdapter adapter;
	/**
	 * Last page number the server reported; -1 means no page has been answered yet, so
	 * requestGoods asks for page 0.
	 */
	private int pageNo = -1;
	/**
	 * Set from the last answer's haveNext flag; once it is false, requestGoods sends nothing.
	 */
	private boolean hasNext = true;
	/**
	 * Holds only ProtoPlayer.Commodity entries whose merchant is the current player; the adapter
	 * and handleCommonAnswer both read it by index.
	 */
	ArrayList goods = new ArrayList();	//商品列表
	MarketPager marketPager;
	CommodityClickListener cancelListener = new CommodityClickListener(this);
	private int spare = 0;
	/**
	 * handleCommonAnswer credits and removes the entry at this index when a successful
	 * CommonAnswer arrives, so it must point at an existing entry then.
	 */
	int selectedIndex = 0;

	TextView tradeNumView = null;
	/**
	 * Number of listings shown in the slot counter, as count/5, or count/6 with extraTradeSlot.
	 */
	private int tradeCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without initialized global state the page closes at once and nothing below runs.
		if(!AppState.initialized)
		{
			finish();
		}
		else
		{
			this.setContentView(R.layout.layout_submygoods);
			listview = (ListView) findViewById(R.id.lv_marketcontent);
			tradeNumView = (TextView)findViewById(R.id.tv_tradenum);
			adapter = new GoodsAdapter(this, getLayoutInflater());
			listview.setAdapter(adapter);
			marketPager = new MarketPager(this);
			listview.setOnScrollListener(marketPager);

			// The counter shows zero until the first goods answer replaces it.
			String str = "0/5";
			if(GameContext.getInstance().getPlayerInfo().extraTradeSlot){
				str = "0/6";
			}
			tradeNumView.setText(str);
			
			// Registered before the request is sent so the reply can reach socketHandleMsg.
			RequestSender.addObserver(this);
			requestGoods();
		}
	}
	/**
	 * 获得所有的商品信息
	 */
	protected void requestGoods() {
		if (!hasNext) {
			return;
		}
		PlayerInfo txtTable = GameContext.getInstance().getPlayerInfo();
		ProtoPlayer.GoodsReq.Builder goodsreq = ProtoPlayer.GoodsReq.newBuilder();
		ProtoBasis.Instruction.Builder b = ProtoBasis.Instruction.newBuilder();
		b.setCmd(ProtoBasis.eCommand.SHOW_MERCHANDISE);
		goodsreq.setCmd(b); // 命令
		goodsreq.setIsEquipType(true);
		goodsreq.setIsPropType(true);
		goodsreq.setIsResType(true);
		goodsreq.setIsTreasureType(true);
		
		goodsreq.setPlayerId(txtTable.id);
		
		// Example: after an answer reporting page 2 the request asks for page 3; before any answer
		// it asks for page 0.
		if (-1 == pageNo) {
			goodsreq.setPageNo(0);
		} else {
			goodsreq.setPageNo(pageNo + 1);
		}
		RequestSender.sendGoodsReq(goodsreq.build());//获得物品信息请求
		// handleGoodsAnswer cancels this dialog when the goods answer arrives.
		showNetDialog(this.getString(R.string.gettingnetdata));
	}
	/*
	 * 处理网络返回的消息
	 */
	@Override
	public boolean socketHandleMsg(Message msg){
		// Only replies whose arg1 is 62 or 69 are routed; for 61441 a send failure counts only
		// when arg2 is non-zero, and every other message returns false.
		switch (msg.what) {
		case 61442:
			if (62 == msg.arg1) {
				return handleGoodsAnswer((ProtoPlayer.GoodsAnswer)msg.obj, msg.arg2);
			} else if(69 == msg.arg1){
				return handleCommonAnswer((ProtoBasis.CommonAnswer)msg.obj, msg.arg2);
			}
			break;
		case 61441:
			if (msg.arg2 != 0) {
				if (62 == msg.arg1 || 69 == msg.arg1) {
					return netSendFail();
				}
			}
			break;
		case 61446:
			if (62 == msg.arg1 || 69 == msg.arg1) {
				return netTimeout();
			}
			break;
		}
		return false;
	}
	/**对于GoodsReq的回应 */
	protected boolean handleGoodsAnswer(ProtoPlayer.GoodsAnswer goodsanswer, int ret) {
		// The dialog is cancelled even for a failed or empty answer, and false is returned in
		// every case.
		cancelNetDialog();
		if (null != goodsanswer && 0 == ret) {
			// The list is replaced by this answer's page, keeping only commodities whose merchant
			// id equals the player's id.
			goods.clear();
			pageNo = goodsanswer.getCurPage();
			hasNext = goodsanswer.getHaveNext();
			PlayerInfo txtTable = GameContext.getInstance().getPlayerInfo();
			for (int i = 0; i < goodsanswer.getGoodsCount(); i++) {
				ProtoPlayer.Commodity com = goodsanswer.getGoods(i);
				if(com.getMerchantId() == txtTable.id){
					goods.add(com);
				}
			}
			// tradeCount is the number of goods kept after the merchant filter; e.g.
			// 3 goods give "3/5", or "3/6" with extraTradeSlot.
			this.tradeCount = goods.size();
			String str = tradeCount +"/5";
			if(txtTable.extraTradeSlot){
				str = tradeCount +"/6";
			}
			tradeNumView.setText(str);
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
		return false;
	}
	/**对于CommonAnswer的回应 */
	protected boolean handleCommonAnswer(ProtoBasis.CommonAnswer commanswer, int ret) {
		cancelNetDialog();
		if (null != commanswer && 0 == ret) {
			// The commodity at selectedIndex goes into the player's holdings according to its
			// type, then is dropped from the list.
			ProtoPlayer.Commodity comm = (ProtoPlayer.Commodity)goods.get(selectedIndex);
			if(comm != null){
				Inventory bs = GameContext.getInstance().getInventory();
				if(ProtoBasis.eTradableMaterial.TM_RES == comm.getType()){//判断是否是基本资源
					// Resources are credited only when the listing belongs to the current city;
					// from another city nothing is added, but the entry is still removed.
					if(comm.getCityId() == GameContext.getInstance().getCity().cityId){
						//当前城市
						ResourceSyncThread rt = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
						ResourceAmount ra = new ResourceAmount();
						// Only the first ResAmount is read, and it fills one of food, iron, stone
						// or wood; any other type leaves the ResourceAmount empty.
						ProtoBasis.ResAmount resAmount = comm.getRes(0);
						if(resAmount.getType() == ProtoBasis.eResType.FOOD){
							ra.food = resAmount.getAmount();
						}else if(resAmount.getType() == ProtoBasis.eResType.IRON){
							ra.iron = resAmount.getAmount();
						}else if(resAmount.getType() == ProtoBasis.eResType.STONE){
							ra.stone = resAmount.getAmount();
						}else if(resAmount.getType() == ProtoBasis.eResType.WOOD){
							ra.wood = resAmount.getAmount();
						}
						rt.gainCurrent(ra);
					}
				}else if(ProtoBasis.eTradableMaterial.TM_EQUIPMENT == comm.getType()){
					bs.loadEquipment(comm.getEquips());
				}else if(ProtoBasis.eTradableMaterial.TM_TRESURE_CHEST == comm.getType()){
					bs.addChest(comm.getChest());
				}else if(ProtoBasis.eTradableMaterial.TM_TRESURE == comm.getType()){
					ProtoPlayer.Treasure chest = comm.getTreasure();
					ProtoPlayer.Treasure.Builder builder = ProtoPlayer.Treasure.newBuilder();
					builder.setId(chest.getId());
					builder.setCfgNo(chest.getCfgNo());
					// The rebuilt treasure takes its amount from the listing's sales volume; its
					// id, config number, place time and level are copied from the listed treasure.
					builder.setAmount(comm.getSalesVolume());
					builder.setPlaceTime(chest.getPlaceTime());
					builder.setLevel(chest.getLevel());
					bs.addTreasure(builder.build());
				}
				goods.remove(selectedIndex);
				adapter.notifyDataSetChanged();
				
				// The counter never drops below zero; e.g. 3/5 becomes 2/5 after one listing is
				// taken back.
				if(this.tradeCount > 0){
					this.tradeCount--;
					String str = this.tradeCount +"/5";
					if(GameContext.getInstance().getPlayerInfo().extraTradeSlot){
						str = this.tradeCount +"/6";
					}
					tradeNumView.setText(str);
				}
			}
			return true;
		}else 
			showErrorDialog(ret);
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		default:
			break;
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		RequestSender.removeObserver(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	     if (keyCode == KeyEvent.KEYCODE_BACK)
	     {
	    	this.setResult(RESULT_CANCELED,null);
	    	RequestSender.removeObserver(this);
	     }
	     return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause()
	{
		// Unregistered here as well as in onStop, onDestroy and on the back key; registration
		// happens in onCreate and again in onResume.
		super.onPause();
		RequestSender.removeObserver(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Removed before being added so that this add does not stack on the registration made in
		// onCreate.
		RequestSender.removeObserver(this);
		RequestSender.addObserver(this);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		RequestSender.removeObserver(this);
	}
}
