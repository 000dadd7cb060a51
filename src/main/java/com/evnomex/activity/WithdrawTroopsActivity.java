/*
 * Screen for pulling troops back from a map tile to the player's city. onCreate reads the tile
 * from the intent, wires the buttons, registers as a RequestSender observer, then setupSliders
 * caps one seek bar per troop type at the tile's counts and fills in the description. Socket
 * replies arrive in socketHandleMsg; a withdraw result without error adds the troops field's
 * forces to the city's defense corps, sends a sync request, returns troops to the caller and
 * finishes. The back key and a successful result both unregister the observer.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.Corps;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * 从地块撤回部队的 Activity
 *
 */

public class WithdrawTroopsActivity extends BaseActivity implements MessageHandler{

	/**
	 * 撤回的部队
	 */
	Corps troops = new Corps();
	/**
	 * 目标地块
	 */
	Tile targetTile;

	/**
	 * For each force on the tile, caps the seek bar of its type at the force's number and shows
	 * that number as the total. All four bars share one listener. Bars for types the tile lacks
	 * are left untouched, force type codes outside 0 to 3 are ignored, and a tile with no corps
	 * sets no bars.
	 */
	protected void setupSliders() {

		City city = GameContext.getInstance().getCity();
		Corps cor = targetTile.corps;
		if (cor != null) {
			WithdrawTroopsSeekBarListener sk1 = new WithdrawTroopsSeekBarListener(this);
			for (int i = 0; i < cor.getForceCount(); i++) {
				Force fo = cor.getForce(i);

				// 兵种: 0 步兵, 1 骑兵, 2 弓兵, 3 战车
				if (2 == fo.type) {
					SeekBar sb = (SeekBar) this.findViewById(R.id.sb_arrow);
					sb.setMax(fo.number);
					sb.setOnSeekBarChangeListener(sk1);

					TextView infan = (TextView) findViewById(R.id.tv_arrowmansum);
					infan.setText(Integer.toString(fo.number));
				} else if (1 == fo.type) {
					SeekBar sb = (SeekBar) this.findViewById(R.id.sb_cavalry);
					sb.setMax(fo.number);
					sb.setOnSeekBarChangeListener(sk1);

					TextView infan = (TextView) findViewById(R.id.tv_cavalrysum);
					infan.setText(Integer.toString(fo.number));
				} else if (0 == fo.type) {
					SeekBar sb = (SeekBar) this.findViewById(R.id.sb_ftman);
					sb.setMax(fo.number);
					sb.setOnSeekBarChangeListener(sk1);

					TextView infan = (TextView) findViewById(R.id.tv_footmansum);
					infan.setText(Integer.toString(fo.number));
				} else if (3 == fo.type) {
					SeekBar sb = (SeekBar) this.findViewById(R.id.sb_tank);
					sb.setMax(fo.number);
					sb.setOnSeekBarChangeListener(sk1);

					TextView infan = (TextView) findViewById(R.id.tv_tanksum);
					infan.setText(Integer.toString(fo.number));
				}
			}
		}

		String s = this.getString(R.string.withdrawcorpsdesc);

		// Coordinates are cast to int, dropping the fraction: a city at (12.7, 3.2) shows as
		// "(12,3)".
		String s1 = city.name + "(" + (int) city.position.x + "," + (int) city.position.y + ")";
		String s2 = null;
		// 地块类型: 2 森林, 3 石矿, 4 农田, 5 铁矿
		if (4 == targetTile.type) {
			s2 = this.getString(R.string.t_farmland);
		} else if (2 == targetTile.type) {
			s2 = this.getString(R.string.t_forest);
		} else if (5 == targetTile.type) {
			s2 = this.getString(R.string.t_ironmine);
		} else if (3 == targetTile.type) {
			s2 = this.getString(R.string.t_mineral);
		}
		s2 += "(" + (int) targetTile.position.x + "," + (int) targetTile.position.y + ")";
		// The template receives the tile description first and the city second.
		s = String.format(s, s2, s1);

		TextView txt = (TextView) this.findViewById(R.id.tv_withdrawdesc);
		txt.setText(s);
	}

	/**
	 * Always returns true, marking the message as handled. On a null answer or a nonzero error it
	 * shows the error dialog and leaves the screen open, with nothing returned to the city.
	 */
	protected boolean onWithdrawResult(ProtoBasis.CommonAnswer msg, int error) {
		cancelNetDialog();

		if (null == msg || 0 != error) {
			this.showErrorDialog(error);
			return true;
		}

		City session = GameContext.getInstance().getCity();
		// 部队归还
		Corps desCorps = session.defenseCorps;
		if (null != desCorps) {
			// Adds each withdrawn count to the defense force of the same type. When no force of
			// that type is found, that count is not added here, and nothing is added when the city
			// has no defense corps.
			for (int i = 0; i < troops.getForceCount(); ++i) {
				Force tfo = troops.getForce(i);
				Force fo = desCorps.findForceByType(tfo.type);
				if(null != fo){
					fo.number+=tfo.number;
				}
			}
		}
		
		// After the local update, sends a sync request for the city's corps, player level,
		// production, resources and reputation.
		ProtoPlayer.VarDatPackReq.Builder varReq = ProtoPlayer.VarDatPackReq.newBuilder();
		ProtoBasis.Instruction.Builder bInst = ProtoBasis.Instruction.newBuilder();
		bInst.setCmd(ProtoBasis.eCommand.SYNC_STH);
		varReq.setCityId(session.cityId);
		varReq.setCmd(bInst);
		//城池部分
		varReq.setSyncCorps(true);
		varReq.setSyncPlayerLevel(true);
		varReq.setSyncProd(true);
		varReq.setSyncRes(true);
		varReq.setSyncReputation(true);
		RequestSender.sendVarDatPack(varReq.build(), 82);

		// 返回成功
		Intent it = new Intent();
		// The caller gets the withdrawn corps under the "withdrawtroops" extra together with
		// RESULT_OK.
		it.putExtra("withdrawtroops", troops);
		this.setResult(RESULT_OK, it);
		// Unregisters from RequestSender, undoing the registration made in onCreate, before
		// finishing.
		RequestSender.removeObserver(this);
		this.finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app state is not initialized, the activity finishes before inflating the layout or
		// registering as an observer.
		if (!AppState.initialized) {
			this.finish();
			return;
		}

		Intent it = getIntent();
		// targetTile must be present in the intent, because setupSliders dereferences it and its
		// corps.
		targetTile = (Tile) it.getSerializableExtra("targettile");

		setContentView(R.layout.layout_withdrawtroops);

		Button btnHelp = (Button) findViewById(R.id.btn_help);
		btnHelp.setOnClickListener(new WithdrawTroopsHelpClickListener(this));
		Button btnExit = (Button) findViewById(R.id.btn_close);
		btnExit.setOnClickListener(new WithdrawTroopsExitClickListener(this));

		Button btnOK = (Button) findViewById(R.id.btn_selectok);
		btnOK.setOnClickListener(new WithdrawTroopsConfirmClickListener(this));

		// The observer is registered before setupSliders runs. It is removed on a successful
		// withdraw or on the back key.
		RequestSender.addObserver(this);
		setupSliders();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and unregisters, then super.onKeyDown performs the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Acts only on messages whose arg1 is 52. A handled message returns the helper's result,
		// and anything else falls through to return false.
		switch (msg.what) {
		case 61441:
			// In this case an arg2 of 0 is ignored; otherwise netSendFail runs when arg1 is 52.
			if(0 == msg.arg2){
				break;
			}
			
			if(52 == msg.arg1){
				return netSendFail();
			}
			
			break;

		case 61442:
			// 收到撤兵结果
			if (52 == msg.arg1) {
				// arg2 carries the error code passed to onWithdrawResult.
				return onWithdrawResult((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			}
			break;

		case 61446:
			if (52 == msg.arg1){
				return netTimeout();
			}
			break;
		}
		return false;
	}

}
