/*
 * Opens a tapped mail in the mail viewer. It picks the mailbox for the activity's current mailType
 * with the same 0/1/2/other mapping as the adapter, maps the list position back to the stored
 * entry, and marks an unread entry as read in place. It then passes the info type, a forward flag
 * and a type-specific id to MailviewActivity.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evnomex.data.CityActionSet;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

public class MailItemClickListener implements AdapterView.OnItemClickListener {

    final MailActivity activity;

    public MailItemClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CityActionSet itemlist;

        if (activity.mailType == 0) {
            itemlist = GameContext.getInstance().getBattleReportMailbox();
        } else if (1 == activity.mailType) {
            itemlist = GameContext.getInstance().getTradeMailbox();
        } else if (2 == activity.mailType) {
            itemlist = GameContext.getInstance().getPlayerMailbox();
        } else {
            itemlist = GameContext.getInstance().getSystemMailbox();
        }
        // the list is shown newest first
        BattleEntry battleEntry = itemlist.get(itemlist.size() - 1 - position);
        // readFlag 0 means unread; the icon is switched here directly and the flag set to 1, so
        // later redraws of the row by the adapter also show it as read.
        if (battleEntry.readFlag == 0) {
            ImageView pview = (ImageView) view.findViewById(R.id.mailImageicon);

            pview.setBackgroundResource(R.drawable.mail_read);
            battleEntry.readFlag = 1;
        }
        Intent i = new Intent();

        // The enum's wire number is passed rather than the enum itself, since the extra is a plain
        // int.
        i.putExtra("type", battleEntry.info.getType().getNumber());
        // isforward is only added when a forwarder id is set; otherwise the extra is absent.
        if (battleEntry.info.getForwarderId() != 0) {
            i.putExtra("isforward", true);
        }

        // Each report kind keeps its id in a different sub-message, so the branch picks the
        // matching getter; any type not listed, such as player or alliance messages, uses the
        // MyMessage id.
        if (battleEntry.info.getType() == ProtoBasis.eInfoType.EXPLORE_REPORT ||
            battleEntry.info.getType() == ProtoBasis.eInfoType.SEND_ENVOY_REPORT) {
            i.putExtra("id", battleEntry.info.getExploreReport().getMailId());
        } else if (battleEntry.info.getType() == ProtoBasis.eInfoType.BATTLE_REPORT ||
                   battleEntry.info.getType() == ProtoBasis.eInfoType.ALLIANCE_BATTLE_REPORT ||
                   battleEntry.info.getType() == ProtoBasis.eInfoType.SCENARIO_BATTLE_REPORT) {
            i.putExtra("id", battleEntry.info.getReport().getId());
        } else if (battleEntry.info.getType() == ProtoBasis.eInfoType.TRANSACTION_REPORT) {
            i.putExtra("id", battleEntry.info.getTradeReport().getId());
        } else if (battleEntry.info.getType() == ProtoBasis.eInfoType.TROOPS_ESCAPE_REPORT ||
                   battleEntry.info.getType() == ProtoBasis.eInfoType.ALLIANCE_TROOPS_ESCAPE) {
            i.putExtra("id", battleEntry.info.getEscReport().getId());
        } else {
            i.putExtra("id", battleEntry.info.getMyMsg().getId());
        }
        i.setClass(activity, MailviewActivity.class);
        activity.startActivityForResult(i, 0);
    }
}
