package com.torlelia.zhensuo.common.cards.bean;

/**
 * A buyer's diary shown with a service card (one as purchaser_diary, several as carousel_widgets).
 * The card only checks that one is there; no screen reads its fields.
 */
public class PurchaserDiary {
}
