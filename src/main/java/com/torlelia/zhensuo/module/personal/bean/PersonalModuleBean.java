/*
 * Describes one personal-center entry (id, title, description, icon, badge and link fields) and
 * builds the default set of entries. Both addModuleBean overloads insert an entry only when no
 * entry in the list has the same id. They then look that id up again to return where it landed, or
 * return -1 for a duplicate and leave the list unchanged. getAllModules builds a new list on each
 * call, with titles read through ResourceUtils. ModuleId holds the string ids that all this
 * matching relies on.
 */
package com.torlelia.zhensuo.module.personal.bean;

import android.text.TextUtils;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ResourceUtils;

public class PersonalModuleBean {
    public String id;
    public String title;
    public String desc;
    public boolean showNum;
    public int badgeNum;
    public int iconRes;
    public int red_dot;
    public String url;
    public String order;
    public String color;
    public String image;
    public String title_id;

    /**
     * Leaves every field at its default, so id is null until it is assigned.
     */
    public PersonalModuleBean() {}

    /**
     * The fields not set here (badgeNum, red_dot, url and the rest) start at 0, false or null.
     */
    public PersonalModuleBean(String id, String title, String desc, int icon, boolean showNum) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.iconRes = icon;
        this.showNum = showNum;
    }

    /**
     * Appends bean and returns its index, or -1 if an entry with the same id already exists.
     * Example: for ids [a, b, c], adding d returns 3, and adding b returns -1 with the list
     * unchanged.
     */
    public static int addModuleBean(List<PersonalModuleBean> modules, PersonalModuleBean bean) {
        boolean toAdd = true;
        for (int i = 0; i < modules.size(); i++) {
            PersonalModuleBean temp = modules.get(i);
            // Calls equals on each entry's id, so every entry already in the list needs a non-null
            // id.
            if (temp.id.equals(bean.id)) {
                toAdd = false;
                break;
            }
        }
        int position = -1;
        if (toAdd) {
            modules.add(bean);
            // No entry had this id before, so the lookup finds the entry just appended, at size -
            // 1.
            position = getPositionById(modules, bean.id);
        }

        return position;
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1. TextUtils.equals treats
     * two nulls as equal.
     */
    private static int getPositionById(List<PersonalModuleBean> modules, String targetId) {
        for (int i = 0; i < modules.size(); i++) {
            PersonalModuleBean temp = modules.get(i);
            if (TextUtils.equals(targetId, temp.id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same duplicate check, but inserts at position, shifting later entries right. position must
     * lie in 0..size or List.add throws; this is checked only after the duplicate test passes.
     * Example: ids [a, b], inserting c at 1 gives [a, c, b] and returns 1.
     */
    static public int addModuleBean(List<PersonalModuleBean> modules, PersonalModuleBean bean, int position) {
        boolean toAdd = true;
        for (int i = 0; i < modules.size(); i++) {
            PersonalModuleBean temp = modules.get(i);
            if (temp.id.equals(bean.id)) {
                toAdd = false;
                break;
            }
        }
        int result = -1;
        if (toAdd) {
            // Inserting at position keeps the duplicate rule of the append version while
            // controlling order.
            modules.add(position, bean);
            result = getPositionById(modules, bean.id);
        }

        return result;
    }

    /**
     * Returns 25 entries with distinct ids, in the order they are added here, so any code that
     * shows them in list order follows this sequence.
     */
    public static List<PersonalModuleBean> getAllModules() {
        List<PersonalModuleBean> result = new ArrayList<>();
        //用户中心：精品日记，话题，晒单，关注，粉丝
        result.add(new PersonalModuleBean(ModuleId.DIARY, ResourceUtils.getString(R.string.personal_store_diarybook), "", 0, false));
        result.add(new PersonalModuleBean(ModuleId.POST, ResourceUtils.getString(R.string.personal_store_post_card), "", 0, false));
        result.add(new PersonalModuleBean(ModuleId.TOPIC, ResourceUtils.getString(R.string.personal_store_question_answer), "", 0, false));
        result.add(new PersonalModuleBean(ModuleId.FOLLOWING, ResourceUtils.getString(R.string.following), "", 0, false));
        result.add(new PersonalModuleBean(ModuleId.FANS, ResourceUtils.getString(R.string.fans), "", 0, true));
        //用户中心：全部订单，待付定金，待到院，待评价，退款售后
        result.add(new PersonalModuleBean(ModuleId.NO_PAID, ResourceUtils.getString(R.string.personal_myorder_tab_not_paid), null, R.drawable.icon_personal_order_no_paid, false));
        result.add(new PersonalModuleBean(ModuleId.NO_USED, ResourceUtils.getString(R.string.personal_myorder_tab_not_used), null, R.drawable.icon_personal_order_no_used, true));
        result.add(new PersonalModuleBean(ModuleId.NO_EVALUATE, ResourceUtils.getString(R.string.order_no_evaluate), null, R.drawable.icon_personal_order_no_evaluate, true));
        result.add(new PersonalModuleBean(ModuleId.REFUND_ORDER, ResourceUtils.getString(R.string.personal_myorder_tab_refund_order), null, R.drawable.icon_personal_order_refund, false));
        result.add(new PersonalModuleBean(ModuleId.ORDER, ResourceUtils.getString(R.string.personal_item_my_order), null, R.drawable.icon_personal_my_order, false));

        //用户中心：我的分期、我的买单、购物车
        result.add(new PersonalModuleBean(ModuleId.INSTALLMENT, ResourceUtils.getString(R.string.personal_item_installment), "", R.drawable.icon_main_personal_installment, false));
        result.add(new PersonalModuleBean(ModuleId.MAIDAN, ResourceUtils.getString(R.string.personal_item_my_maidan), "", R.drawable.icon_main_personal_discounts_pay, false));
        result.add(new PersonalModuleBean(ModuleId.SHOPPING_CART, ResourceUtils.getString(R.string.fragment_personal_tx_shopping_cart), "", R.drawable.icon_main_personal_shop_cart, true));
        //用户中心：积分，优惠券，预约，收藏
        result.add(new PersonalModuleBean(ModuleId.SCORE, ResourceUtils.getString(R.string.fragment_personal_tx_point), "", R.drawable.icon_main_personal_score, false));
        result.add(new PersonalModuleBean(ModuleId.COUPON, ResourceUtils.getString(R.string.fragment_personal_tx_ticket), "", R.drawable.icon_main_personal_coupon, false));
        result.add(new PersonalModuleBean(ModuleId.RESERVATION, ResourceUtils.getString(R.string.personal_item_my_book), "", R.drawable.icon_main_personal_reservation, false));
        result.add(new PersonalModuleBean(ModuleId.COLLECTION, ResourceUtils.getString(R.string.personal_item_collection), "", R.drawable.icon_main_personal_collection, false));
        //用户中心：核销码，用户安全，客服，人脸报告
        result.add(new PersonalModuleBean(ModuleId.VERIFICATION, ResourceUtils.getString(R.string.fragment_personal_qrcode), "", R.drawable.icon_main_personal_verification, false));
        result.add(new PersonalModuleBean(ModuleId.SECURITY, ResourceUtils.getString(R.string.msg_chat_user_security), "", R.drawable.icon_main_personal_security, false));
        result.add(new PersonalModuleBean(ModuleId.KEFU, ResourceUtils.getString(R.string.personal_item_service_center), "", R.drawable.icon_main_personal_service_center, false));

        result.add(new PersonalModuleBean(ModuleId.FACE_SCAN, ResourceUtils.getString(R.string.personal_item_face_scan), "", R.drawable.icon_main_personal_face_scan, false));


        result.add(new PersonalModuleBean(ModuleId.TASK_CENTER, ResourceUtils.getString(R.string.personal_item_task_center), "", R.drawable.icon_main_personal_task_center, false));
        result.add(new PersonalModuleBean(ModuleId.DOCTOR_QUERY, ResourceUtils.getString(R.string.personal_item_doctor_query), "", R.drawable.icon_main_personal_doctor_query, false));
        result.add(new PersonalModuleBean(ModuleId.SALES, ResourceUtils.getString(R.string.personal_item_sales), "", R.drawable.icon_main_personal_sales, false));
        result.add(new PersonalModuleBean(ModuleId.FACE_REPORT, ResourceUtils.getString(R.string.personal_item_smart_face_report), "", R.drawable.icon_main_personal_face_report, false));

        return result;
    }

    /**
     * String ids compared by addModuleBean and getPositionById. Some values differ from their
     * constant names, for example POST is "topic_t" and NO_EVALUATE is "my_used_order", so match
     * on the constant and not on a guessed string.
     */
    public static class ModuleId {
        public static final String NOTICE = "notice";
        public static final String ORDER = "order";
        public static final String COMMENT = "comment";
        public static final String VOTE = "vote";
        public static final String TOPIC = "topic";
        public static final String POST = "topic_t";
        public static final String COUPON = "coupon";
        public static final String SHOPPING_CART = "shopping_cart";
        public static final String RESERVATION = "reservation";
        public static final String MAIDAN = "maidan";
        public static final String INSTALLMENT = "installment";
        public static final String SCORE = "score";
        public static final String KEFU = "kefu";
        public static final String CONVERSATION = "conversation";
        public static final String FOLLOWING = "following";
        public static final String FANS = "fans";

        public static final String HYBRID = "hybrid";
        public static final String COLLECTION = "collection";
        public static final String DIARY = "diary";

        public static final String MORE = "more";

        public static final String INVITE = "invite";
        public static final String VERIFICATION = "verification";
        public static final String SECURITY = "security";
        public static final String FACE_SCAN = "face_analyze";

        public static final String NO_PAID = "not_paid_order";
        public static final String NO_USED = "not_used_order";
        public static final String NO_EVALUATE = "my_used_order";
        public static final String REFUND_ORDER = "refund_order";

        public static final String TASK_CENTER = "task";
        public static final String DOCTOR_QUERY = "doctor_query";
        public static final String SALES = "fen_xiang_gou";
        public static final String FACE_REPORT = "my_report";  // 人脸图像报告
    }
}
