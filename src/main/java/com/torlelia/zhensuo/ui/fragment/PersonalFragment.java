/*
 * Builds the personal tab from a column of PersonalItemView rows whose visibility follows
 * UserSession's logged-in flag. Each show of the tab runs onResume, then onVisible, which reads
 * the session again and toggles the rows. A login or logout made elsewhere therefore appears when
 * the user returns. One onClick dispatches every row by view id; some rows log an analytics event
 * first, and login-only actions send a logged-out user to the login screen. Tapping the user row
 * opens a confirmation dialog handled by LogoutItemClickListener. The public logout removes a
 * third-party account, clears the session, push alias and click tracking, and restarts at the
 * welcome screen.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;
import com.torlelia.zhensuo.ui.OrderActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalAboutUsActivity;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyStoreActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyTopicActivity;
import com.torlelia.zhensuo.ui.PersonalUserinfoActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewActivity;
import com.torlelia.zhensuo.ui.TopicCreateActivity;
import com.torlelia.zhensuo.module.personal.ui.WelcomeActivity;
import com.torlelia.zhensuo.common.view.PersonalItemView;
import com.selledex.uikit.view.WMDialog;

import unnamed.ClickTracker;
import unnamed.IntentKeys;
import unnamed.JPushAliasCallback;
import unnamed.LogoutItemClickListener;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    /**
     * itemAboutUs, itemCreateTopic and itemDoctorIn stay visible in both states. The other eight
     * fields are toggled by login state.
     */
    private PersonalItemView itemAboutUs = null;
    private PersonalItemView itemCreateTopic = null;
    private PersonalItemView itemDoctorIn = null;
    private PersonalItemView itemProfile = null;
    private PersonalItemView itemUser = null;
    private PersonalItemView itemLogin = null;
    private PersonalItemView itemMyTopic = null;
    private PersonalItemView itemMyStore = null;
    private PersonalItemView itemOrder = null;
    private PersonalItemView itemInbox = null;
    private PersonalItemView itemInviteFriends = null;

    private void initViews() {
        itemAboutUs = (PersonalItemView) findView(R.id.item_about_us);
        itemCreateTopic = (PersonalItemView) findView(R.id.item_create_topic);
        itemDoctorIn = (PersonalItemView) findView(R.id.item_doctor_in);
        itemProfile = (PersonalItemView) findView(R.id.item_profile);
        itemUser = (PersonalItemView) findView(R.id.item_user);
        itemLogin = (PersonalItemView) findView(R.id.item_login);
        itemMyTopic = (PersonalItemView) findView(R.id.item_mytopic);
        itemMyStore = (PersonalItemView) findView(R.id.item_mystore);
        itemOrder = (PersonalItemView) findView(R.id.item_order);
        itemInbox = (PersonalItemView) findView(R.id.item_inbox);
        itemInviteFriends = (PersonalItemView) findView(R.id.item_invite_friends);

        itemAboutUs.setOnClickListener(this);
        itemCreateTopic.setOnClickListener(this);
        itemDoctorIn.setOnClickListener(this);
        itemProfile.setOnClickListener(this);
        itemUser.setOnClickListener(this);
        itemLogin.setOnClickListener(this);
        itemMyTopic.setOnClickListener(this);
        itemMyStore.setOnClickListener(this);
        itemOrder.setOnClickListener(this);
        itemInbox.setOnClickListener(this);
        itemInviteFriends.setOnClickListener(this);
        // The openbox row has no field. It is looked up once, only to attach the shared click
        // listener.
        findView(R.id.item_openbox).setOnClickListener(this);
    }

    private void createTopic() {
        // Creating a topic needs a logged-in session; without one, the login screen opens instead.
        if (UserSession.getInstance().loggedIn) {
            Bundle bundle = new Bundle();
            // The type id travels in a Bundle added with putExtras, so the receiving screen reads
            // it as an int extra.
            bundle.putInt("topic_create_type_id", 11);
            startActivity(new Intent(getActivity(), TopicCreateActivity.class).putExtras(bundle));
        } else {
            openLogin();
        }
    }

    private void openAboutUs() {
        startActivity(new Intent(getActivity(), PersonalAboutUsActivity.class));
    }

    private void openLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void showLoggedInItems() {
        itemLogin.setVisibility(View.GONE);
        String phone = UserSession.getInstance().phone;
        String nickname = UserSession.getInstance().nickname;
        itemUser.setVisibility(View.VISIBLE);
        // Shows the phone when it is exactly 11 characters long, and otherwise the nickname. For
        // example, a 10-character phone falls back to the nickname. phone must be non-null here,
        // because length() is called on it.
        itemUser.setTitleText(String.format(getString(R.string.personal_login_as_string),
            phone.length() == 11 ? phone : nickname));
        itemProfile.setVisibility(View.VISIBLE);
        itemMyTopic.setVisibility(View.VISIBLE);
        itemOrder.setVisibility(View.VISIBLE);
        itemInviteFriends.setVisibility(View.VISIBLE);
        itemMyStore.setVisibility(View.VISIBLE);
        itemInbox.setVisibility(View.VISIBLE);
        // The profile title follows the expert flag, matching onClick, which opens the expert page
        // for experts and the user-info screen for others.
        if (UserSession.getInstance().expert) {
            itemProfile.setTitleText(getString(R.string.personal_profile_doctor));
        } else {
            itemProfile.setTitleText(getString(R.string.personal_profile_personal));
        }
    }

    private void showLoggedOutItems() {
        // Logged out, only the login row joins the always-visible rows. The user-specific rows are
        // hidden.
        itemLogin.setVisibility(View.VISIBLE);
        itemUser.setVisibility(View.GONE);
        itemProfile.setVisibility(View.GONE);
        itemMyTopic.setVisibility(View.GONE);
        itemMyStore.setVisibility(View.GONE);
        itemOrder.setVisibility(View.GONE);
        itemInviteFriends.setVisibility(View.GONE);
        itemInbox.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same root-view reuse as the other fragments: inflate and wire once, then detach from any
        // old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void showLogoutDialog() {
        // Two items are shown, OK and Cancel. The listener receives both the fragment and the
        // dialog.
        WMDialog dialog = new WMDialog(getActivity(), R.string.tip, R.string.logout_tip);
        dialog.setItemStrings(new int[] { R.string.ok, R.string.cancel });
        dialog.setOnItemClickListener(new LogoutItemClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onResume() {
        // the main screen shows this tab by a transaction, not a pager: each show is a resume
        super.onResume();
        onVisible();
    }

    @Override
    public void onVisible() {
        // The session is read on every call, so the rows follow the latest login state.
        if (UserSession.getInstance().loggedIn) {
            showLoggedInItems();
        } else {
            showLoggedOutItems();
        }
        super.onVisible();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_create_topic:
                createTopic();
                break;
            case R.id.item_about_us:
                openAboutUs();
                break;
            case R.id.item_login:
                openLogin();
                break;
            case R.id.item_user:
                showLogoutDialog();
                break;
            case R.id.item_mytopic:
                // Each tracked row logs its analytics event through the inherited context before
                // opening its screen.
                MobclickAgent.onEvent(context, "AFFAIR_ME_TOPIC");
                startActivity(new Intent(getActivity(), PersonalMyTopicActivity.class));
                break;
            case R.id.item_mystore:
                MobclickAgent.onEvent(context, "AFFAIR_ME_MARK");
                startActivity(new Intent(getActivity(), PersonalMyStoreActivity.class));
                break;
            case R.id.item_order:
                MobclickAgent.onEvent(context, "AFFAIR_ME_ORDER");
                // The order row is hidden while logged out, but the session is still checked here
                // before opening orders.
                if (UserSession.getInstance().loggedIn) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.item_profile:
                if (UserSession.getInstance().expert) {
                    // Experts open their own expert page, keyed by expertId under "expert_id".
                    startActivity(new Intent(getActivity(), ExpertDetailActivity.class).putExtra("expert_id", UserSession.getInstance().expertId));
                } else {
                    // Non-experts edit their own user info.
                    startActivity(new Intent(getActivity(), PersonalUserinfoActivity.class));
                }
                break;
            case R.id.item_invite_friends:
                startActivity(new Intent(getActivity(), PersonalInviteFriendsActivity.class));
                break;
            case R.id.item_inbox:
                MobclickAgent.onEvent(context, "AFFAIR_ME_CREDIT");
                startActivity(new Intent(getActivity(), PersonalInboxActivity.class));
                break;
            case R.id.item_doctor_in:
                MobclickAgent.onEvent(context, "AFFAIR_ME_DOCTORIN");
                startActivity(new Intent(getActivity(), PersonalWebViewActivity.class).putExtra("info", IntentKeys.DOCTOR_IN));
                break;
            case R.id.item_openbox:
                // Opens the URL through ACTION_VIEW, so whichever installed app handles the link
                // shows it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box")));
                break;
        }
    }

    public void logout() {
        // Click tracking is flushed before the session is cleared; the reset happens only after
        // clearing.
        ClickTracker.flush(getActivity());

        // A non-empty platform name means a third-party login. ShareSDK is initialised first, then
        // that platform's stored account is removed.
        if (!TextUtils.isEmpty(UserSession.getInstance().platform)) {
            ShareSDK.initSDK(getActivity());
            Platform platform = ShareSDK.getPlatform(getActivity(), UserSession.getInstance().platform);
            platform.removeAccount();
        }

        UserSession.getInstance().clear();
        // After the session is cleared, the push alias is set to "0". The outcome reaches
        // JPushAliasCallback.
        JPushInterface.setAlias(getActivity(), "0", new JPushAliasCallback(this));

        ClickTracker.reset();
        ToastUtil.show(getActivity(), R.string.quit_success);
        // Opens the welcome screen with FLAG_ACTIVITY_CLEAR_TOP, then finishes the host activity
        // unless it is already finishing.
        startActivity(new Intent(getActivity(), WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        if (!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
