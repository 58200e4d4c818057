/*
 * Diary card variant adding welfare description and price text, overriding the card type with 40.
 */
package com.torlelia.zhensuo.common.cards.bean;

public class WelfareDiaryItemBean extends DiaryItemBean780 {

    public String welfare_diary_description;
    public String selledex_price;

    @Override
    public int getCardType() {
        return 40;
    }
}
