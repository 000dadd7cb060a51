/*
 * Supplies the rows of the money tree event list from the activity's eventList. Each row is a
 * TextView built from a message template. The activity's tag strings in the template are replaced
 * with the event's named arguments, and the result is rendered as HTML. The argument names, tags
 * and time formatting all come from the activity.
 */
package com.evnomex.activity;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnomex.newfunction.MessageTemplate;
import com.evnomex.newfunction.MessageTemplateManager;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.MyVariant;
import com.evnomex.uc.R;

import java.util.List;

/**
 * Adapter for pray up event list
 */
public class PrayTreeEventAdapter extends BaseAdapter
{
    final PrayTreeActivity activity;

    public PrayTreeEventAdapter(PrayTreeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // The count follows eventList directly, so the list must be refreshed after eventList
        // changes.
        return activity.eventList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions outside the list give null here instead of throwing.
        if (position < activity.eventList.size() && position >= 0)
        {
           return activity.eventList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v;

        if (convertView != null)
        {
            v = convertView;
        }
        else
        {
            // Only new rows get the 11sp size and white color. Reused rows keep what they were
            // given when they were first created.
            v = new TextView(activity);
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            ((TextView) v).setTextColor(activity.getResources().getColor(R.color.White));
        }

        // Each entry is cast to Information, so eventList may only hold that type.
        ProtoPlayer.Information e = (ProtoPlayer.Information) activity.eventList.get(position);

        List<MyVariant> args = e.getMyMsg().getArgsList();

        // Template entry 4 is used when it exists; otherwise the built-in fallback text below is
        // used.
        MessageTemplate mt = MessageTemplateManager.getInstance().getTemplates(false).get(4);

        String text = null;

        if (null != mt)
        {
            text = mt.text;
        }
        else
        {
            text = "[time] [who]摇出了[what][number]。";
        }

        // Arguments whose names match none of the four activity names are ignored, and
        // String.replace substitutes every occurrence of a tag.
        for (int i = 0; i < args.size(); i++)
        {
            if (args.get(i).getName().equals(activity.timeArgName))
            {
                long time = args.get(i).getValI8();
                // The 64-bit time value is formatted by the activity and padded with a space on
                // each side.
                text = text.replace(activity.timeTag, " " + activity.formatTime(time) + " ");
            }
            else if (args.get(i).getName().equals(activity.whoArgName))
            {
                // Names are wrapped in a font tag with its own color so they stand out once
                // Html.fromHtml renders the text.
                String tmp =   "<font color = #60ff00>" + " " + args.get(i).getValStr() + " " + "</font>";
                text = text.replace(activity.whoTag, tmp);
            }
            else if (args.get(i).getName().equals(activity.whatArgName))
            {
                String tmp = "<font color = #ffae00>" + " " + args.get(i).getValStr() + " " + "</font>";
                   text = text.replace(activity.whatTag, tmp);
            }
            else if (args.get(i).getName().equals(activity.numberArgName))
            {
                // The 32-bit number is shown with an "x" prefix, e.g. 3 becomes "x3".
                String tmp = "<font color = #ffae00>" + "x" + args.get(i).getValI4() + "</font>";
                text = text.replace(activity.numberTag, tmp);
            }
        }

        ((TextView) v).setText(Html.fromHtml(text));

        return v;
    }
}
