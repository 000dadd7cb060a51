/*
 * Routes taps on the hero's equipment, skill and battle formation slots to their detail screens,
 * passing a type number under the hero screen's typeIdKey. Slots are recognised by view ids that
 * equal drawable resource ids, so the views must be given those ids. A tap on a view whose id
 * matches none of the fifteen cases does nothing.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.uc.R;

public class HeroSlotClickListener implements View.OnClickListener {
	final HeroActivity activity;

	public HeroSlotClickListener(HeroActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id){
		// Equipment slots open HerosubEquipActivity with request code 1, numbered out of list
		// order: weapon 1, war book 2, corselet 3, warhorse 4, jade 5.
		case R.drawable.equip_weapon_default:
		case R.drawable.equip_corselet_default:
		case R.drawable.equip_warbook_default:
		case R.drawable.equip_jade_default:
		case R.drawable.equip_warhorse_default:

			Intent intent = new Intent();
			intent.setClass(this.activity, HerosubEquipActivity.class);
			
			Bundle bundle=new Bundle();
			switch (id) {
			case R.drawable.equip_weapon_default:	
			  bundle.putInt(activity.typeIdKey, 1);		
			  break;
			case R.drawable.equip_corselet_default:
			  bundle.putInt(activity.typeIdKey, 3);
			  break;
			case R.drawable.equip_warbook_default:
			  bundle.putInt(activity.typeIdKey, 2);	
			  break;
			case R.drawable.equip_warhorse_default:
			  bundle.putInt(activity.typeIdKey, 4);
			  break;
			case R.drawable.equip_jade_default:
	          bundle.putInt(activity.typeIdKey, 5);	
			  break;
			}
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 1);
		break;
		// Skill slots open HerosubSkillActivity with request code 1 and are numbered from 0,
		// openbox 0 up to capitulate 4.
		case R.drawable.skill_openbox_light:
		case R.drawable.skill_march_light:
		case R.drawable.skill_medcine_light:
		case R.drawable.skill_openstore_light:
		case R.drawable.skill_capitulate_light:
				// intent and bundle reuse the equipment case's declarations, which Java scopes to
				// the whole switch block.
				intent = new Intent();
				intent.setClass(this.activity, HerosubSkillActivity.class);
				bundle=new Bundle();
				switch (id){
				case R.drawable.skill_openbox_light:
				  bundle.putInt(activity.typeIdKey, 0);
				  break;
				case R.drawable.skill_march_light:
				  bundle.putInt(activity.typeIdKey, 1);
				  break;
				case R.drawable.skill_medcine_light:
				  bundle.putInt(activity.typeIdKey, 2);
				  break;
				case R.drawable.skill_openstore_light:
				  bundle.putInt(activity.typeIdKey, 3);
				  break;
				case R.drawable.skill_capitulate_light:
				  bundle.putInt(activity.typeIdKey, 4);
				  break;
				}
				intent.putExtras(bundle);
				this.activity.startActivityForResult(intent, 1);
		break;
		// Battle formation slots open HerosubMethodActivity, numbered 1 to 5 from arrows to cone,
		// and are the only group that uses request code 0.
		case R.drawable.battle_arrows_light:
		case R.drawable.battle_trigrams_light:
		case R.drawable.battle_snake_light:
		case R.drawable.battle_fish_light:
		case R.drawable.battle_cone_light:
			 intent = new Intent();
			intent.setClass(this.activity, HerosubMethodActivity.class);
			bundle=new Bundle();
			switch (id){
			case R.drawable.battle_arrows_light:	
  			  bundle.putInt(activity.typeIdKey, 1);
  			  break;
			case R.drawable.battle_trigrams_light:
  			  bundle.putInt(activity.typeIdKey, 2);
  			  break;
			case R.drawable.battle_snake_light:
  			  bundle.putInt(activity.typeIdKey, 3);
  			  break;
			case R.drawable.battle_fish_light:
  			  bundle.putInt(activity.typeIdKey, 4);
  			  break;
			case R.drawable.battle_cone_light:
  			  bundle.putInt(activity.typeIdKey, 5);
  			  break;
			}
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 0);
        break;
		}
    }
}
