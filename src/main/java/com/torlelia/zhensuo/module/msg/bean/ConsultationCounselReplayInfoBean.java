package com.torlelia.zhensuo.module.msg.bean;

/**
 * Replay info of a video consultation (api/consultation_counsel/consultation_counsel_replay_info).
 */
public class ConsultationCounselReplayInfoBean {
}
