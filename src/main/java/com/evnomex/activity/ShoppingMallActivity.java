/*
 * Shows the shop's goods as a grid and fills it page by page from server answers, across five
 * tabs: new, hot, equipment, props and treasure. Each tab keeps a PageState and is identified by a
 * code from 61441 to 61445. buildGoodsRequest turns that code into a request, which RequestSender
 * sends. Answers come back through socketHandleMsg, and the matching handle…Answer method updates
 * the page state and the goods cache, then calls fillGoodsRows to draw the goods. The grid
 * container, loadedCount and currentCmd are shared by all of these, so loadedCount must be reset
 * to 0 whenever a tab's first page is requested, and the grid must hold only row layouts.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.GoodsCache;
import com.evnomex.game.GoodsInfo;
import com.evnomex.game.IntentKeys;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.GoodsAnswer;
import com.evnomex.protocol.ProtoPlayer.GoodsReq;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives network results through MessageHandler after it registers itself with RequestSender in
 * onCreate, and stops receiving them once it is removed in onDestroy or on the back key.
 */
public class ShoppingMallActivity extends BaseActivity implements
        MessageHandler {

    GameContext gameManager = GameContext.getInstance();

    //新品
    private Button newGoodsButton;
    //热卖
    private Button hotGoodsButton;
    //装备
    private Button equipGoodsButton;
    //道具
    private Button propGoodsButton;
    //珍宝
    private Button treasureGoodsButton;


    private ScrollView scrollView;

    //定义商品之间最大容纳列数目
    private int columnCount = 7;
    //定义商品之间最多容纳行数目
    private int rowCount = 2;
    //定义每个商品的尺寸
    private int cellSize = 90;
    /**
     * Starts at 90 and, like cellSize, is overwritten in onCreate with the size computed from the
     * screen width.
     */
    private int defaultCellSize = 90;
    //定义单元格充满屏幕的比例
    private double scaleRatio = 0.9;

    //已加载的商品数量
    int loadedCount = 0;

    //当前请求包命令号（61441 新品）
    int currentCmd = 61441;

    //新品状态
    PageState newGoodsState = new PageState(this);

    //热卖当前状态
    PageState hotGoodsState = new PageState(this);

    //装备当前状态
    PageState equipGoodsState = new PageState(this);

    //道具当前状态
    PageState propGoodsState = new PageState(this);

    //珍宝当前状态
    PageState treasureGoodsState = new PageState(this);

    //当前状态标记位
    PageState currentState = newGoodsState;

    //专属珍宝ID的Key值
    String treasureIdKey = "treasureId";

    // 进入确保属性值成功的来源
    String sourceExtra = null;

    /**
     * Wired in initButtons to a ShoppingMallChargeClickListener.
     */
    private Button chargeButton;
    
	// 商品名称字体大小,如果计算为0，则使用默认值
	private int goodsTextSize = 0;

	int selectedIndex = -1;
	/**
	 * Vertical container whose children are row layouts, each holding columnCount goods_item
	 * views; fillGoodsRows finds the last row with getChildAt(loadedCount / columnCount), so
	 * nothing but rows may be added here.
	 */
	LinearLayout goodsListLayout;

    /**
     * 计算单元格尺寸
     *
     * @return This value returned is amount of pixels.
     */
    private int computeCellSize() {
        Display displayMetrics = getWindowManager().getDefaultDisplay();
        int height = displayMetrics.getHeight();
        int width = displayMetrics.getWidth();
        // The result depends only on the display width, for example 0.9 * 1280 / 7 = 164.57, which
        // truncates to 164 px per cell; the height read above plays no part.
        return (int) (scaleRatio * width / columnCount);
    }

    /**
     * The tab code picks the command: new and hot have their own commands, while equipment, props
     * and treasure all use GOODS_REQ and are told apart by one type flag on the request; for a
     * code outside 61441-61445 no command is set.
     */
    public ProtoPlayer.GoodsReq buildGoodsRequest(int reqCmd, PageState state) {
        ProtoPlayer.GoodsReq.Builder builder = GoodsReq.newBuilder();
        ProtoBasis.Instruction.Builder insBuilder = Instruction.newBuilder();
        switch (reqCmd) {
            case 61441: //新品
                insBuilder.setCmd(eCommand.GOODS_NEW_REQ);
                break;
            case 61442: //热卖
                insBuilder.setCmd(eCommand.GOODS_HOT_REQ);
                break;
            case 61443: //装备
                insBuilder.setCmd(eCommand.GOODS_REQ);
                builder.setIsEquipType(true);
                break;
            case 61444: //道具
                insBuilder.setCmd(eCommand.GOODS_REQ);
                builder.setIsPropType(true);
                break;
            case 61445: //珍宝
                insBuilder.setCmd(eCommand.GOODS_REQ);
                builder.setIsTreasureType(true);
                break;
        }
        builder.setCmd(insBuilder);
        // The page sent is whatever the state holds; switchGoodsTab sets it to 0 first, and each
        // successful answer overwrites it with the server's current page.
        builder.setPageNo(state.curPage);

        return builder.build();
    }

    /**
     * Plain decimal text of the amount, used for prices and the gold display.
     */
    public String toText(int amount) {
        return Integer.toString(amount);
    }
    
	/**
	 * 更新商品名称字体大小
	 */
	public void updateTextSize() {
		// Text is 24 px at cell sizes of 150 px or more and shrinks in proportion below that, for
		// example a cellSize of 90 gives a scale of 0.6 and 14 px; a scale of 0 also falls back to
		// 24. The size is applied with COMPLEX_UNIT_PX, so it is in raw pixels.
		double scale = cellSize / 150.0;
		if (scale > 0 && scale < 1) {
			goodsTextSize = (int) (scale * 24);
		} else {
			goodsTextSize = 24;
		}
	}

    /**
     * Fills the grid with rowCount rows of columnCount empty cells, each showing the grid image
     * and a dark info bar, so the screen has its full shape while the first answer is pending; the
     * answer handlers remove these rows when the first page arrives.
     */
    public void addPlaceholderRows(LinearLayout goodsListLayout) {
        // Icons are capped at 150 px, and the info bar's 68 px height shrinks by the same factor,
        // for example cellSize 90 gives a 90 px icon and a 40 px bar (68 * 0.6 = 40.8).
        int iconSize = Math.min(150, cellSize);
        RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(iconSize, iconSize);
        double scale = cellSize / 150.0;
        int descHeight = 68;
        if (scale > 0 && scale < 1)
            descHeight = (int) (68 * scale);
        LinearLayout.LayoutParams infoLP = new LinearLayout.LayoutParams(iconSize, descHeight);
        //根据最大数行填充占位内容
        for (int i = 0; i < rowCount; i++) {
            LinearLayout goodsItemLayout = new LinearLayout(this);
            goodsItemLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < columnCount; j++) {
                //inflate单个商品的xml view
                View goodsItemView = getLayoutInflater().inflate(
                        R.layout.goods_item, null);
                ImageView goods_icon = (ImageView) goodsItemView
                        .findViewById(R.id.goods_icon);
                goods_icon.setLayoutParams(iconLP);
                goods_icon.setImageResource(R.drawable.grid);
                View goodsInfoView = goodsItemView.findViewById(R.id.goods_infoView);
                goodsInfoView.setLayoutParams(infoLP);
                goodsInfoView.setBackgroundResource(R.drawable.goods_info_dark);

                TextView goods_name = (TextView) goodsItemView
                        .findViewById(R.id.goods_name);
                goods_name.getPaint().setFakeBoldText(true);
                goods_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
                goods_name.setText("");
                TextView goods_price = (TextView) goodsItemView
                        .findViewById(R.id.goods_price);
                goods_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
                goods_price.setText("");

                goodsItemLayout.addView(goodsItemView);
            }
            goodsListLayout.addView(goodsItemLayout);
        }
    }
    
    /**
     * Adds goodsList after the loadedCount goods already shown. First it fills the empty cells
     * left at the end of the last existing row, then it appends new rows for the rest, padding the
     * final row with empty cells. loadedCount goes up by one for each good placed, so the next
     * page continues where this one ended.
     */
    public void fillGoodsRows(LinearLayout goodsListLayout, ArrayList<GoodsInfo> goodsList) {
        int totalCount = goodsList.size(); //当前填充的商品总数

        // 计算第二页商品时，商品初始位置应该填充在最后一行最后一个item之后
        int offsetCount = 0; //偏移量
        // Counts the empty cells at the end of the last row, for example loadedCount 10 with 7
        // columns leaves 10 % 7 = 3 filled, so offsetCount is 4, row is 1 and col starts at 3, and
        // cells 3 to 6 of row 1 take goods 0 to 3; with loadedCount 0 or a multiple of 7 nothing
        // is offset.
        if (loadedCount != 0 && loadedCount % columnCount != 0) {
            offsetCount = columnCount - loadedCount % columnCount;
        }
        
        int row = loadedCount / columnCount;
        int col = columnCount - offsetCount;
        
        // 填充列偏移量
        LinearLayout rowItemsView = (LinearLayout) goodsListLayout.getChildAt(row);

        int iconSize = Math.min(150, cellSize);
        RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(iconSize, iconSize);
        double scale = cellSize / 150.0;
        int descHeight = 68;
        if (scale > 0 && scale < 1)
            descHeight = (int) (68 * scale);
        LinearLayout.LayoutParams infoLP = new LinearLayout.LayoutParams(iconSize, descHeight);
        int coinSize = 37;
        int coinHeight = 28;
        if (scale > 0 && scale < 1) {
            coinSize = (int) (37 * scale);
            coinHeight = (int) (28 * scale);
        }
        LinearLayout.LayoutParams coinLP = new LinearLayout.LayoutParams(coinSize, coinHeight);
        // Stops early if the page has fewer goods than empty cells; those cells keep their empty
        // look.
        for (int i = 0; i < offsetCount && i < goodsList.size(); i++) {
            GoodsInfo array_goods = goodsList.get(i);
            //保存数值，并切换画面
            View rowOffset = rowItemsView.getChildAt(col);
            // A missing cell or a null entry is skipped without moving col or loadedCount.
            if (rowOffset == null || array_goods == null)
                continue;

            // For these reused cells, the goods id is set both on the cell's root view and,
            // further down, on its icon.
            rowOffset.setTag(array_goods.id);
            
            View goodsInfoView = rowOffset.findViewById(R.id.goods_infoView);
            goodsInfoView.setLayoutParams(infoLP);
            goodsInfoView.setBackgroundResource(R.drawable.goods_info);

            ImageView goods_icon = (ImageView) rowOffset.findViewById(R.id.goods_icon);
                
            String icon_file = array_goods.icon;
            goods_icon.setLayoutParams(iconLP);
            try {
                // Any failure to resolve the icon name, including an exception, shows the
                // market_default image instead.
                goods_icon.setImageResource(ResourceHelper.lookupResourceId(icon_file));
            } catch (Exception e) {
                goods_icon.setImageResource(R.drawable.market_default);
                e.printStackTrace();
            }
                
            TextView goods_name = (TextView) rowOffset.findViewById(R.id.goods_name);
            goods_name.getPaint().setFakeBoldText(true);
			goods_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
            goods_name.setText(array_goods.name);
            ImageView coinIcon = (ImageView) rowOffset.findViewById(R.id.currency_icon);
            TextView goods_price = (TextView) rowOffset.findViewById(R.id.goods_price);
			goods_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
            // Gold price wins when above 0, otherwise the copper price is shown if above 0; when
            // both are 0, the coin icon and price keep their placeholder state.
            if (array_goods.goldPrice > 0) {
                coinIcon.setLayoutParams(coinLP);
                coinIcon.setImageResource(R.drawable.res_gold1);
                goods_price.setText(toText(array_goods.goldPrice));
            } else {
                if (array_goods.copperPrice > 0) {
                    coinIcon.setLayoutParams(coinLP);
                    coinIcon.setImageResource(R.drawable.res_coppercash1);
                    goods_price.setText(toText(array_goods.copperPrice));
                }
            }
            goods_icon.setTag(array_goods.id);
            goods_icon.setOnClickListener(new GoodsItemClickListener(ShoppingMallActivity.this));
            col++;
            loadedCount++;
        }
        // Removes the goods already placed in the partial row, for example 10 goods with offset 4
        // leave 6, so maxRow is 0 plus 1 for the remainder, giving 1.
        totalCount -= Math.min(offsetCount, totalCount); //减去实际偏移商品个数
        int maxRow = totalCount / columnCount;
        //剩余部分，商品填充
        if (totalCount % columnCount != 0)
            maxRow++;

        // On a first page with few goods, the grid still gets rowCount rows, for example 3 goods
        // give 1 row, which becomes 2; an empty first page yields 2 rows of empty cells.
        if (loadedCount == 0 && maxRow < rowCount) {
            maxRow = rowCount;
        }

        for (int i = 0; i < maxRow; i++) {
            LinearLayout goodsItemLayout = new LinearLayout(this);
            goodsItemLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < columnCount; j++) {
                //inflate单个商品的xml view
                View goodsItemView = getLayoutInflater().inflate(
                        R.layout.goods_item, null);
                ImageView goods_icon = (ImageView) goodsItemView.findViewById(R.id.goods_icon);
                goods_icon.setLayoutParams(iconLP);
                goods_icon.setImageResource(R.drawable.grid);
                  
                // Skips the goods used for the offset, for example with offset 4 the first new row
                // takes indexes 4 to 10; any index at or beyond the list size becomes an empty
                // cell.
                int idx = i * columnCount + offsetCount + j;
                if (idx < goodsList.size()) {
                    View goodsInfoView = goodsItemView.findViewById(R.id.goods_infoView);
                    goodsInfoView.setLayoutParams(infoLP);
                    goodsInfoView.setBackgroundResource(R.drawable.goods_info);
                    GoodsInfo array_goods = goodsList.get(idx);
                        
                    String icon_file = array_goods.icon;
                    goods_icon.setLayoutParams(iconLP);
                    try {
                        goods_icon.setImageResource(ResourceHelper.lookupResourceId(icon_file));
                    } catch (Exception e) {
                        goods_icon.setImageResource(R.drawable.market_default);
                        e.printStackTrace();
                    }

                    TextView goods_name = (TextView) goodsItemView.findViewById(R.id.goods_name);
                    goods_name.getPaint().setFakeBoldText(true);
					goods_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
                    goods_name.setText(array_goods.name);
                    ImageView coinIcon = (ImageView) goodsItemView.findViewById(R.id.currency_icon);
                    TextView goods_price = (TextView) goodsItemView.findViewById(R.id.goods_price);
					goods_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
                    if (array_goods.goldPrice > 0) {
                        coinIcon.setLayoutParams(coinLP);
                        coinIcon.setImageResource(R.drawable.res_gold1);
                        goods_price.setText(toText(array_goods.goldPrice));
                    } else {
                        if (array_goods.copperPrice > 0) {
                            coinIcon.setLayoutParams(coinLP);
                            coinIcon.setImageResource(R.drawable.res_coppercash1);
                            goods_price.setText(toText(array_goods.copperPrice));
                        }
                    }
                    // The goods id is kept as the icon's tag for the click listener. In the
                    // partial-row loop above, the tag is also kept on the cell's root view.
                    goods_icon.setTag(array_goods.id);
                    goods_icon.setOnClickListener(new GoodsItemClickListener(ShoppingMallActivity.this));
                    
                    // Counts real goods only, never the padding cells, which keeps the offset
                    // arithmetic at the start of this method correct for the next page.
                    loadedCount++;
                    
                    //商品品质文字显示
                    if(array_goods.quality == 1 || array_goods.quality == 3 
                    || array_goods.quality == 2 || array_goods.quality == 5
                    || array_goods.quality == 4){
                        // Qualities 1 to 5 get an overlay sized like the icon from
                        // ResourceHelper.qualityIcon; any other quality leaves the overlay as
                        // inflated. The overlay is applied only to cells built in this loop, not
                        // to the offset cells above.
                        ImageView qualityLevelEffect_icon = (ImageView) goodsItemView.findViewById(R.id.iv_qualityLevelEffect);
                        qualityLevelEffect_icon.setLayoutParams(iconLP);
                        qualityLevelEffect_icon.setBackgroundResource(ResourceHelper.qualityIcon(array_goods.quality));
                    }
                } else {
                	View goodsInfoView = goodsItemView.findViewById(R.id.goods_infoView);
                	goodsInfoView.setLayoutParams(infoLP);
                	goodsInfoView.setBackgroundResource(R.drawable.goods_info_dark);
                	TextView goods_name = (TextView) goodsItemView.findViewById(R.id.goods_name);
                	goods_name.getPaint().setFakeBoldText(true);
					goods_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
                	goods_name.setText("");
                	TextView goods_price = (TextView) goodsItemView.findViewById(R.id.goods_price);
					goods_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, goodsTextSize);
                	goods_price.setText("");
                }
                goodsItemLayout.addView(goodsItemView);
            }
            goodsListLayout.addView(goodsItemLayout);
        }
    }

    /**
     * Handles answers for the three category tabs, choosing the tab by currentCmd rather than by
     * anything in the answer. On success it stores the page number and next-page flag, replaces or
     * extends the cache list, and draws the page. The loading dialog is dismissed on every path.
     */
    public boolean handleTypedGoodsAnswer(ProtoPlayer.GoodsAnswer bodyRsp) {
        LinearLayout goodsContainer;

        cancelNetDialog();
        if (bodyRsp != null && eErrorCode.OK == bodyRsp.getErrCode()) {
            List goods = bodyRsp.getGoodsList();
            GoodsCache cache = GameContext.getInstance().getHeroState();

            // Only 61443 to 61445 are matched; under any other currentCmd the page states and
            // cache lists stay as they are, but the goods are still converted and drawn below.
            switch (currentCmd) {
                case 61443: //装备
                    equipGoodsState.curPage = bodyRsp.getCurPage();
                    equipGoodsState.haveNext = bodyRsp.getHaveNext();
                    // loadedCount is 0 only after switchGoodsTab or on the first load, so the
                    // placeholder rows are removed and the cached list is replaced; otherwise this
                    // is a later page and is appended.
                    if (loadedCount == 0) {
                        clearGoodsList();
                        cache.setEquipGoods(goods);
                    } else if (loadedCount > 0) {
                        cache.appendEquipGoods(goods);
                    }

                    break;
                case 61444: //道具
                    propGoodsState.curPage = bodyRsp.getCurPage();
                    propGoodsState.haveNext = bodyRsp.getHaveNext();
                    if (loadedCount == 0) {
                        clearGoodsList();
                        cache.setPropGoods(goods);
                    } else if (loadedCount > 0) {
                        cache.appendPropGoods(goods);
                    }

                    break;
                case 61445: //珍宝
                    treasureGoodsState.curPage = bodyRsp.getCurPage();
                    treasureGoodsState.haveNext = bodyRsp.getHaveNext();
                    if (loadedCount == 0) {
                        clearGoodsList();
                        cache.setTreasureGoods(goods);
                    } else if (loadedCount > 0) {
                        cache.appendTreasureGoods(goods);
                    }
                    break;
            }

            // The list that gets drawn is read from cache.goodsInfoList after convertGoods is
            // called with this page's goods.
            cache.convertGoods(goods);
            ArrayList<GoodsInfo> goodsList = cache.goodsInfoList;

            goodsContainer = goodsListLayout;
            fillGoodsRows(goodsContainer, goodsList);
            return true;
        } else {
            // An error dialog is shown only for a non-null answer with a non-OK code; a null
            // answer just returns false.
            if (bodyRsp != null)
                showErrorDialog(bodyRsp.getErrCode().getNumber());
            return false;
        }
    }

    /**
     * Looks up the tabs and attaches a listener to each. Only the New tab is set to the focused
     * background and orange text here, matching currentCmd's starting value of 61441. It also
     * shows the current gold and wires the charge and buy-resource buttons.
     */
    public void initButtons() {
        //新品按钮动作
        newGoodsButton = (Button) findViewById(R.id.btn_newGoods);
        OnClickListener listener = new NewGoodsClickListener(this);
        newGoodsButton.setOnClickListener(listener);
        newGoodsButton.setBackgroundResource(R.drawable.tag_shop_new_f);
        newGoodsButton.setTextColor(0xFFFFAE00);
        newGoodsButton.setGravity(Gravity.CENTER);

        //热卖按钮动作
        hotGoodsButton = (Button) findViewById(R.id.btn_hotGoods);
        OnClickListener listener1 = new HotGoodsClickListener(this);
        hotGoodsButton.setOnClickListener(listener1);

        //装备按钮动作
        equipGoodsButton = (Button) findViewById(R.id.btn_equipGoods);
        OnClickListener listener2 = new EquipGoodsClickListener(this);
        equipGoodsButton.setOnClickListener(listener2);

        //道具按钮动作
        propGoodsButton = (Button) findViewById(R.id.btn_propGoods);
        OnClickListener listener3 = new PropGoodsClickListener(this);
        propGoodsButton.setOnClickListener(listener3);

        //珍宝按钮动作
        treasureGoodsButton = (Button) findViewById(R.id.btn_treasureGoods);
        OnClickListener listener4 = new TreasureGoodsClickListener(this);
        treasureGoodsButton.setOnClickListener(listener4);

        //获取银两显示文本框

        TextView textGold = (TextView) findViewById(R.id.goldAmount);
        // Gold comes from the ResourceSyncThread registered in the scheduler under "generateres":
        // readCurrent fills a fresh ResourceAmount, and its gold is cast to int for display.
        // refreshGoldAmount repeats the same steps.
        ResourceSyncThread rsThread = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount amount = new ResourceAmount();
        rsThread.readCurrent(amount);

        textGold.setText(toText((int) amount.gold));
        
        chargeButton = (Button) findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(new ShoppingMallChargeClickListener(this));
        
        Button btnBuyRes = (Button)findViewById(R.id.btn_buyRes);
        btnBuyRes.setOnClickListener(new BuyResClickListener(this));
    }

    /**
     * The parameter is a tab code, not an amount: the matching tab gets its focused "_f"
     * background and each other tab gets "_nf", so exactly one tab looks selected when the code is
     * 61441 to 61445.
     */
    public void updateTabBackgrounds(int amount) {
        if (61441 == amount) {
            newGoodsButton.setBackgroundResource(R.drawable.tag_shop_new_f);
        } else {
            newGoodsButton.setBackgroundResource(R.drawable.tag_shop_new_nf);
        }

        if (61442 == amount) {
            hotGoodsButton.setBackgroundResource(R.drawable.tag_shop_hot_f);
        } else {
            hotGoodsButton.setBackgroundResource(R.drawable.tag_shop_hot_nf);
        }

        if (61443 == amount) {
            equipGoodsButton.setBackgroundResource(R.drawable.tag_shop_equip_f);
        } else {
            equipGoodsButton.setBackgroundResource(R.drawable.tag_shop_equip_nf);
        }

        if (61444 == amount) {
            propGoodsButton.setBackgroundResource(R.drawable.tag_shop_props_f);
        } else {
            propGoodsButton.setBackgroundResource(R.drawable.tag_shop_props_nf);
        }

        if (61445 == amount) {
            treasureGoodsButton.setBackgroundResource(R.drawable.tag_shop_treasure_f);
        } else {
            treasureGoodsButton.setBackgroundResource(R.drawable.tag_shop_treasure_nf);
        }
    }

    /**
     * Shows the first page of another goods tab: the grid is emptied and refilled with placeholder
     * rows until the answer arrives. Selecting the tab already shown does nothing.
     */
    public void switchGoodsTab(int reqCmd, PageState state) {
        // Re-selecting the shown tab returns here, so no request is sent and the loaded pages
        // stay.
        if (currentCmd == reqCmd) {
            return;
        }
        currentCmd = reqCmd;
        currentState = state;
        updateTabBackgrounds(reqCmd);

        // Resetting the count makes the answer handler clear the grid and replace the cache list
        // rather than append to it.
        loadedCount = 0;
        clearGoodsList();
        // Placeholders show immediately; the handler removes them before drawing the first page.
        addPlaceholderRows(goodsListLayout);

        // The new tab always restarts at page 0, whatever page it reached before.
        state.curPage = 0;
        RequestSender.sendGoodsReq(buildGoodsRequest(reqCmd, state));
        // The dialog stays until a handler calls cancelNetDialog.
        showNetDialog(getString(R.string.dataRequesting));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the app state was never initialized, the screen closes before any layout or network
        // setup.
        if (!AppState.initialized) {
            finish();
            return;
        }
        
        setContentView(R.layout.layout_shoppingmall);
        Button help = (Button) findViewById(R.id.btn_help);
        help.setOnClickListener(new ShoppingMallHelpClickListener(this));

        Button close = (Button) findViewById(R.id.btn_close);
        close.setOnClickListener(new CloseClickListener(ShoppingMallActivity.this));

        Intent intent = getIntent();
        // Kept for the back key, which returns RESULT_OK only when this value is GOTO_TREASURE.
        sourceExtra = intent.getStringExtra(IntentKeys.KEY_GOTO);
        
        // 计算格子尺寸函数
        cellSize = computeCellSize();
        // defaultCellSize takes the computed size too, not the 90 it started with.
        defaultCellSize = cellSize;
        
        // Must run after cellSize is computed, since it derives the text size from it, and before
        // addPlaceholderRows, which uses both.
        updateTextSize();

        scrollView = (ScrollView) findViewById(R.id.sv_goodsView);
        goodsListLayout = (LinearLayout) findViewById(R.id.goodsListView);

        initButtons();
        // initButtons runs first because the placeholders and later tab switches use the button
        // fields it sets.
        addPlaceholderRows(goodsListLayout);
        // Registered before the first request is sent, so the answer reaches socketHandleMsg.
        RequestSender.addObserver(this);

        // The first request is always for the New tab, matching currentCmd and the highlighted
        // button.
        RequestSender.sendGoodsReq(buildGoodsRequest(currentCmd, newGoodsState));
        showNetDialog(getString(R.string.dataRequesting));
    }
 
    @Override
    protected void onDestroy() {
        // Unregistering here stops network messages reaching a destroyed activity; the back key
        // path also unregisters before finishing.
        RequestSender.removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gold display is refreshed after any returning screen, whatever its request or result
        // code; no result code is acted on.
        refreshGoldAmount();
        switch (resultCode) {

        }
    }

    /**
     * Removes every row, placeholders included; it does nothing if called before onCreate has set
     * goodsListLayout.
     */
    protected void clearGoodsList() {
        if (goodsListLayout != null)
            goodsListLayout.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The observer is removed before finishing so later network messages no longer reach
            // this activity. The result is OK only when the shop was opened with GOTO_TREASURE.
            RequestSender.removeObserver(this);
            if (IntentKeys.GOTO_TREASURE.equals(sourceExtra)) {
                setResult(Activity.RESULT_OK, null);
            } else {
                setResult(Activity.RESULT_CANCELED, null);
            }
            finish();
        }
        // The key is still passed to the base class after finishing, so its default handling also
        // runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-reads gold the same way initButtons does, so the header shows the latest value.
     */
    public void refreshGoldAmount() {
        // 获取银两显示文本框
        TextView textGold = (TextView) findViewById(R.id.goldAmount);
        ResourceSyncThread rsThread = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount amount = new ResourceAmount();
        rsThread.readCurrent(amount);

        textGold.setText(toText((int) amount.gold));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the base class handles configuration changes; cellSize and the grid are not
        // recomputed here.
        super.onConfigurationChanged(newConfig);
    }

    /* (non-Javadoc)
     * @see com.evnomex.net.MessageHandler#socketHandleMsg(android.os.Message)
     */
    @Override
    public boolean socketHandleMsg(Message msg) {
        // arg1: 71 新品, 70 热卖, 45 分类商品
        switch (msg.what) {
            // msg.what 61441 and 61442 here are message kinds (send result and answer), not tab
            // codes; a nonzero arg2 on a send result for one of the three goods requests counts as
            // a failure.
            case 61441: // 发送结果
                if (msg.arg2 != 0) {
                    if (71 == msg.arg1
                            || 70 == msg.arg1
                            || 45 == msg.arg1) {
                        return netSendFail();
                    }
                }
                break;
            // arg1 picks the handler: 71 for new goods, 70 for hot goods, and 45 for the three
            // category tabs, which currentCmd tells apart.
            case 61442: // 应答
                if (71 == msg.arg1) {
                    handleNewGoodsAnswer((ProtoPlayer.GoodsAnswer) msg.obj);
                    return true;
                } else if (70 == msg.arg1) {
                    handleHotGoodsAnswer((ProtoPlayer.GoodsAnswer) msg.obj);
                    return true;
                } else if (45 == msg.arg1) {
                    handleTypedGoodsAnswer((GoodsAnswer) msg.obj);
                    return true;
                }
                break;
            // Timeouts are handled only for the three goods requests, and netTimeout gives the
            // result.
            case 61446: // 超时
                if (71 == msg.arg1
                        || 70 == msg.arg1
                        || 45 == msg.arg1) {
                    return netTimeout();
                }
                break;
        }
        // Returns false for any message that is not about these three goods requests, and for send
        // results with arg2 of 0.
        return false;
    }

    /**
     * Same flow as handleTypedGoodsAnswer but always for the New tab. It stores page and next-page
     * flags in newGoodsState, replaces the cached new goods when loadedCount is 0 or appends them
     * otherwise, then draws the page.
     */
    public boolean handleNewGoodsAnswer(GoodsAnswer bodyRsp) {
        LinearLayout targetView;
        cancelNetDialog();
        if (bodyRsp != null && eErrorCode.OK == bodyRsp.getErrCode()) {
            newGoodsState.curPage = bodyRsp.getCurPage();
            newGoodsState.haveNext = bodyRsp.getHaveNext();
            List goods = bodyRsp.getGoodsList();
            GoodsCache cache = GameContext.getInstance().getHeroState();

            if (loadedCount == 0) {
                clearGoodsList();
                cache.setNewGoods(goods);
            } else if (loadedCount > 0) {
                cache.appendNewGoods(goods);
            }

            cache.convertGoods(goods);
            ArrayList<GoodsInfo> goodsList = cache.goodsInfoList;

            targetView = goodsListLayout;
            fillGoodsRows(targetView, goodsList);
            
            return true;
        } else {
            if (bodyRsp != null)
                showErrorDialog(bodyRsp.getErrCode().getNumber());
            return false;
        }
    }

    /**
     * Same flow for the Hot tab, storing the page data in hotGoodsState and the goods in the
     * cache's hot list; failures show the server's error code when an answer exists.
     */
    public boolean handleHotGoodsAnswer(GoodsAnswer bodyRsp) {
        LinearLayout targetView;
        cancelNetDialog();
        if (bodyRsp != null && eErrorCode.OK == bodyRsp.getErrCode()) {
            hotGoodsState.curPage = bodyRsp.getCurPage();
            hotGoodsState.haveNext = bodyRsp.getHaveNext();
            List goods = bodyRsp.getGoodsList();
            GoodsCache cache = GameContext.getInstance().getHeroState();

            if (loadedCount == 0) {
                clearGoodsList();
                cache.setHotGoods(goods);
            } else if (loadedCount > 0) {
                cache.appendHotGoods(goods);
            }

            cache.convertGoods(goods);
            ArrayList<GoodsInfo> goodsList = cache.goodsInfoList;

            targetView = goodsListLayout;
            fillGoodsRows(targetView, goodsList);
            
            return true;
        } else {
            if (bodyRsp != null)
                showErrorDialog(bodyRsp.getErrCode().getNumber());
            return false;
        }
    }
}
