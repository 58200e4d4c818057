/*
 * Pairs good and bad comment options with TopicOrderDiary data held under autocomplete.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class TopicDiaryCreate{
	public OperationInfoComment comment;
	public TopicOrderDiary autocomplete;

}
