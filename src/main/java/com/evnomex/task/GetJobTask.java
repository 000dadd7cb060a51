/*
 * Each run builds a fresh GetEnabledJobs request with an AL_GET_JOBS instruction and job type
 * JT_ANY, and hands it to RequestSender to go out.
 */
package com.evnomex.task;

import engine.util.Task;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

/**
 * Asks again for the alliance's enabled jobs each time it runs.
 */
public class GetJobTask extends Task {

	@Override
	public void run() {
		ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();
		cmdBuilder.setCmd(ProtoBasis.eCommand.AL_GET_JOBS);

		ProtoPlayer.GetEnabledJobs.Builder builder = ProtoPlayer.GetEnabledJobs.newBuilder();
		builder.setCmd(cmdBuilder);
		// JT_ANY asks for enabled jobs of every type rather than one.
		builder.setType(ProtoBasis.eJobType.JT_ANY);

		RequestSender.sendAllianceGetJobs(builder.build());
	}
}
