/*
 * Validates and sends a composed mail. It reads subject, body and recipient from the compose
 * screen and runs the text filter for mail types 4 and 5. It rejects an empty subject, an empty
 * body or, for type 5, an empty recipient with a toast. Otherwise it builds a MyMessage and sends
 * it with the command and number that match the type, showing the network progress dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.util.TextFilter;
import com.evnomex.uc.R;

public class MailreplySendClickListener implements View.OnClickListener {

    final MailreplyActivity activity;

    public MailreplySendClickListener(MailreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String caption = activity.captionEdit.getText().toString();
        String content = activity.contentEdit.getText().toString();

        // The recipient text is copied to the activity before the checks, so it holds what was
        // typed even when the send is rejected.
        activity.recipientName = activity.recipientEdit.getText().toString();

        // Filtering applies only to types 4 and 5; type 13 text is sent as typed.
        if (5 == activity.mailType || 4 == activity.mailType) {
            TextFilter tfilter = TextFilter.getInstance();
            caption = tfilter.filter(caption);
            content = tfilter.filter(content);
        }
        // Only length 0 after filtering is rejected; a subject of only spaces still passes, since
        // nothing is trimmed.
        if (null == caption || (null != caption && 0 >= caption.length())) {
            Toast.makeText(activity, activity.getString(R.string.mailcapnulltips), Toast.LENGTH_LONG)
                 .show();
        } else if (null == content || (null != content && 0 >= content.length())) {
            Toast.makeText(activity, activity.getString(R.string.mailcontnulltips), Toast.LENGTH_LONG)
                 .show();
        } else if (5 == activity.mailType &&
                   activity.recipientName.length() <= 0) {
            // For mailType 5 a recipient is required: the mail is addressed by name, so a non-empty
            // name is needed.
            Toast.makeText(activity, activity.getString(R.string.mailrecvertips), Toast.LENGTH_LONG)
                 .show();
        } else {
            PlayerInfo player = GameContext.getInstance().getPlayerInfo();
            // setCmd copies the instruction as built at that moment, so branches that change the
            // command must attach it again; type 5 keeps the SEND_MESSAGE set here.
            ProtoPlayer.MyMessage.Builder builder = ProtoPlayer.MyMessage.newBuilder();
            ProtoBasis.Instruction.Builder ibuilder = ProtoBasis.Instruction.newBuilder();

            ibuilder.setCmd(ProtoBasis.eCommand.SEND_MESSAGE);
            builder.setCmd(ibuilder);

            builder.setFrom(player.name);
            builder.setSubject(caption);
            builder.setContent(content);
            if (5 == activity.mailType) {
                // Only type 5 names a recipient, using the typed name; types 4 and 13 carry no To
                // entry.
                builder.addTo(activity.recipientName);
                ibuilder.setCmd(ProtoBasis.eCommand.SEND_MESSAGE);
                RequestSender.sendMessage(builder.build(), 20);
                activity.showNetDialog(activity.getString(R.string.commitingdata));
            } else if (4 == activity.mailType) {

                ibuilder.setCmd(ProtoBasis.eCommand.AL_DELIVER);
                builder.setCmd(ibuilder);
                RequestSender.sendMessage(builder.build(), 2032);
                activity.showNetDialog(activity.getString(R.string.commitingdata));
            } else if (13 == activity.mailType) {
                ibuilder.setCmd(ProtoBasis.eCommand.SEND_FEEDBACK);
                builder.setCmd(ibuilder);
                RequestSender.sendMessage(builder.build(), 92);

                activity.showNetDialog(activity.getString(R.string.commitingdata));
            }

        }
    }
}
