/*
 * Feeds one mailbox list from GameContext into a ListView, newest entry first. setFilter swaps the
 * backing list and notifies, getCount and getItem read that list, and getView fills a mail_item
 * row with a read or unread icon, a title and sender chosen by the entry's info type, and a send
 * time. Timestamps are read from whichever report sub-message the type uses and formatted as
 * yyyy-MM-dd HH:mm:ss.
 */
package com.evnomex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.data.CityActionSet;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MailListAdapter extends BaseAdapter {

    final MailActivity activity;
    /**
     * The mailbox list this adapter reads; setFilter replaces it.
     */
    private CityActionSet items;

    private LayoutInflater inflater;

    public MailListAdapter(MailActivity activity, LayoutInflater ll) {
        // Shows the getSystemMailbox list until setFilter is called.
        items = GameContext.getInstance().getSystemMailbox();
        this.activity = activity;
        inflater = ll;
    }

    /**
     * 0, 1 and 2 select their lists and any other value selects getSystemMailbox; the item click and
     * delete listeners use the same mapping.
     */
    public void setFilter(int filter) {

        if (filter == 0) {
            items = GameContext.getInstance().getBattleReportMailbox();
        } else if (1 == filter) {
            items = GameContext.getInstance().getTradeMailbox();
        } else if (2 == filter) {
            items = GameContext.getInstance().getPlayerMailbox();
        } else {
            items = GameContext.getInstance().getSystemMailbox();
        }
        // Notifying right after the swap makes the ListView re-query count and rows for the new
        // list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < items.size() && position >= 0) {
            // the list is shown newest first
            return items.get(items.size() - 1 - position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // the list is shown newest first
        int index = items.size() - 1 - position;

        // With 3 entries, row 0 shows index 2 and row 2 shows index 0.
        BattleEntry cache = items.get(index);

        View view;
        // A recycled row is reused as is, which is why the poster text is reset to system below
        // before the type branches.
        if (convertView != null) {
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.mail_item, null);
        }

        // Starts at the current time; each branch below sets it from the entry's own timestamp.
        Date date = new Date();

        ImageView imgv = (ImageView) view.findViewById(R.id.mailImageicon);
        // readFlag 1 shows the read icon; any other value, including 0, shows unread.
        if (1 == cache.readFlag) {

            imgv.setBackgroundResource(R.drawable.mail_read);
        } else {
            imgv.setBackgroundResource(R.drawable.mail_unread);
        }
        TextView textView = (TextView) view.findViewById(R.id.mailtitle);
        TextView poster = (TextView) view.findViewById(R.id.mailSendername);
        // System is the default sender; only forwarded battle reports and player or alliance
        // messages replace it.
        poster.setText(activity.getString(R.string.system));
        if (cache.info.getType() == ProtoBasis.eInfoType.BATTLE_REPORT ||
            cache.info.getType() == ProtoBasis.eInfoType.ALLIANCE_BATTLE_REPORT) {
            ProtoPlayer.Report rep = cache.info.getReport();

            date.setTime(rep.getTime());
            // A forwarder id of 0 takes the concernment-based title; a forwarded report gets the
            // generic battle report title and the forwarder's name as sender.
            if (cache.info.getForwarderId() == 0) {
                // Concernment 0 gives a won or lost title by comparing the winner with the
                // player's id, 1 gives an alliance-tagged battle report title, and other values
                // leave the title text unchanged.
                switch (rep.getConcernment().getNumber()) {
                case 0:
                    if (rep.getWinner() == GameContext.getInstance().getPlayerInfo().id) {

                        textView.setText(activity.getString(R.string.battlesuc));
                    } else {
                        textView.setText(activity.getString(R.string.battlefail));
                    }
                    break;
                case 1:
                    textView.setText(activity.getString(R.string.battlereport) + " " + "(" +
                                     activity.getString(R.string.alliance) + ")");
                    break;
                default:
                    break;
                }
            } else {
                textView.setText(activity.getString(R.string.battlereport));
                poster.setText(cache.info.getForwarderName());
            }
        } else if (cache.info.getType() == ProtoBasis.eInfoType.SCENARIO_BATTLE_REPORT) {
            ProtoPlayer.Report rep = cache.info.getReport();

            date.setTime(rep.getTime());
            textView.setText(activity.getString(R.string.transcriptBattleReport));

        } else if (cache.info.getType() == ProtoBasis.eInfoType.EXPLORE_REPORT ||
                   cache.info.getType() == ProtoBasis.eInfoType.SEND_ENVOY_REPORT) {
            ProtoPlayer.Explore exp = cache.info.getExploreReport();

            ProtoBasis.Instruction inst = exp.getCmd();

            date.setTime(exp.getTime());

            // END_EXPLORE entries get explore titles and any other command gets mission titles; in
            // both, an error code other than OK picks the failure text.
            if (inst.getCmd() == ProtoBasis.eCommand.END_EXPLORE) {
                if (exp.getErrCode() != ProtoBasis.eErrorCode.OK) {
                    textView.setText(activity.getString(R.string.explorefail));
                } else {
                    textView.setText(activity.getString(R.string.exploresuc));
                }
            } else {
                if (exp.getErrCode() != ProtoBasis.eErrorCode.OK) {
                    textView.setText(activity.getString(R.string.missionfail));
                } else {
                    textView.setText(activity.getString(R.string.missionsuc));
                }
            }
        } else if (cache.info.getType() == ProtoBasis.eInfoType.TRANSACTION_REPORT) {
            date.setTime(cache.info.getTradeReport().getTradeTime());
            textView.setText(activity.getString(R.string.tradeReport));

        } else if (cache.info.getType() == ProtoBasis.eInfoType.TROOPS_ESCAPE_REPORT ||
                   cache.info.getType() == ProtoBasis.eInfoType.ALLIANCE_TROOPS_ESCAPE) {
            ProtoPlayer.TroopsEscapeReport rep = cache.info.getEscReport();

            date.setTime(rep.getTime());
            // FC_PLAYER gives the player's own escape title; any other concernment value gives the
            // alliance title.
            if (rep.getConcernment() == ProtoBasis.eFlagConcernment.FC_PLAYER) {
                textView.setText(activity.getString(R.string.titleCorpsEsc));
            } else {
                textView.setText(activity.getString(R.string.titleUnionCorpsEsc));
            }

        } else {
            // Every type not matched above is read as a MyMessage, with its subject as the title.
            ProtoPlayer.MyMessage mymsg = cache.info.getMyMsg();

            textView.setText(mymsg.getSubject());
            date.setTime(mymsg.getTime());
            // Only player and alliance messages change the sender; alliance messages append the
            // alliance manager suffix to the sender's name.
            if (cache.info.getType() == ProtoBasis.eInfoType.PLAYER_MESSAGE) {
                poster.setText(mymsg.getFrom());
            } else if (cache.info.getType() == ProtoBasis.eInfoType.ALLIANCE_MESSAGE) {

                poster.setText(mymsg.getFrom() + activity.getString(R.string.allianceManager));
            }

        }

        // A new formatter is built on each row draw; it uses the device's default time zone and
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = dateFormat.format(date);

        TextView posttime = (TextView) view.findViewById(R.id.mailSendtime);

        posttime.setText(dateStr);
        return view;
    }
}
