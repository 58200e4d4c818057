package com.torlelia.zhensuo.common.cards.bean;

import java.util.List;

/**
 * One page of the cards recommended under a personal list (my diaries, posts, favourites), and
 * the offset to ask for the next page with.
 */
public class PersonalRecommendData {
    public String offset;
    public List<FeaturesItemV7> recommend_data;
}
