/*
 * Shows a gallery of four roles for creating a player character, then drives the server exchange
 * that follows creation. Network replies arrive through socketHandleMsg. It sends failures of the
 * tracked protocols to netSendFail or netTimeout, and it sends each successful reply, chosen by
 * msg.arg1, to one handler per protocol, with msg.arg2 as the error code. After an actor is
 * created, each handler fills in shared GameContext state and sends the next request: common
 * answer leads to player info, player info to tiles, tiles to enabled jobs, and jobs to city info.
 * The city info reply ends the chain by unregistering from RequestSender and posting message 2 to
 * the activity's RoleHandler.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evnomex.data.DataManager;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.eJobType;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.Actor;
import com.evnomex.protocol.ProtoPlayer.ActorCreationAnswer;
import com.evnomex.protocol.ProtoPlayer.CityInfoAnswer;
import com.evnomex.protocol.ProtoPlayer.Jobs;
import com.evnomex.protocol.ProtoPlayer.PlayerInfoAnswer;
import com.evnomex.protocol.ProtoPlayer.TilesAnswer;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class RolesSelectActivity extends BaseActivity implements MessageHandler
{
	/**
	 * Filled by initRoleIds with 1, 2, 3 and 4 in that order.
	 */
	ArrayList<Integer> roleIds = new ArrayList<Integer>();
	private RoleImageAdapter roleAdapter = null;
	Gallery rolesGallery = null;
	private RoleSelectedListener gallerySelectListener = null;
	/**
	 * Index of the chosen role; updateChoseIcons highlights the marker matching a value from 0 to
	 * 3.
	 */
	int selectedIndex = 0;
	private Button leftButton = null;
	private Button rightButton = null;
	private Button selectOkButton = null;
    /**
     * Receives the messages queued by sendMessage; handleCityInfoAnswer posts what=2 to it when
     * the reply chain is done.
     */
    private RoleHandler handler = new RoleHandler(this);
    EditText cityNameEdit;
    EditText monarchNameEdit;
    
    /**
     * Zero until the first successful actor creation reply starts data loading, then set to 10, so
     * a repeated creation reply does not start loading again.
     */
    int pendingCityInfoRequests = 0;
    boolean isBusy = false;

	/**
	 * Appends ids 1 to 4; each branch assigns the same value that i + 1 already gave, and a second
	 * call would append four more.
	 */
	protected void initRoleIds()
	{
		if(roleIds != null)
		{
			for(int i = 0; i < 4; ++i)
			{
				Integer id = new Integer(i + 1);
				
				if(i == 0)
				{
					id = 1;
				}
				else if(1 == i)
				{
					id = 2;
				}
				else if(2 == i)
				{
					id = 3;
				}
				else if(3 == i)
				{
					id = 4;
				}
				
				this.roleIds.add(id);
			}
		}
	}

	/**
	 * Takes a Message from the handler's pool, fills it and queues it, so RoleHandler processes it
	 * later on its own looper rather than inside this call.
	 */
	public void sendMessage(int what, int arg1, int arg2, Object obj)
    {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Reply with protocol 4: on error it closes the net dialog and shows the error; on success it
     * asks for the player's info by id and shows a dialog, leaving handlePlayerInfoAnswer to
     * continue.
     */
    protected boolean handleCommonAnswer(CommonAnswer common, int error)
    {
        boolean result = false;

        if(common == null || error != 0)
        {
        	this.cancelNetDialog();
        	this.showErrorDialog(error);
        }
        else
        {
        	//更新主城信息
            PlayerInfo player = GameContext.getInstance().getPlayerInfo();
            RequestSender.sendGetPlayerInfo(player.id);
            this.showNetDialog(this.getString(R.string.updatecityinfo));
            result = true;
        }

        return result;
    }
    
    /**
     * Reply with protocol 34: on success it copies the created actor into the shared PlayerInfo so
     * later requests can use its id and cityId, starts data loading once, joins the game and
     * clears the platform's battle report and drama-battle flag.
     */
    protected boolean handleActorCreationAnswer(ActorCreationAnswer answer, int error)
    {
        boolean result = false;
        
        if(answer == null || error != 0)
        {
        	this.cancelNetDialog();
        	this.showErrorDialog(error);
        }
        else
        {
			//角色创建成功,启动更新战村界面信息
            Actor actor = answer.getActor();
            PlayerInfo player = GameContext.getInstance().getPlayerInfo();//注册成功后,更新player静态信息
            player.id = actor.getId();
            player.name = actor.getName();
            player.avatarId = actor.getAvatarId();
            player.name = actor.getName();
            player.cityName = actor.getCityName();
            player.cityId = actor.getCityId();
            player.cityNum = actor.getCityNum();
            player.peerage = actor.getPeerage();
            player.guideFinished = actor.getIsNewcomerGuideFinished();
            // Runs the load listener, loading and avatar load only for the first successful
            // creation reply; the counter is never lowered in this class.
            if(pendingCityInfoRequests == 0)
            {
                DataManager.getInstance().setLoadListener(new RolesSelectCompleteListener(this));
                DataManager.getInstance().startLoading();
                // Needs player.avatarId, so the actor fields must be copied before this point.
                DataManager.getInstance().loadAvatar(player.avatarId);
                pendingCityInfoRequests = 10;
            }

			// The net dialog stays open until a later handler cancels it, either on an error or at
			// the start of handleCityInfoAnswer.
			RequestSender.sendJoinGame(player.id);
			this.showNetDialog(this.getString(R.string.updatecityinfo));
            result = true;
            platformLogin.instance.mBattleReport = null;
			platformLogin.instance.mIsDramaBattle = false;
        }

        return result;
    }

    /**
     * Reply with protocol 44, the last step of the chain: the dialog is closed in both cases, and
     * on success the activity stops receiving replies and posts message 2 to RoleHandler.
     */
    protected boolean handleCityInfoAnswer(CityInfoAnswer answer, int error)
    {
        boolean result = false;
        this.cancelNetDialog();

        if(answer == null || error != 0)
        {
            this.showErrorDialog(error);
        }
        else
        {
        	// After this call, later replies no longer reach socketHandleMsg.
        	RequestSender.removeObserver(this);
			//主城信息取得后,完成城市的创建和战村信息初始
			sendMessage(2, 0, 0, null);
			result = true;
        }

        return result;
    }
    
    /**
     * Reply with protocol 63: stores the job list in the job manager, then asks for the city info
     * of player.cityId, which was set during actor creation. It returns true even on error.
     */
    protected boolean handleJobsAnswer(Jobs answer, int error)
    {
    	if(answer == null || error != 0)
        {
        	this.cancelNetDialog();
        	this.showErrorDialog(error);
        }
        else
        {
            List builds = answer.getJobsList();
            GameContext context = GameContext.getInstance();
            context.getJobManager().setJobs(builds);
            
            PlayerInfo player = context.getPlayerInfo();

            // The cast picks the String-parameter overload of sendCityInfo for the null argument.
            RequestSender.sendCityInfo(player.cityId, (String) null);
        }
    	
        return true;
    }

    /**
     * Reply with protocol 7: on success it requests tiles and returns true.
     */
    protected boolean handlePlayerInfoAnswer(PlayerInfoAnswer answer, int error)
    {
        boolean result = true;

        // On failure this closes the net dialog, shows the error and returns false.
        if(answer == null || error != 0)
        {
            this.cancelNetDialog();
            this.showErrorDialog(error);
            result = false;
        }
        else
        {
            // The tile query is a list with a single position, (1, 1).
            ArrayList coords = new ArrayList();	//取得有效坐标点
			ProtoPlayer.Position.Builder b = ProtoPlayer.Position.newBuilder();
			b.setX(1);
			b.setY(1);
            coords.add(b.build());

			RequestSender.sendGetTiles(coords);
        }
        
        return result;
    }
    
    /**
     * Reply with protocol 37: records the answer's min corner as the context origin and its max
     * corner as the offset, then requests enabled jobs of any type. It returns true in both
     * branches.
     */
    protected boolean handleTilesAnswer(TilesAnswer answer, int error)
    {
        if(answer == null || error != 0)
        {
        	this.cancelNetDialog();
        	this.showErrorDialog(error);
        }
        else
        {
            GameContext context = GameContext.getInstance();
            context.addOrigin(answer.getMin().getX(), answer.getMin().getY());
            context.addOffset(answer.getMax().getX(), answer.getMax().getY());
 
            RequestSender.sendGetEnabledJobsByType(eJobType.JT_ANY);
        }
        
        return true;
    }

	/**
	 * Must run after setContentView because it looks up gallery_roles; roleIds is filled before
	 * the adapter is created, and the gallery starts on item 0.
	 */
	protected void initGallery()
	{
		initRoleIds();
		
		this.roleAdapter = new RoleImageAdapter(this, this);
		this.gallerySelectListener = new RoleSelectedListener(this);
		
		this.rolesGallery = (Gallery)this.findViewById(R.id.gallery_roles);
		this.rolesGallery.setAdapter(roleAdapter);
		this.rolesGallery.setSelection(0);
		this.rolesGallery.setOnItemSelectedListener(gallerySelectListener);
		this.rolesGallery.setOnItemClickListener(new EmptyRoleItemClickListener(this));
	}
	
	/**
	 * Sets the focused background on the one marker whose position matches selectedIndex and the
	 * unfocused one on the other three. For example, selectedIndex 2 focuses iv_chose_3, and an
	 * index outside 0 to 3 leaves all four unfocused.
	 */
	protected void updateChoseIcons()
	{
		ImageView iv1 = (ImageView) this.findViewById(R.id.iv_chose_1);
		if(selectedIndex == 0)
		{
			iv1.setBackgroundResource(R.drawable.chose_f);
		}
		else
		{
			iv1.setBackgroundResource(R.drawable.chose_nf);
		}
		
		ImageView iv2 = (ImageView) this.findViewById(R.id.iv_chose_2);
		if(selectedIndex == 1)
		{
			iv2.setBackgroundResource(R.drawable.chose_f);
		}
		else
		{
			iv2.setBackgroundResource(R.drawable.chose_nf);
		}
		
		ImageView iv3 = (ImageView) this.findViewById(R.id.iv_chose_3);
		if(selectedIndex == 2)
		{
			iv3.setBackgroundResource(R.drawable.chose_f);
		}
		else
		{
			iv3.setBackgroundResource(R.drawable.chose_nf);
		}
		
		ImageView iv4 = (ImageView) this.findViewById(R.id.iv_chose_4);
		if(selectedIndex == 3)
		{
			iv4.setBackgroundResource(R.drawable.chose_f);
		}
		else
		{
			iv4.setBackgroundResource(R.drawable.chose_nf);
		}
	}
	
	/**
	 * Without AppState.initialized the activity finishes at once, and no views, listeners or
	 * RequestSender registration are set up.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(!AppState.initialized)
    	{
    		//需要登录
    		this.finish();
    	}
    	else
    	{
    		this.setContentView(R.layout.layout_rolesselect);
    		
    		RoleArrowClickListener listener = new RoleArrowClickListener(this);
    		
    		leftButton = (Button)this.findViewById(R.id.roles_btn_left);
    		leftButton.setOnClickListener(listener);
    		
    		rightButton = (Button)this.findViewById(R.id.roles_btn_right);
    		rightButton.setOnClickListener(listener);
    		
    		selectOkButton = (Button)this.findViewById(R.id.btn_selectok);
    		this.cityNameEdit = (EditText)this.findViewById(R.id.edit_cityname);
    		this.monarchNameEdit = (EditText)this.findViewById(R.id.edit_monarchname);
    		
    		if(selectOkButton != null)
    		{
    			selectOkButton.setOnClickListener(new CreateActorClickListener(this));
    		}
    		
    		this.initGallery();
    		
			// In this class the registration is removed only in handleCityInfoAnswer.
			RequestSender.addObserver(this);
		}    	
    }
	
	/**
	 * Back exits the whole app through platformLogin.SystemExit and consumes the key; other keys
	 * get the default handling.
	 */
	@Override
	 public boolean onKeyDown(int keyCode,  KeyEvent event)  
	 {  	    	
		boolean result = false;
		
		 if ((keyCode == KeyEvent.KEYCODE_BACK))  
	    	{  
	    		//退出    	
			 	platformLogin.SystemExit();
	    		result = true;
	    	}  
	    	else  
	    	{  
	    		result = super.onKeyDown(keyCode, event);  
	    	}

	    	return result;
	  }

	/**
	 * Returns true only when netSendFail, netTimeout or a reply handler reports the message
	 * handled; any other what value returns false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean result = false;
		
		switch (msg.what)
	        {
	            // A send failure with non-zero arg2 goes to netSendFail, but only for the six
	            // protocol numbers this activity handles.
	            case 61441:
	                if (msg.arg2 != 0)
	                {
	                    //显示网络错误
	                    if (34 == msg.arg1 || 63 == msg.arg1
	                    		|| 44 == msg.arg1 
	                    		|| 4 == msg.arg1
	                    		|| 7 == msg.arg1
	                    		|| 37 == msg.arg1)                    
	                    {
	                        result = this.netSendFail();
	                    }
	                }
	                break;
	
	            // A timeout goes to netTimeout for the same six protocols, whatever arg2 holds.
	            case 61446:
	            	if (34 == msg.arg1 || 63 == msg.arg1
                    		|| 44 == msg.arg1 
                    		|| 4 == msg.arg1
                    		|| 7 == msg.arg1
                    		|| 37 == msg.arg1)                   
	                {
	                    result = this.netTimeout();
	                }
	                break;
	
	            // A reply: arg1 chooses the handler, obj is cast to that protocol's answer type,
	            // and arg2 is the error code; an unlisted arg1 returns false.
	            case 61442:
	            {
	            	if(34 == msg.arg1) //PROTOCAL_ACTORCREATION
	            	{	            			            	
	                    result = this.handleActorCreationAnswer((ActorCreationAnswer)msg.obj, msg.arg2);
	            	}
	            	else if(44 == msg.arg1) //PROTOCAL_CITYINFO
	            	{
	            		result = this.handleCityInfoAnswer((CityInfoAnswer)msg.obj, msg.arg2);
	            	}
	            	else if(4 == msg.arg1) //公共应答
	            	{
	            		result = this.handleCommonAnswer((CommonAnswer)msg.obj, msg.arg2);
	            	}
	            	else if(7 == msg.arg1) //玩家信息
	            	{
	            		result = this.handlePlayerInfoAnswer((PlayerInfoAnswer)msg.obj, msg.arg2);
	            	}
	            	else if(37 == msg.arg1) //地块信息
	            	{
	            		result = this.handleTilesAnswer((TilesAnswer)msg.obj, msg.arg2);
	            	}
	            	else if(63 == msg.arg1) //工作信息
	            	{
	            		result = this.handleJobsAnswer((Jobs)msg.obj, msg.arg2);
	            	}
                    break;
	            }

				default:
					break;
	            
		}
		
		return result;
	}
}
