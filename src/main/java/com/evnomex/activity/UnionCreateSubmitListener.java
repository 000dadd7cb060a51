/*
 * Validates the alliance name and introduction typed into the creation screen and sends the create
 * request. The checks run in order (empty name, empty intro, a space in the name, punctuation in
 * the name, sensitive words), and only the first failure is shown as a short toast, with nothing
 * sent. When all pass, it builds a CreateAlliance message carrying the name, intro, current city
 * id and an AL_CREATE_ALLIANCE instruction, sends it, and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.util.TextFilter;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import java.util.regex.Pattern;

/**
 * 提交
 * 
 *
 */

public class UnionCreateSubmitListener implements View.OnClickListener {
	final UnionCreateActivity activity;

	public UnionCreateSubmitListener(final UnionCreateActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String uName = activity.nameInput.getText().toString();
		String uIntro = activity.introInput.getText().toString();
		if (uName.length() <= 0) {
			Toast.makeText(activity, activity.getString(R.string.plsInputUnionName), Toast.LENGTH_SHORT)
					.show();
		} else if (uIntro.length() <= 0) {
			Toast.makeText(activity, activity.getString(R.string.plsInputUnionIntro), Toast.LENGTH_SHORT)
					.show();
		} else if (uName.contains(" ")) {
			Toast.makeText(activity, activity.getString(R.string.unionNameNoSpace), Toast.LENGTH_SHORT)
					.show();
		} else if (Pattern.compile("[`~!@#$%^&*()+\\-_=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]")
				.matcher(uName).find()) {
			// The character class mixes ASCII and full-width punctuation; a single matching
			// character anywhere in the name rejects it. The intro is only checked for being
			// non-empty.
			Toast.makeText(activity, activity.getString(R.string.uNameNoUseSpecSymb), Toast.LENGTH_SHORT)
					.show();
		} else if (TextFilter.getInstance().containsSensitiveWord(uName)) {
			Toast.makeText(activity, activity.getString(R.string.sensitiveUnionname), Toast.LENGTH_SHORT)
					.show();
		} else {
			ProtoAlliance.CreateAlliance.Builder create = ProtoAlliance.CreateAlliance.newBuilder();
			create.setAllyName(uName);
			create.setIntro(uIntro);
			create.setCityId(activity.game.getCity().cityId);
			// The command is wrapped in an Instruction and nested inside the request rather than
			// set on it directly.
			ProtoBasis.Instruction.Builder b = ProtoBasis.Instruction.newBuilder();
			b.setCmd(ProtoBasis.eCommand.AL_CREATE_ALLIANCE);
			create.setCmd(b);

			RequestSender.sendCreateAlliance(create.build());
			// The dialog opens only after the send call returns; the request has already been
			// handed to RequestSender by then.
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}
}
