package com.torlelia.zhensuo.common.cards.bean;

/**
 * One page of the user's favourite topics (getMyTopicFavors); no screen reads its content.
 */
public class TopicCardData {
}
