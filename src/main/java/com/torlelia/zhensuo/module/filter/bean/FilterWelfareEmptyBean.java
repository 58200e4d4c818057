/*
 * Keeps one static, shared list of selected welfare filter entries: a price-range entry marked by
 * FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID plus one entry per selected tag. Each insertion
 * first removes entries with the same id, so ids stay unique, and new entries go to index 0, so
 * the latest selection comes first. getTags reconciles the list against the current tag ids and
 * tag beans, then hands back the shared list itself. deleteSelectTag works on a JSON string
 * instead and leaves the list alone.
 */
package com.torlelia.zhensuo.module.filter.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppException;
import unnamed.EventArray;
import unnamed.JsonUtils;

public class FilterWelfareEmptyBean {

    /**
     * Id reserved for the price-range entry; synchronizeTags and deleteTagsExceptPrice keep it
     * while pruning tag entries.
     */
    public static String FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID = "-1";

    private static List<FilterWelfareEmptyBean> emptyTags = new ArrayList<>();
    public String id;
    public String name;
    public String min_price;
    public String max_price;

    /**
     * Replaces the price-range entry: any existing one is removed, then a new one with these
     * bounds goes to index 0 only when state is true, so false just clears the price. If either
     * bound is empty, e.g. addTags("500", "", true), it returns false and the list is unchanged.
     */
    public static boolean addTags(String max, String min, boolean state) {
        if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
            return false;
        }
        try {
            FilterWelfareEmptyBean tempTag = new FilterWelfareEmptyBean();
            tempTag.id = FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID;
            tempTag.min_price = min;
            tempTag.max_price = max;
            List<FilterWelfareEmptyBean> tags = emptyTags;
            if (tags != null) {
                Iterator<FilterWelfareEmptyBean> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    FilterWelfareEmptyBean welfareEmptyBean = iterator.next();
                    if (TextUtils.equals(FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID, welfareEmptyBean.id)) {
                        iterator.remove();
                    }
                }
                if (state) {
                    tags.add(0, tempTag);
                }
            }
            emptyTags = tags;
            return true;
        } catch (AppException e) {
            return false;
        }
    }

    /**
     * Parses currentTags as a JSON array, asks it to remove id and re-serializes it. Empty input,
     * an empty id, or a parse giving null or no elements returns currentTags unchanged.
     */
    public static String deleteSelectTag(String currentTags, String id) {
        if (TextUtils.isEmpty(currentTags) || TextUtils.isEmpty(id)) {
            return currentTags;
        }
        EventArray array = JsonUtils.parseArray(currentTags);
        if (array != null && array.size() > 0) {
            array.remove(id);
            return JsonUtils.toJsonString(array);
        }
        return currentTags;
    }

    /**
     * Keeps only the price-range entry; synchronizeTags uses it when there are no tag ids or tag
     * beans to keep.
     */
    private static boolean deleteTagsExceptPrice() {
        try {
            List<FilterWelfareEmptyBean> tags = emptyTags;
            if (tags != null) {
                Iterator<FilterWelfareEmptyBean> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    FilterWelfareEmptyBean welfareEmptyBean = iterator.next();
                    if (!TextUtils.equals(FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID, welfareEmptyBean.id)) {
                        iterator.remove();
                    }
                }
            }
            emptyTags = tags;
            return true;
        } catch (AppException e) {
            return false;
        }
    }

    /**
     * Returns the first entry whose id equals id, or null when none matches or id is empty.
     */
    public static FilterWelfareEmptyBean findTagById(String id) {
        try {
            List<FilterWelfareEmptyBean> tags = emptyTags;
            if (tags != null && !TextUtils.isEmpty(id)) {
                FilterWelfareEmptyBean result = null;
                for (FilterWelfareEmptyBean welfareBean : tags) {
                    if (TextUtils.equals(id, welfareBean.id)) {
                        result = welfareBean;
                        break;
                    }
                }
                emptyTags = tags;
                return result;
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Collects entry ids in list order, the price-range id included when present.
     */
    private static List<String> getTagIds() {
        List<String> ids = new ArrayList<>();
        List<FilterWelfareEmptyBean> tags = emptyTags;
        if (tags != null) {
            for (FilterWelfareEmptyBean bean : tags) {
                ids.add(bean.id);
            }
        }
        return ids;
    }

    /**
     * Returns the shared list, not a copy, so later edits through this class show up in the
     * caller's reference.
     */
    public static List<FilterWelfareEmptyBean> getTags(List<String> ids, List<FilterDataWelfareTag> advancedTags) {
        synchronizeTags(ids, advancedTags);
        return emptyTags;
    }

    /**
     * Removes every entry whose id equals tag.id; returns true even when nothing matched.
     */
    public static boolean removeTag(FilterWelfareEmptyBean tag) {
        if (tag == null) {
            return false;
        }
        try {
            List<FilterWelfareEmptyBean> tags = emptyTags;
            if (tags != null) {
                Iterator<FilterWelfareEmptyBean> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    FilterWelfareEmptyBean welfareEmptyBean = iterator.next();
                    if (TextUtils.equals(tag.id, welfareEmptyBean.id)) {
                        iterator.remove();
                    }
                }
            }
            emptyTags = tags;
            return true;
        } catch (AppException e) {
            return false;
        }
    }

    /**
     * Drops entries whose id is in ids, the price-range entry too if its id is listed; null ids
     * does nothing.
     */
    public static void resetTags(List<String> ids) {
        try {
            List<FilterWelfareEmptyBean> tags = emptyTags;
            if (tags != null && ids != null) {
                Iterator<FilterWelfareEmptyBean> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    FilterWelfareEmptyBean voucher = iterator.next();
                    if (ids.contains(voucher.id)) {
                        iterator.remove();
                    }
                }
                emptyTags = tags;
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * With ids or advancedTags null or empty, only the price-range entry survives. Otherwise
     * entries not in ids are removed except the price entry, then each tag bean whose tag_id is
     * not listed goes through addTags. Example: list [-1, A, B], ids [A], beans [A selected, C
     * selected, D unselected] prunes to [-1, A], then C goes to the front giving [C, -1, A]; D is
     * not added.
     */
    private static void synchronizeTags(List<String> ids, List<FilterDataWelfareTag> advancedTags) {
        try {
            List<FilterWelfareEmptyBean> tags = emptyTags;
            if (tags == null) {
                return;
            }
            if (ids == null || ids.size() == 0 || advancedTags == null || advancedTags.size() == 0) {
                deleteTagsExceptPrice();
            } else {
                Iterator<FilterWelfareEmptyBean> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    FilterWelfareEmptyBean tag = iterator.next();
                    if (ids.contains(tag.id) || TextUtils.equals(tag.id, FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID)) {
                        continue;
                    }
                    iterator.remove();
                }
                emptyTags = tags;
                List<String> temp = getTagIds();
                for (FilterDataWelfareTag tag : advancedTags) {
                    if (!temp.contains(tag.tag_id)) {
                        addTags(tag);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any entry with the same id, then puts a copy holding tag_id and name at index 0 only
     * if the tag is selected, so calling it for an unselected tag removes that tag.
     */
    public static boolean addTags(FilterDataWelfareTag tag) {
        if (tag == null) {
            return false;
        }
        try {
            FilterWelfareEmptyBean tempTag = new FilterWelfareEmptyBean();
            tempTag.id = tag.tag_id;
            tempTag.name = tag.name;
            List<FilterWelfareEmptyBean> tags = emptyTags;
            if (tags != null) {
                Iterator<FilterWelfareEmptyBean> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    FilterWelfareEmptyBean bean = iterator.next();
                    if (TextUtils.equals(tag.tag_id, bean.id)) {
                        iterator.remove();
                    }
                }
                if (tag.isSelected) {
                    tags.add(0, tempTag);
                }
            }
            emptyTags = tags;
            return true;
        } catch (AppException e) {
            return false;
        }
    }

    /**
     * Empties the shared list, the price-range entry included.
     */
    public static void clearAllTags() {
        emptyTags.clear();
    }
}
